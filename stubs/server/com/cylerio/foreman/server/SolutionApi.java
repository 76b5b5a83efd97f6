/*
 * Stand-in API server: construction solutions (the foreman's showcases and their construction
 * nodes), visit records, and the housing search that the solution and design forms use.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class SolutionApi {

	/** Rows a page of the lists holds; the screens take a shorter page as the last one. */
	private static final int PAGE_SIZE = 10;

	static void register(final ApiServer server) {
		server.route("housing/hlist.json", call -> {
			String keyword = call.param("keyword");
			JSONArray found = new JSONArray();
			for (Object o : server.list("housings")) {
				JSONObject housing = (JSONObject) o;
				if (housing.getString("name").contains(keyword)) {
					found.add(pick(housing, "id", "name", "lat", "lon"));
				}
			}
			return found;
		});
		server.route("housing/hxList.json", call -> server
				.find("housings", call.param("housing_id")).getJSONArray("house_types"));

		server.route("showcase/case_lists.json", call -> {
			List<JSONObject> cases = showcases(server, call);
			int page = Math.max(1, call.intParam("page", 1));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(cases.size(), page * PAGE_SIZE); i++) {
				JSONObject item = caseItem(server, cases.get(i));
				item.put("update", item.get("time"));
				item.put("is_auto", cases.get(i).get("is_auto"));
				list.add(item);
			}
			JSONObject answer = new JSONObject();
			answer.put("totalpage", (cases.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			answer.put("list", list);
			return answer;
		});
		server.route("showcase/index.json", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject showcase : filteredPage(server, call)) {
				list.add(caseItem(server, showcase));
			}
			return list;
		});
		server.route("showcase/lists.json", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject showcase : filteredPage(server, call)) {
				list.add(solutionCase(server, showcase));
			}
			return list;
		});

		server.route("showcase/add.json", call -> {
			JSONObject user = call.user();
			JSONObject showcase = new JSONObject();
			showcase.put("id", server.nextId("showcases"));
			showcase.put("user_id", user.get("id"));
			fillShowcase(showcase, call);
			showcase.put("renovation_way", Integer.parseInt(call.param("renovation_way")));
			showcase.put("is_auto", 0);
			showcase.put("add_time", now());
			showcase.put("sub_cases", new JSONArray());
			server.list("showcases").add(showcase);
			return saved(showcase);
		});
		server.route("showcase/case_info.json", call -> {
			JSONObject showcase = ownShowcase(server, call, call.param("showcase_id"));
			JSONObject detail = pick(showcase, "id", "housing_id", "housing_name", "room_style",
					"house_type_id", "room_area", "cost", "start_date", "end_date",
					"renovation_way");
			detail.put("room_style_name", optionName(server, "room_styles",
					showcase.getIntValue("room_style")));
			detail.put("room_number_name", showcase.get("house_type_name"));
			return detail;
		});
		server.route("showcase/edit_case_info.json", call -> {
			JSONObject showcase = ownShowcase(server, call, call.param("showcase_id"));
			fillShowcase(showcase, call);
			showcase.put("renovation_way", Integer.parseInt(call.param("renovation_way")));
			return saved(showcase);
		});

		server.route("showcase/detail.json", call -> {
			JSONObject showcase = ownShowcase(server, call, call.param("showcase_id"));
			List<JSONObject> nodes = new ArrayList<JSONObject>();
			for (Object o : showcase.getJSONArray("sub_cases")) {
				nodes.add(subCase(server, (JSONObject) o));
			}
			// a node's records stay together, as the list draws one node mark for each run
			nodes.sort(Comparator.<JSONObject> comparingInt(n -> n.getIntValue("zx_node"))
					.thenComparingInt(n -> n.getIntValue("id")));
			return nodes;
		});
		server.route("showcase/sub_case_info.json", call -> {
			call.user();
			return subCase(server, findSubCase(server, call.param("id"))[1]);
		});
		server.route("showcase/add_sub_case.json", call -> {
			JSONObject showcase = ownShowcase(server, call, call.param("showcase_id"));
			JSONObject node = new JSONObject();
			int id = 0;
			for (Object o : server.list("showcases")) {
				for (Object s : ((JSONObject) o).getJSONArray("sub_cases")) {
					id = Math.max(id, ((JSONObject) s).getIntValue("id"));
				}
			}
			node.put("id", id + 1);
			node.put("images", new JSONArray());
			node.put("add_time", now());
			fillSubCase(node, call);
			showcase.getJSONArray("sub_cases").add(node);
			return node.get("id");
		});
		server.route("showcase/edit_sub_case.json", call -> {
			JSONObject[] found = findSubCase(server, call.param("id"));
			if (!found[0].get("user_id").equals(call.user().get("id"))) {
				throw new ApiServer.ApiException(404, "记录不存在");
			}
			fillSubCase(found[1], call);
			return found[1].get("id");
		});

		server.route("showcase/visitLogs.json", call -> {
			Object userId = call.user().get("id");
			int minId = call.intParam("offise", 0);
			List<JSONObject> logs = new ArrayList<JSONObject>();
			for (Object o : server.list("visit_logs")) {
				JSONObject log = (JSONObject) o;
				if (userId.equals(log.get("user_id"))
						&& (minId == 0 || log.getIntValue("id") < minId)) {
					logs.add(log);
				}
			}
			logs.sort(Comparator.<JSONObject> comparingInt(l -> l.getIntValue("id")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject log : logs.subList(0, Math.min(PAGE_SIZE, logs.size()))) {
				JSONObject record = pick(log, "id", "order_info", "text", "has_visited", "add_time");
				record.put("showcase", solutionCase(server,
						server.find("showcases", log.get("showcase_id"))));
				list.add(record);
			}
			return list;
		});
		server.route("showcase/finishVisit.json", call -> {
			JSONObject log = server.find("visit_logs", call.param("log_id"));
			if (!log.get("user_id").equals(call.user().get("id"))) {
				throw new ApiServer.ApiException(404, "记录不存在");
			}
			log.put("has_visited", 1);
			return log.get("id");
		});
	}

	/** The caller's showcases, newest first. */
	private static List<JSONObject> showcases(ApiServer server, ApiServer.Call call)
			throws ApiServer.ApiException {
		Object userId = call.user().get("id");
		List<JSONObject> cases = new ArrayList<JSONObject>();
		for (Object o : server.list("showcases")) {
			if (userId.equals(((JSONObject) o).get("user_id"))) {
				cases.add((JSONObject) o);
			}
		}
		cases.sort(Comparator.<JSONObject> comparingInt(c -> c.getIntValue("id")).reversed());
		return cases;
	}

	/**
	 * The caller's showcases after min_id (all when absent or 0) that match the filters that are
	 * sent and not 0: room_number, room_style, cost_range (the base options' cost_ranges, in 万).
	 * The solution forms send the house type's room count as house_type_id, so room_number is
	 * matched against it.
	 */
	private static List<JSONObject> filteredPage(ApiServer server, ApiServer.Call call)
			throws ApiServer.ApiException {
		int minId = call.intParam("min_id", 0);
		int roomNumber = call.intParam("room_number", 0);
		int roomStyle = call.intParam("room_style", 0);
		int costRange = call.intParam("cost_range", 0);
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (JSONObject showcase : showcases(server, call)) {
			double cost = Double.parseDouble(showcase.getString("cost"));
			if ((minId == 0 || showcase.getIntValue("id") < minId)
					&& (roomNumber == 0 || showcase.getIntValue("house_type_id") == roomNumber)
					&& (roomStyle == 0 || showcase.getIntValue("room_style") == roomStyle)
					&& (costRange == 0 || costRange == 1 && cost < 5
							|| costRange == 2 && cost >= 5 && cost <= 10
							|| costRange == 3 && cost > 10)
					&& page.size() < PAGE_SIZE) {
				page.add(showcase);
			}
		}
		return page;
	}

	/** A showcase of the caller, else 404. */
	private static JSONObject ownShowcase(ApiServer server, ApiServer.Call call, String id)
			throws ApiServer.ApiException {
		JSONObject showcase = server.find("showcases", id);
		if (!showcase.get("user_id").equals(call.user().get("id"))) {
			throw new ApiServer.ApiException(404, "记录不存在");
		}
		return showcase;
	}

	/** The showcase holding a node record, and the record. */
	private static JSONObject[] findSubCase(ApiServer server, String id)
			throws ApiServer.ApiException {
		for (Object o : server.list("showcases")) {
			for (Object s : ((JSONObject) o).getJSONArray("sub_cases")) {
				if (String.valueOf(((JSONObject) s).get("id")).equals(id)) {
					return new JSONObject[] { (JSONObject) o, (JSONObject) s };
				}
			}
		}
		throw new ApiServer.ApiException(404, "记录不存在");
	}

	/** The fields that adding and editing a showcase both send. */
	private static void fillShowcase(JSONObject showcase, ApiServer.Call call)
			throws ApiServer.ApiException {
		showcase.put("housing_id", Integer.parseInt(call.param("housing_id")));
		showcase.put("housing_name", call.param("housing_name"));
		showcase.put("room_style", Integer.parseInt(call.param("room_style")));
		showcase.put("room_area", call.param("room_area"));
		showcase.put("house_type_id", Integer.parseInt(call.param("house_type_id")));
		showcase.put("house_type_name", call.param("house_type_name"));
		showcase.put("cost", call.param("cost"));
		showcase.put("start_date", call.param("start_date"));
		showcase.put("end_date", call.param("end_date"));
	}

	/**
	 * A node record as sent: its node, text and the uploaded images (image_1, image_2...), added
	 * to those it holds; it waits for review again.
	 */
	private static void fillSubCase(JSONObject node, ApiServer.Call call)
			throws ApiServer.ApiException {
		node.put("zx_node", Integer.parseInt(call.param("zx_node")));
		node.put("desc", call.param("desc"));
		for (int i = 1; i <= 6; i++) {
			String url = call.files.get("image_" + i);
			if (url != null) {
				JSONObject image = new JSONObject();
				image.put("img_path", url);
				image.put("thumb_path", url);
				node.getJSONArray("images").add(image);
			}
		}
		node.put("status", 0);
		node.put("drop_cause", "");
	}

	/** SolutionCase2 (and the base of SolutionCaseItem3): a row of the case lists. */
	private static JSONObject caseItem(ApiServer server, JSONObject showcase)
			throws ApiServer.ApiException {
		JSONObject item = pick(showcase, "id", "housing_name");
		item.put("user_name", server.find("users", showcase.get("user_id")).get("name"));
		List<JSONObject> nodes = newestFirst(showcase);
		JSONArray images = new JSONArray();
		for (JSONObject node : nodes) {
			for (Object image : node.getJSONArray("images")) {
				images.add(image(server, (JSONObject) image));
			}
		}
		// the last upload, or the showcase's creation while it has no node
		item.put("time", (nodes.isEmpty() ? showcase : nodes.get(0)).get("add_time"));
		item.put("sub_case_image", images.isEmpty() ? null : images);
		return item;
	}

	/** SolutionCase: a showcase with its housing, house type, style, node reached and cover. */
	static JSONObject solutionCase(ApiServer server, JSONObject showcase)
			throws ApiServer.ApiException {
		JSONObject item = pick(showcase, "id", "renovation_way");
		JSONObject housing = new JSONObject();
		housing.put("id", showcase.get("housing_id"));
		housing.put("name", showcase.get("housing_name"));
		item.put("housing", housing);
		JSONObject houseType = new JSONObject();
		houseType.put("id", showcase.get("house_type_id"));
		houseType.put("name", showcase.get("house_type_name"));
		houseType.put("room_number", showcase.get("house_type_id"));
		houseType.put("area", Float.parseFloat(showcase.getString("room_area")));
		item.put("house_type", houseType);
		JSONObject style = new JSONObject();
		style.put("id", showcase.get("room_style"));
		style.put("name", optionName(server, "room_styles", showcase.getIntValue("room_style")));
		item.put("room_style", style);
		item.put("budget", Float.parseFloat(showcase.getString("cost")));
		List<JSONObject> nodes = newestFirst(showcase);
		// the node reached: id 0 and no name before the first node record
		JSONObject node = new JSONObject();
		node.put("id", 0);
		node.put("name", "");
		item.put("zx_node", node);
		if (!nodes.isEmpty()) {
			node.put("id", nodes.get(0).get("zx_node"));
			node.put("name", optionName(server, "zx_nodes", nodes.get(0).getIntValue("zx_node")));
			JSONArray images = nodes.get(0).getJSONArray("images");
			if (!images.isEmpty()) {
				item.put("image", image(server, images.getJSONObject(0)));
			}
		}
		return item;
	}

	/** SolutionCaseDetail: a node record with its images at this server's URLs. */
	private static JSONObject subCase(ApiServer server, JSONObject node) {
		JSONObject detail = pick(node, "id", "zx_node", "desc", "status", "drop_cause", "add_time");
		JSONArray images = new JSONArray();
		for (Object image : node.getJSONArray("images")) {
			images.add(image(server, (JSONObject) image));
		}
		detail.put("images", images);
		return detail;
	}

	private static List<JSONObject> newestFirst(JSONObject showcase) {
		List<JSONObject> nodes = new ArrayList<JSONObject>();
		for (Object o : showcase.getJSONArray("sub_cases")) {
			nodes.add((JSONObject) o);
		}
		nodes.sort(Comparator.<JSONObject> comparingLong(n -> n.getLongValue("add_time"))
				.thenComparingInt(n -> n.getIntValue("id")).reversed());
		return nodes;
	}

	/** An image whose paths the seed gives below this server ("/uploads/...") made absolute. */
	static JSONObject image(ApiServer server, JSONObject image) {
		JSONObject copy = new JSONObject();
		for (String key : new String[] { "img_path", "thumb_path" }) {
			String path = image.getString(key);
			copy.put(key, path.startsWith("/") ? server.url() + path : path);
		}
		return copy;
	}

	/** The name of a base option (room_styles, zx_nodes...) by its id. */
	private static String optionName(ApiServer server, String options, int id) {
		for (Object o : server.state.getJSONObject("base_options").getJSONArray(options)) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return ((JSONObject) o).getString("name");
			}
		}
		return "";
	}

	private static JSONObject saved(JSONObject showcase) {
		JSONObject answer = new JSONObject();
		answer.put("showcase_id", showcase.get("id"));
		return answer;
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject copy = new JSONObject(true);
		for (String key : keys) {
			copy.put(key, from.get(key));
		}
		return copy;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
