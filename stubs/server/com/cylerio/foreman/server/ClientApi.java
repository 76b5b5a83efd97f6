/*
 * Stand-in API server: client records, messages and served clients.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A foreman's clients live in the state's shared "clients" list (store_id is the foreman's). The
 * client list and detail of this area are the clients that carry an order "status" (the order's
 * progress: -4 cannot measure, -3 bidding failed, 2 to measure, 3 to design and quote, 4 to sign,
 * 5 signed, 6 completed). Besides what the list shows (name, mobile, housing, house_type,
 * room_style, client_type, receive_price, add_time) such a client carries:
 * <ul>
 * <li>sex and district_name, which the served clients show; can_operate and cannot_measure;</li>
 * <li>the order: measuring_time(_end), special_need, budget_min/max, renovation_way,
 * huxing_images; sent_quote, sent_plan and sent_case, what has been sent to the client;</li>
 * <li>operation_logs (what happened to the order, the detail's log and the dynamic's change
 * log), progress (how far other companies have got) and remarks (talk with the steward).</li>
 * </ul>
 * The notices of the client list are the state's "client_messages" (store_id, type, read, client,
 * designer, store, opt, add_time). The clients' leave-message conversations are "leave_messages"
 * (store_id, type 0 consulting / 1 ordering, username, avater, unread_count and its messages: id,
 * type 1 text (message) / 2 picture (image), send_time, sender type 0 the client / 1 the foreman).
 * Lists answer newest first, in pages
 * of {@link #PAGE_SIZE}: min_id asks for the items older than that id (the last one shown),
 * max_id for the newer ones, except in a conversation, which the app pages the other way round.
 */
class ClientApi {

	static final int PAGE_SIZE = 10;

	/** The status changes that the client detail's operations make: from, to. */
	private static final int[][] NEXT_STATUS = { { 2, 3 }, { 2, -4 }, { 3, 4 }, { 4, 5 }, { 5, 6 } };

