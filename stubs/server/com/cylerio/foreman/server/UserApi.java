/*
 * Stand-in API server: the foreman's login and audit status.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class UserApi {

	static void register(final ApiServer server) {
		server.route("gongzhang/login.json", call -> {
			String mobile = call.param("mobile");
			String password = call.param("password");
			for (Object o : server.list("users")) {
				JSONObject user = (JSONObject) o;
				if (mobile.equals(user.getString("mobile"))) {
					if (!password.equals(user.getString("password"))) {
						throw new ApiServer.ApiException(2, "密码错误");
					}
					return login(user);
				}
			}
			throw new ApiServer.ApiException(3, "该手机号尚未注册");
		});
		server.route("gongzhang/gongzhang_state.json", call -> {
			JSONObject user = call.user();
			JSONObject status = new JSONObject();
			for (String key : new String[] { "state", "auth", "auth_remark", "audit_remark" }) {
				status.put(key, user.get(key));
			}
			return status;
		});
	}

	/** Gives the user a new token and answers as a login does (UserLogin). */
	static JSONObject login(JSONObject user) {
		user.put("token", UUID.randomUUID().toString());
		JSONObject login = new JSONObject();
		login.put("id", user.get("id"));
		login.put("token", user.get("token"));
		login.put("change_password", user.get("change_password"));
		return login;
	}
}
