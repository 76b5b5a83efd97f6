/*
 * Stand-in API server: the foreman's profile and recommendations.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The profile is the foreman's item of "users" (gongzhang/gongzhang_infos.json and
 * gongzhang/update_gongzhang_data.json, which read and save it, are served by OrderApi). It is
 * complete when every field that the foreman info screen edits is filled, the head photo
 * included. Applying to go online (state 2, under review) needs a complete profile and at least
 * one showcase. Recommendations are kept in "recommends": user_id (who recommended), mobile, type
 * (1 an owner, 2 a foreman), version (of the app), add_time.
 */
class ProfileApi {

	/** The showcases a foreman needs before applying to go online. */
	private static final int MIN_SHOWCASES = 1;

	static void register(final ApiServer server) {
		// whether the profile is complete: the account screen's reminder and the online application
		server.route("gongzhang/infos_progress.json", call -> {
			JSONObject progress = new JSONObject();
			progress.put("complete", isComplete(call.user()) ? 1 : 0);
			return progress;
		});
		// whether the foreman has his quote draft, the model that each new quote starts from
		server.route("gongzhang/quotation_draft.json", call -> {
			JSONObject user = call.user();
			int draft = 0;
			for (Object o : server.list("quote_models")) {
				if (user.getIntValue("id") == ((JSONObject) o).getIntValue("user_id")) {
					draft = 1;
				}
			}
			JSONObject answer = new JSONObject();
			answer.put("quotation_draft", draft);
			return answer;
		});
		// applying to go online
		server.route("gongzhang/hz_online_apply.json", call -> {
			JSONObject user = call.user();
			switch (user.getIntValue("state")) {
			case 2:
				throw new ApiServer.ApiException(2, "您的申请正在审核中");
			case 3:
				throw new ApiServer.ApiException(3, "您已通过惠装认证");
			default:
				break;
			}
			if (!isComplete(user)) {
				throw new ApiServer.ApiException(4, "请先完善个人资料");
			}
			if (showcaseCount(server, user) < MIN_SHOWCASES) {
				throw new ApiServer.ApiException(5, "请先上传施工现场");
			}
			user.put("state", 2);
			user.put("audit_remark", "");
			return null;
		});
		// the head photo: the uploaded file becomes the foreman's image
		server.route("gongzhang/update_avatar.json", call -> {
			JSONObject user = call.user();
			String url = call.files.get("image");
			if (url == null) {
				throw new ApiServer.ApiException(1, "请上传头像图片");
			}
			JSONObject image = new JSONObject();
			image.put("img_path", url);
			image.put("thumb_path", url);
			user.put("image", image);
			JSONObject answer = new JSONObject();
			answer.put("id", user.get("id"));
			answer.put("image", image);
			return answer;
		});
		// recommending an owner (type 1) or a foreman (type 2) by mobile
		server.route("gongzhang/recommend.json", call -> {
			JSONObject user = call.user();
			String mobile = call.param("mobile");
			int type = call.intParam("type", 0);
			if (type != 1 && type != 2) {
				throw new ApiServer.ApiException(1, "推荐类型不正确");
			}
			if (!mobile.matches("1\\d{10}")) {
				throw new ApiServer.ApiException(2, "手机号码格式不正确");
			}
			if (type == 2) {
				for (Object o : server.list("users")) {
					if (mobile.equals(((JSONObject) o).getString("mobile"))) {
						throw new ApiServer.ApiException(3, "该工长已注册");
					}
				}
			}
			JSONArray recommends = server.list("recommends");
			for (Object o : recommends) {
				JSONObject recommend = (JSONObject) o;
				if (user.getIntValue("id") == recommend.getIntValue("user_id")
						&& mobile.equals(recommend.getString("mobile"))
						&& type == recommend.getIntValue("type")) {
					throw new ApiServer.ApiException(4, "您已推荐过该号码");
				}
			}
			JSONObject recommend = new JSONObject();
			recommend.put("id", server.nextId("recommends"));
			recommend.put("user_id", user.get("id"));
			recommend.put("mobile", mobile);
			recommend.put("type", type);
			recommend.put("version", call.param("version", ""));
			recommend.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
			recommends.add(recommend);
			return null;
		});
	}

	/** The foreman's showcases (construction sites) in "showcases". */
	static int showcaseCount(ApiServer server, JSONObject user) {
		int count = 0;
		for (Object o : server.list("showcases")) {
			if (user.getIntValue("id") == ((JSONObject) o).getIntValue("user_id")) {
				count++;
			}
		}
		return count;
	}

	/** Every field of the foreman info screen filled, the head photo included. */
	private static boolean isComplete(JSONObject user) {
		for (String key : new String[] { "name", "entry_date", "forte_describe",
				"subbranch_describe", "intro", "achievement" }) {
			if (user.getString(key) == null || user.getString(key).trim().isEmpty()) {
				return false;
			}
		}
		for (String key : new String[] { "place_id", "designer_count" }) {
			if (user.getIntValue(key) <= 0) {
				return false;
			}
		}
		for (String key : new String[] { "area_business", "services", "ways", "supports" }) {
			if (user.getJSONArray(key) == null || user.getJSONArray(key).isEmpty()) {
				return false;
			}
		}
		JSONObject image = user.getJSONObject("image");
		return image != null && image.getString("img_path") != null
				&& !image.getString("img_path").isEmpty();
	}
}
