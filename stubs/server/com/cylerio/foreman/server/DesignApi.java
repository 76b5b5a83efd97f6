/*
 * Stand-in API server: design schemes, sketch photos and what is pushed to clients.
 * State: "blueprints" (the schemes; a foreman sees his own and the others' public ones),
 * "hx_images" (a scheme's house type pictures) and "xg_images" (its sketch photos), each picture
 * holding its scheme's blueprint_id; what is pushed goes into the client in "clients" as
 * sent_plan / sent_case.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

class DesignApi {

	/** Rows per page of the scheme list. */
	private static final int PAGE_SIZE = 10;

	static void register(final ApiServer server) {
		// 方案列表：新的在前，min_id 之前的一页；居室、风格、预算为 0 时不筛选
		server.route("blueprint/blist.json", call -> {
			int me = call.user().getIntValue("id");
			int roomNumber = call.intParam("room_number", 0);
			int roomStyle = call.intParam("room_style", 0);
			int costRange = call.intParam("cost_range", 0);
			int minId = call.intParam("min_id", 0);
			JSONArray page = new JSONArray();
			for (JSONObject blueprint : newestFirst(server.list("blueprints"))) {
				if (!visible(blueprint, me) || minId > 0 && blueprint.getIntValue("id") >= minId
						|| roomNumber != 0 && blueprint.getJSONObject("house_type")
								.getIntValue("room_number") != roomNumber
						|| roomStyle != 0 && blueprint.getJSONObject("room_style")
								.getIntValue("id") != roomStyle
						|| !inRange(blueprint.getFloatValue("budget"), costRange)) {
					continue;
				}
				page.add(listItem(server, blueprint));
				if (page.size() == PAGE_SIZE) {
					break;
				}
			}
			return page;
		});
		server.route("blueprint/detail.json", call -> {
			JSONObject blueprint = own(server, call.user(), call.param("blueprint_id"));
			JSONObject detail = new JSONObject();
			for (String key : new String[] { "id", "name", "housing", "house_type", "room_style",
					"thumb_id", "desc", "is_private", "budget", "renovation_way" }) {
				detail.put(key, blueprint.get(key));
			}
			JSONArray hxImages = new JSONArray();
			for (JSONObject hxImage : of(server, "hx_images", blueprint)) {
				JSONObject item = new JSONObject();
				item.put("id", hxImage.get("id"));
				item.put("image", SolutionApi.image(server, hxImage.getJSONObject("image")));
				hxImages.add(item);
			}
			detail.put("hx_images", hxImages);
			return detail;
		});
		// 新建（无 blueprint_id）或修改方案；image_N 为新的户型图，images_to_delete 为换掉的户型图
		server.route("blueprint/inputBluePrint.json", call -> {
			JSONObject user = call.user();
			String blueprintId = call.param("blueprint_id", null);
			JSONObject blueprint = blueprintId == null ? new JSONObject()
					: own(server, user, blueprintId);
			String name = call.param("name");
			String desc = call.param("desc");
			JSONObject housing = housing(server, number(call, "housing_id"), call.param("housing_name"));
			JSONObject houseType = new JSONObject();
			houseType.put("id", number(call, "house_type_id"));
			houseType.put("name", call.param("house_type_name"));
			houseType.put("area", decimal(call, "house_type_area"));
			houseType.put("room_number", roomNumber(server, housing.getString("id"),
					houseType.getString("id"), houseType.getString("name")));
			JSONObject roomStyle = option(server, "room_styles", call.param("room_style"));
			float budget = decimal(call, "budget");
			int isPrivate = number(call, "is_private");
			if (blueprintId == null) {
				blueprint.put("id", server.nextId("blueprints"));
				blueprint.put("user_id", user.get("id"));
				blueprint.put("thumb_id", 0);
				server.list("blueprints").add(blueprint);
			}
			blueprint.put("name", name);
			blueprint.put("desc", desc);
			blueprint.put("housing", housing);
			blueprint.put("house_type", houseType);
			blueprint.put("room_style", roomStyle);
			blueprint.put("is_private", isPrivate);
			blueprint.put("budget", budget);
			blueprint.put("renovation_way", call.intParam("renovation_way", 2));
			Set<String> deleted = ids(call.param("images_to_delete", ""));
			server.list("hx_images").removeIf(o -> belongs((JSONObject) o, blueprint)
					&& deleted.contains(((JSONObject) o).getString("id")));
			for (String url : files(call)) {
				JSONObject hxImage = new JSONObject();
				hxImage.put("id", server.nextId("hx_images"));
				hxImage.put("blueprint_id", blueprint.get("id"));
				hxImage.put("image", image(url));
				server.list("hx_images").add(hxImage);
			}
			JSONObject result = new JSONObject();
			result.put("blueprint_id", blueprint.getString("id"));
			return result;
		});
		// 效果图列表，is_thumb 标出封面
		server.route("blueprint/xgImages.json", call -> {
			JSONObject blueprint = own(server, call.user(), call.param("blueprint_id"));
			JSONArray xgImages = new JSONArray();
			for (JSONObject xgImage : of(server, "xg_images", blueprint)) {
				JSONObject item = xgImage.clone();
				item.remove("blueprint_id");
				item.put("image", SolutionApi.image(server, xgImage.getJSONObject("image")));
				item.put("is_thumb", xgImage.getIntValue("id") == blueprint.getIntValue("thumb_id")
						? 1 : 0);
				xgImages.add(item);
			}
			return xgImages;
		});
		// 上传效果图：每张图都记下同样的空间、空间细项和描述
		server.route("blueprint/addImages.json", call -> {
			JSONObject blueprint = own(server, call.user(), call.param("blueprint_id"));
			JSONObject roomSpace = option(server, "room_spaces", call.param("room_space"));
			JSONArray roomDetails = options(server, "room_details", call.param("room_details"));
			String desc = call.param("desc");
			List<String> urls = files(call);
			if (urls.isEmpty()) {
				throw new ApiServer.ApiException(1, "请至少上传一张图片");
			}
			JSONArray added = new JSONArray();
			for (String url : urls) {
				JSONObject xgImage = new JSONObject();
				xgImage.put("id", server.nextId("xg_images"));
				xgImage.put("blueprint_id", blueprint.get("id"));
				xgImage.put("room_space", roomSpace);
				xgImage.put("room_detail", roomDetails);
				xgImage.put("desc", desc);
				xgImage.put("image", image(url));
				server.list("xg_images").add(xgImage);
				added.add(xgImage.getString("id"));
			}
			return added;
		});
		server.route("blueprint/deleteImages.json", call -> {
			JSONObject blueprint = own(server, call.user(), call.param("blueprint_id"));
			Set<String> deleted = ids(call.param("image_ids"));
			server.list("xg_images").removeIf(o -> belongs((JSONObject) o, blueprint)
					&& deleted.contains(((JSONObject) o).getString("id")));
			if (deleted.contains(blueprint.getString("thumb_id"))) {
				blueprint.put("thumb_id", 0);
			}
			return new JSONObject();
		});
		server.route("blueprint/setThumb.json", call -> {
			JSONObject blueprint = own(server, call.user(), call.param("blueprint_id"));
			String imageId = call.param("image_id");
			for (JSONObject xgImage : of(server, "xg_images", blueprint)) {
				if (xgImage.getString("id").equals(imageId)) {
					blueprint.put("thumb_id", xgImage.get("id"));
					return new JSONObject();
				}
			}
			throw new ApiServer.ApiException(404, "图片不存在");
		});
		// 修改效果图的空间、细项和描述；blueprint_id 是另一个方案时，图片移到那个方案
		server.route("blueprint/updateImages.json", call -> {
			JSONObject user = call.user();
			JSONObject blueprint = own(server, user, call.param("blueprint_id"));
			Set<String> imageIds = ids(call.param("image_ids"));
			JSONObject roomSpace = option(server, "room_spaces", call.param("room_space"));
			JSONArray roomDetails = options(server, "room_details", call.param("room_details"));
			String desc = call.param("desc");
			List<JSONObject> xgImages = new ArrayList<JSONObject>();
			for (Object o : server.list("xg_images")) {
				JSONObject xgImage = (JSONObject) o;
				if (imageIds.contains(xgImage.getString("id"))) {
					own(server, user, xgImage.getString("blueprint_id"));
					xgImages.add(xgImage);
				}
			}
			if (xgImages.isEmpty()) {
				throw new ApiServer.ApiException(404, "图片不存在");
			}
			for (JSONObject xgImage : xgImages) {
				JSONObject from = own(server, user, xgImage.getString("blueprint_id"));
				xgImage.put("room_space", roomSpace);
				xgImage.put("room_detail", roomDetails);
				xgImage.put("desc", desc);
				if (from != blueprint) {
					if (from.getIntValue("thumb_id") == xgImage.getIntValue("id")) {
						from.put("thumb_id", 0);
					}
					xgImage.put("blueprint_id", blueprint.get("id"));
				}
			}
			return new JSONObject();
		});
		// 自动匹配推荐：与客户同风格的方案，刚新建的方案（new_blueprint）在最前
		server.route("client/recommendBlueprint.json", call -> {
			JSONObject user = call.user();
			int me = user.getIntValue("id");
			JSONObject client = client(server, user, call.param("client_id"));
			String newId = call.param("new_blueprint", null);
			JSONArray recommended = new JSONArray();
			if (newId != null) {
				recommended.add(listItem(server, seen(server, me, newId)));
			}
			int style = styleOf(client);
			for (JSONObject blueprint : newestFirst(server.list("blueprints"))) {
				if (visible(blueprint, me) && !blueprint.getString("id").equals(newId)
						&& blueprint.getJSONObject("room_style").getIntValue("id") == style) {
					recommended.add(listItem(server, blueprint));
				}
			}
			return recommended;
		});
		server.route("client/sendBlueprint.json", call -> {
			JSONObject user = call.user();
			int me = user.getIntValue("id");
			JSONObject client = client(server, user, call.param("client_id"));
			JSONObject blueprint = seen(server, me, call.param("blueprint_id"));
			JSONObject plan = new JSONObject();
			plan.put("id", blueprint.getString("id"));
			plan.put("name", blueprint.get("name"));
			plan.put("image", cover(server, blueprint));
			plan.put("room_style", blueprint.get("room_style"));
			plan.put("house_type", blueprint.get("house_type"));
			client.put("sent_plan", plan);
			return new JSONObject();
		});
		// 自动匹配推荐：与客户同风格的施工案例，刚新建的案例（new_showcase，没有时为 "0"）在最前
		server.route("client/recommendShowcase.json", call -> {
			JSONObject user = call.user();
			JSONObject client = client(server, user, call.param("client_id"));
			String newId = call.param("new_showcase", "0");
			JSONArray recommended = new JSONArray();
			if (!"0".equals(newId)) {
				recommended.add(showcaseItem(server, showcase(server, user, newId)));
			}
			int style = styleOf(client);
			for (JSONObject showcase : newestFirst(server.list("showcases"))) {
				if (showcase.getIntValue("user_id") == user.getIntValue("id")
						&& !showcase.getString("id").equals(newId)
						&& showcase.getIntValue("room_style") == style) {
					recommended.add(showcaseItem(server, showcase));
				}
			}
			return recommended;
		});
		server.route("client/sendShowcase.json", call -> {
			JSONObject user = call.user();
			JSONObject client = client(server, user, call.param("client_id"));
			JSONObject showcase = showcaseItem(server,
					showcase(server, user, call.param("showcase_id")));
			JSONObject sent = new JSONObject();
			sent.put("id", showcase.getString("id"));
			sent.put("name", showcase.getJSONObject("housing").get("name"));
			sent.put("image", showcase.get("image"));
			sent.put("room_style", showcase.get("room_style"));
			sent.put("house_type", showcase.get("house_type"));
			client.put("sent_case", sent);
			return new JSONObject();
		});
	}

	/** The foreman's client of that id. */
	private static JSONObject client(ApiServer server, JSONObject user, String id)
			throws ApiServer.ApiException {
		return server.own("clients", id, "store_id", user);
	}

	/** The foreman's showcase of that id, in the solutions area's "showcases" list. */
	private static JSONObject showcase(ApiServer server, JSONObject user, String id)
			throws ApiServer.ApiException {
		return server.own("showcases", id, "user_id", user);
	}

	/**
	 * A showcase as a SolutionCase row, as the solutions area lists them (showcase/lists.json),
	 * with an empty cover before its first picture.
	 */
	private static JSONObject showcaseItem(ApiServer server, JSONObject showcase)
			throws ApiServer.ApiException {
		JSONObject item = SolutionApi.solutionCase(server, showcase);
		if (!item.containsKey("image")) {
			item.put("image", image(""));
		}
		return item;
	}

	/** A row of the scheme lists (BluePrintList). */
	private static JSONObject listItem(ApiServer server, JSONObject blueprint) {
		JSONObject item = new JSONObject();
		item.put("id", blueprint.get("id"));
		item.put("name", blueprint.get("name"));
		item.put("room_style", blueprint.get("room_style"));
		JSONObject housing = new JSONObject();
		housing.put("id", blueprint.getJSONObject("housing").get("id"));
		housing.put("name", blueprint.getJSONObject("housing").get("name"));
		item.put("housing", housing);
		item.put("house_type", blueprint.get("house_type"));
		item.put("image_count", of(server, "xg_images", blueprint).size());
		item.put("image", cover(server, blueprint));
		return item;
	}

	/** The cover: the sketch photo set as thumb, else the first one, else the first house type picture. */
	private static JSONObject cover(ApiServer server, JSONObject blueprint) {
		List<JSONObject> xgImages = of(server, "xg_images", blueprint);
		for (JSONObject xgImage : xgImages) {
			if (xgImage.getIntValue("id") == blueprint.getIntValue("thumb_id")) {
				return SolutionApi.image(server, xgImage.getJSONObject("image"));
			}
		}
		if (!xgImages.isEmpty()) {
			return SolutionApi.image(server, xgImages.get(0).getJSONObject("image"));
		}
		List<JSONObject> hxImages = of(server, "hx_images", blueprint);
		return hxImages.isEmpty() ? image("")
				: SolutionApi.image(server, hxImages.get(0).getJSONObject("image"));
	}

	/** A picture whose image and thumbnail are both the url ("" for none). */
	private static JSONObject image(String url) {
		JSONObject image = new JSONObject();
		image.put("img_path", url);
		image.put("thumb_path", url);
		return image;
	}

	/** The pictures of a list ("hx_images", "xg_images") that belong to the scheme, in order. */
	private static List<JSONObject> of(ApiServer server, String list, JSONObject blueprint) {
		List<JSONObject> images = new ArrayList<JSONObject>();
		for (Object o : server.list(list)) {
			if (belongs((JSONObject) o, blueprint)) {
				images.add((JSONObject) o);
			}
		}
		return images;
	}

	private static boolean belongs(JSONObject image, JSONObject blueprint) {
		return image.getIntValue("blueprint_id") == blueprint.getIntValue("id");
	}

	private static boolean visible(JSONObject blueprint, int me) {
		return blueprint.getIntValue("user_id") == me || blueprint.getIntValue("is_private") == 0;
	}

	/** A scheme of the foreman's own, which he may change. */
	private static JSONObject own(ApiServer server, JSONObject user, String id)
			throws ApiServer.ApiException {
		return server.own("blueprints", id, "user_id", user);
	}

	/** A scheme that the foreman may see and push. */
	private static JSONObject seen(ApiServer server, int me, String id) throws ApiServer.ApiException {
		JSONObject blueprint = server.find("blueprints", id);
		if (!visible(blueprint, me)) {
			throw new ApiServer.ApiException(404, "记录不存在");
		}
		return blueprint;
	}

	private static List<JSONObject> newestFirst(JSONArray list) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Object o : list) {
			items.add((JSONObject) o);
		}
		items.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
		return items;
	}

	/**
	 * A budget (万元) inside a cost range of the base options, bounded as the showcase lists bound
	 * them: 1 below 5, 2 from 5 to 10, 3 above 10; 0 is any.
	 */
	private static boolean inRange(float budget, int costRange) {
		return costRange == 0 || costRange == 1 && budget < 5
				|| costRange == 2 && budget >= 5 && budget <= 10 || costRange == 3 && budget > 10;
	}

	/** The base option of that id, as {id, name}. */
	private static JSONObject option(ApiServer server, String options, String id)
			throws ApiServer.ApiException {
		for (Object o : server.state.getJSONObject("base_options").getJSONArray(options)) {
			JSONObject option = (JSONObject) o;
			if (option.getString("id").equals(id)) {
				JSONObject keyValue = new JSONObject();
				keyValue.put("id", option.getIntValue("id"));
				keyValue.put("name", option.get("name"));
				return keyValue;
			}
		}
		throw new ApiServer.ApiException(1, "选项不存在: " + id);
	}

	/** The base options of comma-separated ids. */
	private static JSONArray options(ApiServer server, String options, String ids)
			throws ApiServer.ApiException {
		JSONArray keyValues = new JSONArray();
		for (String id : ids.split(",")) {
			keyValues.add(option(server, options, id.trim()));
		}
		return keyValues;
	}

	private static Set<String> ids(String ids) {
		Set<String> set = new HashSet<String>(Arrays.asList(ids.split(",")));
		set.remove("");
		return set;
	}

	/** The URLs of the uploaded image_1, image_2, ... in their order. */
	private static List<String> files(ApiServer.Call call) {
		TreeMap<Integer, String> files = new TreeMap<Integer, String>();
		for (String name : call.files.keySet()) {
			if (name.matches("image_\\d+")) {
				files.put(Integer.valueOf(name.substring(6)), call.files.get(name));
			}
		}
		return new ArrayList<String>(files.values());
	}

	private static int number(ApiServer.Call call, String name) throws ApiServer.ApiException {
		try {
			return Integer.parseInt(call.param(name));
		} catch (NumberFormatException e) {
			throw new ApiServer.ApiException(1, "参数格式不正确: " + name);
		}
	}

	private static float decimal(ApiServer.Call call, String name) throws ApiServer.ApiException {
		try {
			return Float.parseFloat(call.param(name));
		} catch (NumberFormatException e) {
			throw new ApiServer.ApiException(1, "参数格式不正确: " + name);
		}
	}

	/** The housing as sent, with its place from the housings list when it is there. */
	private static JSONObject housing(ApiServer server, int id, String name) {
		JSONObject housing = new JSONObject();
		housing.put("id", id);
		housing.put("name", name);
		JSONObject known = known(server, String.valueOf(id));
		if (known != null) {
			housing.put("lat", known.get("lat"));
			housing.put("lon", known.get("lon"));
		}
		return housing;
	}

	private static JSONObject known(ApiServer server, String housingId) {
		JSONArray housings = server.list("housings");
		if (housings != null) {
			for (Object o : housings) {
				if (((JSONObject) o).getString("id").equals(housingId)) {
					return (JSONObject) o;
				}
			}
		}
		return null;
	}

	/**
	 * 几居室：the housing's own house type tells it; a house type picked from the base options'
	 * room numbers (when the housing has none) is that room number.
	 */
	private static int roomNumber(ApiServer server, String housingId, String houseTypeId,
			String houseTypeName) {
		JSONObject housing = known(server, housingId);
		if (housing != null && housing.getJSONArray("house_types") != null) {
			for (Object o : housing.getJSONArray("house_types")) {
				if (((JSONObject) o).getString("id").equals(houseTypeId)) {
					return ((JSONObject) o).getIntValue("room_number");
				}
			}
		}
		for (Object o : server.state.getJSONObject("base_options").getJSONArray("room_numbers")) {
			JSONObject option = (JSONObject) o;
			if (option.getString("id").equals(houseTypeId)
					&& option.getString("name").equals(houseTypeName)) {
				return option.getIntValue("id");
			}
		}
		return 0;
	}

	/** The room style id of the client's order (0 while it has none). */
	private static int styleOf(JSONObject client) {
		JSONObject style = client.getJSONObject("room_style");
		return style == null ? 0 : style.getIntValue("id");
	}
}