	static void register(final ApiServer server) {
		server.route("client/clist.json", call -> {
			JSONObject user = call.user();
			String filter = call.param("filter", null);
			String keyword = call.param("keyword", null);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject client : clientsOf(server, user)) {
				if (filter != null && !filter.equals(client.getString("status"))) {
					continue;
				}
				if (keyword != null && !matches(client, keyword)) {
					continue;
				}
				found.add(client);
			}
			JSONArray answer = new JSONArray();
			for (JSONObject client : page(found, call, false)) {
				answer.add(listed(client));
			}
			return answer;
		});
		server.route("client/detail.json", call -> {
			JSONObject client = clientOf(server, call);
			JSONObject detail = new JSONObject();
			detail.put("base_info", listed(client));
			JSONObject order = new JSONObject();
			for (String key : new String[] { "measuring_time", "measuring_time_end", "house_type",
					"room_style", "housing", "special_need", "budget_min", "budget_max",
					"renovation_way", "huxing_images" }) {
				order.put(key, client.get(key));
			}
			detail.put("order_info", order);
			JSONObject process = new JSONObject();
			process.put("current_status", client.get("status"));
			process.put("can_operate", client.get("can_operate"));
			process.put("cannot_measure", client.get("cannot_measure"));
			process.put("operation_logs", logs(client));
			detail.put("order_process", process);
			detail.put("sent_quote", client.get("sent_quote"));
			detail.put("sent_plan", client.get("sent_plan"));
			detail.put("sent_case", client.get("sent_case"));
			return detail;
		});
		server.route("client/updateStatus.json", call -> {
			JSONObject client = clientOf(server, call);
			int status = Integer.parseInt(call.param("status"));
			if (!canFollow(client.getIntValue("status"), status)) {
				throw new ApiServer.ApiException(2, "客户当前状态不能进行该操作");
			}
			if (status == 5) {
				client.put("contract_time", call.param("ske_contract_time"));
			}
			client.put("status", status);
			JSONObject log = new JSONObject();
			log.put("text", logText(status));
			log.put("add_time", now());
			logs(client).add(log);
			JSONObject answer = new JSONObject();
			answer.put("can_contract", status == 4 ? "1" : "0");
			return answer;
		});
		server.route("client/activities.json", call -> {
			JSONObject client = clientOf(server, call);
			JSONObject dynamic = new JSONObject();
			dynamic.put("change_log", logs(client));
			dynamic.put("progress", list(client, "progress"));
			// the remarks are kept oldest first and answered newest first
			List<Object> remarks = new ArrayList<Object>(list(client, "remarks"));
			Collections.reverse(remarks);
			dynamic.put("remarks", remarks);
			return dynamic;
		});
		server.route("client/addRemark.json", call -> {
			JSONObject client = clientOf(server, call);
			JSONObject remark = new JSONObject();
			remark.put("content", call.param("remark"));
			remark.put("add_time", String.valueOf(now()));
			remark.put("author_type", "designer");
			remark.put("author_name", call.user().getString("name"));
			list(client, "remarks").add(remark);
			return null;
		});
		// the notices of the client list; answering them marks them read
		server.route("client/messages.json", call -> {
			JSONObject user = call.user();
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (Object o : server.list("client_messages")) {
				JSONObject message = (JSONObject) o;
				if (user.getIntValue("id") == message.getIntValue("store_id")) {
					mine.add(message);
				}
			}
			JSONArray answer = new JSONArray();
			for (JSONObject message : page(newestFirst(mine), call, false)) {
				JSONObject shown = message.clone();
				shown.remove("store_id");
				answer.add(shown);
				message.put("read", 1);
			}
			return answer;
		});
		// type 0: the consulting clients' conversations, 1: the ordering clients'
		server.route("index/chat.json", call -> {
			JSONObject user = call.user();
			int type = call.intParam("type", 0);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject talk : talksOf(server, user)) {
				if (talk.getIntValue("type") == type) {
					found.add(talk);
				}
			}
			JSONArray answer = new JSONArray();
			for (JSONObject talk : page(found, call, false)) {
				JSONObject shown = new JSONObject();
				for (String key : new String[] { "id", "username", "avater", "unread_count" }) {
					shown.put(key, talk.get(key));
				}
				JSONArray messages = list(talk, "messages");
				if (!messages.isEmpty()) {
					JSONObject last = messages.getJSONObject(messages.size() - 1);
					shown.put("last_msg", last.getIntValue("type") == 1 ? last.getString("message")
							: "[图片]");
					shown.put("last_time", last.get("send_time"));
				}
				answer.add(shown);
			}
			return answer;
		});
		// reading a conversation marks it read
		server.route("index/see_messages.json", call -> {
			JSONObject talk = talkOf(server, call);
			List<JSONObject> messages = new ArrayList<JSONObject>();
			for (Object o : list(talk, "messages")) {
				messages.add((JSONObject) o);
			}
			talk.put("unread_count", 0);
			return page(newestFirst(messages), call, true);
		});
		server.route("index/send_message.json", call -> {
			JSONObject talk = talkOf(server, call);
			JSONObject message = newMessage(server, talk, 1);
			message.put("message", call.param("message"));
			return null;
		});
		server.route("index/send_picture.json", call -> {
			JSONObject talk = talkOf(server, call);
			String url = call.param("image");
			JSONObject path = new JSONObject();
			path.put("img_path", url);
			path.put("thumb_path", url);
			JSONObject image = new JSONObject();
			image.put("statu", 1);
			image.put("path", path);
			JSONArray images = new JSONArray();
			images.add(image);
			newMessage(server, talk, 2).put("image", images);
			return null;
		});
		server.route("index/delete_message.json", call -> {
			server.list("leave_messages").remove(talkOf(server, call));
			return null;
		});
		// the served clients: the foreman's clients whose order is completed (status 6 here; after
		// the deal, states 6 or more and the construction's last node, 5 竣工), last served first
		server.route("gongzhang/store_service_customer.json", call -> {
			JSONObject user = call.user();
			List<JSONObject> served = new ArrayList<JSONObject>();
			for (Object o : server.list("clients")) {
				JSONObject client = (JSONObject) o;
				if (isServed(client, user)) {
					served.add(client);
				}
			}
			served.sort((a, b) -> Long.compare(lastTime(b), lastTime(a)));
			int page = call.intParam("page", 1);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < served.size() && i < page * PAGE_SIZE; i++) {
				JSONObject client = served.get(i);
				JSONObject item = new JSONObject();
				item.put("name", client.get("name"));
				item.put("sex", client.get("sex"));
				item.put("last_time", lastTime(client));
				item.put("housing_name", client.containsKey("housing_name") ? client.get("housing_name")
						: client.getJSONObject("housing").get("name"));
				item.put("district_name", client.get("district_name"));
				list.add(item);
			}
			JSONObject answer = new JSONObject();
			answer.put("totalpage", (served.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			answer.put("list", list);
			return answer;
		});
	}

	/** The foreman's clients that have an order status, newest first. */
	private static List<JSONObject> clientsOf(ApiServer server, JSONObject user) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (Object o : server.list("clients")) {
			JSONObject client = (JSONObject) o;
			if (user.getIntValue("id") == client.getIntValue("store_id") && client.containsKey("status")) {
				mine.add(client);
			}
		}
		return newestFirst(mine);
	}

	/** The client that client_id names, when it is the calling foreman's. */
	private static JSONObject clientOf(ApiServer server, ApiServer.Call call) throws ApiServer.ApiException {
		JSONObject user = call.user();
		return server.own("clients", call.param("client_id"), "store_id", user);
	}

	/** The client as the list and the detail's base info show it. */
	private static JSONObject listed(JSONObject client) {
		JSONObject shown = new JSONObject();
		for (String key : new String[] { "id", "name", "mobile", "status", "client_type",
				"add_time", "receive_price" }) {
			shown.put(key, client.get(key));
		}
		for (String key : new String[] { "housing", "house_type", "room_style" }) {
			shown.put(key, client.get(key) == null ? new JSONObject() : client.get(key));
		}
		shown.put("has_sent_quote", client.get("sent_quote") == null ? 0 : 1);
		shown.put("has_sent_plan", client.get("sent_plan") == null ? 0 : 1);
		shown.put("has_sent_showcase", client.get("sent_case") == null ? 0 : 1);
		return shown;
	}

	private static boolean matches(JSONObject client, String keyword) {
		JSONObject housing = client.getJSONObject("housing");
		return String.valueOf(client.get("name")).contains(keyword)
				|| String.valueOf(client.get("mobile")).contains(keyword)
				|| housing != null && String.valueOf(housing.get("name")).contains(keyword);
	}

	private static boolean canFollow(int from, int to) {
		for (int[] step : NEXT_STATUS) {
			if (step[0] == from && step[1] == to) {
				return true;
			}
		}
		return false;
	}

	private static String logText(int status) {
		switch (status) {
		case 3:
			return "已完成量房";
		case 4:
			return "已完成设计报价";
		case 5:
			return "已签合同";
		case 6:
			return "已完工";
		default:
			return "无法量房";
		}
	}

	private static JSONArray logs(JSONObject client) {
		return list(client, "operation_logs");
	}

	/** The list of that name in an item, made when it has none yet. */
	private static JSONArray list(JSONObject item, String name) {
		JSONArray list = item.getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			item.put(name, list);
		}
		return list;
	}

	/** Whether the client is one the foreman has served (see store_service_customer.json). */
	static boolean isServed(JSONObject client, JSONObject user) {
		return user.getIntValue("id") == client.getIntValue("store_id")
				&& (client.getIntValue("status") == 6
						|| client.getIntValue("states") >= 6 && client.getIntValue("node") >= 5);
	}

	/** When the client was last served: its last_time, or the last operation on its order. */
	private static long lastTime(JSONObject client) {
		if (client.containsKey("last_time")) {
			return client.getLongValue("last_time");
		}
		JSONArray logs = logs(client);
		if (!logs.isEmpty()) {
			return logs.getJSONObject(logs.size() - 1).getLongValue("add_time");
		}
		return client.getLongValue("add_time");
	}

	private static List<JSONObject> talksOf(ApiServer server, JSONObject user) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (Object o : server.list("leave_messages")) {
			JSONObject talk = (JSONObject) o;
			if (user.getIntValue("id") == talk.getIntValue("store_id")) {
				mine.add(talk);
			}
		}
		return newestFirst(mine);
	}

	/** The conversation that id names, when it is the calling foreman's. */
	private static JSONObject talkOf(ApiServer server, ApiServer.Call call) throws ApiServer.ApiException {
		JSONObject user = call.user();
		return server.own("leave_messages", call.param("id"), "store_id", user);
	}

	/** A message of the foreman (sender type 1) added to the conversation, of type 1 text, 2 picture. */
	private static JSONObject newMessage(ApiServer server, JSONObject talk, int type) {
		int id = 0;
		for (Object o : server.list("leave_messages")) {
			for (Object m : list((JSONObject) o, "messages")) {
				id = Math.max(id, ((JSONObject) m).getIntValue("id"));
			}
		}
		JSONObject sender = new JSONObject();
		sender.put("type", 1);
		sender.put("image", "");
		JSONObject message = new JSONObject();
		message.put("id", id + 1);
		message.put("type", type);
		message.put("send_time", now());
		message.put("sender", sender);
		list(talk, "messages").add(message);
		return message;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> items) {
		items.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
		return items;
	}

	/**
	 * One page of items that are newest first: min_id keeps the items older than it, max_id the
	 * newer ones. In a conversation (byMaxId) the app names them the other way round: max_id is the
	 * last message shown, min_id the first.
	 */
	private static List<JSONObject> page(List<JSONObject> items, ApiServer.Call call, boolean byMaxId) {
		String older = call.param(byMaxId ? "max_id" : "min_id", null);
		String newer = call.param(byMaxId ? "min_id" : "max_id", null);
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (JSONObject item : items) {
			int id = item.getIntValue("id");
			if (older != null && id >= Integer.parseInt(older)
					|| newer != null && id <= Integer.parseInt(newer)) {
				continue;
			}
			if (page.size() < PAGE_SIZE) {
				page.add(item);
			}
		}
		return page;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
