/*
 * Stand-in API server: clients awaiting a deal: measuring, deal, talks.
 *
 * State: the shared "clients" list. A client of a foreman (store_id) that has a deal order carries
 * order_id, "states" as in ClientWaitDeal (-1 cancelled, -3 bid lost, 1 to measure, 2 to design and
 * quote, 3 to book the signing, 4 waiting for the client to confirm, 5 booking confirmed, 6 signed,
 * 7 paid), name, sex, mobile, housing_name, district_name, date and liang_date (second timestamps),
 * paid_money, remark (the list and the detail screen need date, housing_name and remark set),
 * measuring_score, and liang_images (the measuring photos uploaded). The notes on an order are the
 * shared "order_remarks" (order_id, remark, add_time; author_type "admin" and author_name for the
 * service's notes, the foreman's otherwise), which customer/addRemark.json (WorkingApi, as the
 * construction record sends its notes there too) adds to.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.server.ApiServer.ApiException;
import com.cylerio.foreman.server.ApiServer.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class DealApi {

	/** The states of a client awaiting a deal, as the list shows them. */
	private static final List<Integer> DEAL_STATES = Arrays.asList(-3, -1, 1, 2, 3, 4, 5, 6, 7);

	static void register(final ApiServer server) {
		// the doubled slash of the tasks' URLs ("v1.1.4//customer/...") is gone when they arrive:
		// loopj and HttpClient normalize the URL
		server.route("customer/getMyCustomers.json", call -> {
			int me = call.user().getIntValue("id");
			List<JSONObject> clients = new ArrayList<JSONObject>();
			for (Object o : server.list("clients")) {
				JSONObject client = (JSONObject) o;
				if (client.getIntValue("store_id") == me && client.containsKey("order_id")
						&& DEAL_STATES.contains(client.getIntValue("states"))) {
					clients.add(client);
				}
			}
			clients.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("date"))
					.reversed());
			JSONArray list = new JSONArray();
			for (JSONObject client : clients) {
				list.add(waitDeal(client));
			}
			return list;
		});
		server.route("customer/deleteSigningCustomer.json", call -> {
			JSONObject client = dealClient(server, call);
			int states = client.getIntValue("states");
			if (states != -1 && states != -3) {
				throw new ApiException(2, "只能删除已取消或竞标失败的客户");
			}
			server.list("clients").remove(client);
			return client.get("order_id");
		});
		// With an order: the order's detail, first moving it on from order_status when change_status
		// is 1 (design quoted: 2 -> 3; signing booked: 3 -> 4). Without (ClientStateListTask): the
		// foreman's clients, those after the client named by min_id when it is sent.
		server.route("customer/getSigningCustomerDetail.json", call -> {
			if (call.param("order_id", null) == null) {
				return clients(server, call);
			}
			JSONObject client = dealClient(server, call);
			int states = client.getIntValue("states");
			if ("1".equals(call.param("change_status", "0"))
					&& String.valueOf(states).equals(call.param("order_status", ""))
					&& (states == 2 || states == 3)) {
				client.put("states", states + 1);
			}
			JSONObject detail = new JSONObject();
			detail.put("order_id", client.get("order_id"));
			detail.put("order_status", client.get("states"));
			detail.put("measuring_score", client.get("measuring_score"));
			detail.put("remarks", remarks(server, call.user(), client.getIntValue("order_id")));
			return detail;
		});
		// the measuring photos (image_1 to image_3) end the measuring stage
		server.route("customer/uploadLiang.json", call -> {
			JSONObject client = dealClient(server, call);
			if (client.getIntValue("states") != 1) {
				throw new ApiException(2, "该客户不在量房阶段");
			}
			JSONArray images = new JSONArray();
			images.add(call.param("image_1"));
			for (String name : new String[] { "image_2", "image_3" }) {
				if (call.param(name, null) != null) {
					images.add(call.param(name));
				}
			}
			client.put("liang_images", images);
			client.put("states", 2);
			return null;
		});
	}

	/** The caller's client with the deal order named by order_id. */
	private static JSONObject dealClient(ApiServer server, Call call) throws ApiException {
		int me = call.user().getIntValue("id");
		String orderId = call.param("order_id");
		for (Object o : server.list("clients")) {
			JSONObject client = (JSONObject) o;
			if (client.getIntValue("store_id") == me && orderId.equals(client.getString("order_id"))) {
				return client;
			}
		}
		throw new ApiException(404, "记录不存在");
	}

	/** A client as ClientWaitDeal reads it. */
	private static JSONObject waitDeal(JSONObject client) {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "order_id", "date", "name", "sex", "mobile",
				"housing_name", "district_name", "paid_money", "liang_date", "remark", "states",
				"statu", "store_id" }) {
			item.put(key, client.get(key));
		}
		return item;
	}

	/** The caller's clients as Client reads them, newest first, after the min_id one if sent. */
	private static JSONArray clients(ApiServer server, Call call) throws ApiException {
		int me = call.user().getIntValue("id");
		String after = call.param("min_id", null);
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (Object o : server.list("clients")) {
			JSONObject client = (JSONObject) o;
			if (client.getIntValue("store_id") == me) {
				mine.add(client);
			}
		}
		mine.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue(addTimeKey(c)))
				.reversed());
		JSONArray list = new JSONArray();
		for (JSONObject client : mine) {
			if (after != null) {
				after = after.equals(client.getString("id")) ? null : after;
				continue;
			}
			JSONObject item = client.clone();
			if (!item.containsKey("housing")) {
				JSONObject housing = new JSONObject();
				housing.put("name", client.get("housing_name"));
				item.put("housing", housing);
			}
			item.put("add_time", client.get(addTimeKey(client)));
			list.add(item);
		}
		return list;
	}

	private static String addTimeKey(JSONObject client) {
		return client.containsKey("add_time") ? "add_time" : "date";
	}

	/** The notes on an order, oldest first, as ClientChat reads them. */
	private static JSONArray remarks(ApiServer server, JSONObject user, int orderId) {
		List<JSONObject> notes = new ArrayList<JSONObject>();
		for (Object o : server.list("order_remarks")) {
			JSONObject remark = (JSONObject) o;
			if (remark.getIntValue("order_id") == orderId) {
				notes.add(remark);
			}
		}
		notes.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("add_time"))
				.thenComparingInt(r -> r.getIntValue("id")));
		JSONArray chats = new JSONArray();
		for (JSONObject remark : notes) {
			boolean admin = "admin".equals(remark.getString("author_type"));
			JSONObject chat = new JSONObject();
			chat.put("content", remark.get("remark"));
			chat.put("add_time", remark.get("add_time"));
			chat.put("author_type", admin ? "admin" : "designer");
			chat.put("author_id", admin ? remark.get("author_id") : user.get("id"));
			chat.put("author_name", admin ? remark.get("author_name") : user.get("name"));
			chat.put("author_avatar", remark.get("author_avatar"));
			chats.add(chat);
		}
		return chats;
	}
}
