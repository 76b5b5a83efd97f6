/*
 * Stand-in API server: registration, SMS codes and password reset.
 *
 * Each SMS that the server "sends" goes into the state's "sms" list as {"mobile","type","code"}:
 * type "reg" (registration code), "reset" (password reset code) or "password" (the first password
 * of a new account, which must be changed at the first login: change_password 1). A new account
 * waits for the audit: state 2, auth 0.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

class RegisterApi {

	private static final Random RANDOM = new Random();

	static void register(final ApiServer server) {
		server.route("gongzhang/send_reg_code.json", call -> {
			String mobile = call.param("mobile");
			if (findUser(server, mobile) != null) {
				throw new ApiServer.ApiException(4, "该手机号已注册");
			}
			sendSms(server, mobile, "reg");
			return null;
		});
		server.route("gongzhang/check_new_reg_code.json", call -> {
			JSONObject sms = checkSms(server, call.param("mobile"), "reg", call.param("sms_code"));
			sms.put("checkcode", UUID.randomUUID().toString());
			JSONObject checkCode = new JSONObject();
			checkCode.put("checkcode", sms.get("checkcode"));
			return checkCode;
		});
		server.route("gongzhang/new_register.json", call -> {
			JSONObject user;
			if (call.params.get("token") != null) {
				// a foreman whose audit was refused sends his information again
				user = call.user();
			} else {
				String mobile = call.param("mobile");
				String checkcode = call.param("checkcode");
				JSONObject sms = lastSms(server, mobile, "reg");
				if (sms == null || !checkcode.equals(sms.getString("checkcode"))) {
					throw new ApiServer.ApiException(5, "验证码已失效，请重新验证手机");
				}
				server.list("sms").remove(sms);
				user = newUser(server, mobile);
			}
			user.put("name", call.param("name"));
			user.put("area_id", call.intParam("area_id", 0));
			user.put("entry_date", call.param("entry_date"));
			JSONObject image = new JSONObject();
			image.put("img_path", call.param("avatar"));
			image.put("thumb_path", call.param("avatar"));
			user.put("image", image);
			user.put("cardimg", call.param("cardimg"));
			JSONObject auditCase = new JSONObject();
			for (String key : new String[] { "housing_id", "housing_name", "house_type_id",
					"house_type_name", "cost", "room_area", "sg_node" }) {
				auditCase.put(key, call.param(key, ""));
			}
			JSONArray images = new JSONArray();
			for (int i = 1; call.params.containsKey("image_" + i); i++) {
				images.add(call.params.get("image_" + i));
			}
			auditCase.put("images", images);
			user.put("audit_case", auditCase);
			user.put("state", 2);
			user.put("auth", 0);
			user.put("audit_remark", "");
			user.put("auth_remark", "");
			JSONObject result = new JSONObject();
			result.put("id", user.get("id"));
			return result;
		});
		server.route("gongzhang/register.json", call -> {
			String mobile = call.param("mobile");
			JSONObject sms = checkSms(server, mobile, "reg", call.param("sms_code"));
			server.list("sms").remove(sms);
			JSONObject user = newUser(server, mobile);
			user.put("name", call.param("name"));
			user.put("area_id", call.intParam("area_id", 0));
			JSONObject result = new JSONObject();
			result.put("id", user.get("id"));
			return result;
		});
		server.route("gongzhang/send_reset_pwd_code.json", call -> {
			String mobile = call.param("mobile");
			if (findUser(server, mobile) == null) {
				throw new ApiServer.ApiException(3, "该手机号尚未注册");
			}
			sendSms(server, mobile, "reset");
			return null;
		});
		server.route("gongzhang/forget_password.json", call -> {
			String mobile = call.param("mobile");
			JSONObject sms = checkSms(server, mobile, "reset", call.param("sms_code"));
			server.list("sms").remove(sms);
			JSONObject user = findUser(server, mobile);
			user.put("pwd_token", UUID.randomUUID().toString());
			JSONObject forget = new JSONObject();
			forget.put("id", user.get("id"));
			forget.put("pwd_token", user.get("pwd_token"));
			return forget;
		});
		server.route("gongzhang/set_new_pwd.json", call -> {
			// the token of forget_password, or the login token when the login asks for a new password
			String pwdToken = call.param("pwd_token");
			String password = call.param("password");
			for (Object o : server.list("users")) {
				JSONObject user = (JSONObject) o;
				if (pwdToken.equals(user.getString("pwd_token")) || pwdToken.equals(user.getString("token"))) {
					user.put("password", password);
					user.remove("pwd_token");
					user.put("change_password", 0);
					return UserApi.login(user);
				}
			}
			throw new ApiServer.ApiException(6, "重置密码已失效，请重新获取验证码");
		});
	}

	private static JSONObject findUser(ApiServer server, String mobile) {
		for (Object o : server.list("users")) {
			if (mobile.equals(((JSONObject) o).getString("mobile"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A new foreman waiting for the audit; his first password goes out by SMS. */
	private static JSONObject newUser(ApiServer server, String mobile) throws ApiServer.ApiException {
		if (findUser(server, mobile) != null) {
			throw new ApiServer.ApiException(4, "该手机号已注册");
		}
		JSONObject user = new JSONObject();
		user.put("id", server.nextId("users"));
		user.put("mobile", mobile);
		user.put("password", sendSms(server, mobile, "password").getString("code"));
		user.put("change_password", 1);
		user.put("state", 2);
		user.put("auth", 0);
		user.put("auth_remark", "");
		user.put("audit_remark", "");
		server.list("users").add(user);
		return user;
	}

	private static JSONObject sendSms(ApiServer server, String mobile, String type) {
		JSONObject sms = new JSONObject();
		sms.put("mobile", mobile);
		sms.put("type", type);
		sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
		server.list("sms").add(sms);
		return sms;
	}

	private static JSONObject lastSms(ApiServer server, String mobile, String type) {
		JSONArray list = server.list("sms");
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject sms = list.getJSONObject(i);
			if (mobile.equals(sms.getString("mobile")) && type.equals(sms.getString("type"))) {
				return sms;
			}
		}
		return null;
	}

	/** The last code of that type sent to the mobile, if it is the one given. */
	private static JSONObject checkSms(ApiServer server, String mobile, String type, String code)
			throws ApiServer.ApiException {
		JSONObject sms = lastSms(server, mobile, type);
		if (sms == null || !code.equals(sms.getString("code"))) {
			throw new ApiServer.ApiException(5, "验证码错误");
		}
		return sms;
	}
}
