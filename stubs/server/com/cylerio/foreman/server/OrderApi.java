/*
 * Stand-in API server: the order hall: waiting orders, orders for me, taking and rejecting, order settings and the geocoder.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Orders live in the state's "orders" list. Besides the fields the app shows (name, sex, mobile,
 * date, house_name, district_name, liang_date, remark, lat, lot, house_type_area, house_address)
 * an order carries:
 * <ul>
 * <li>state: "waiting" (nobody has it yet), "taken" (foreman_id / foreman_name have it) or
 * "expired" (offline_by took it off line);</li>
 * <li>to_foreman_id: set when the order was sent to one foreman (his "orders for me"), with his
 * choice: 0 not answered, 1 accepted, 2 rejected. Orders sent to a foreman are not in the hall.</li>
 * </ul>
 * The places near a point that the geocoder answers with are the state's "places" list.
 */
class OrderApi {

	/** Places farther than this from the asked point are not near it. */
	private static final double NEAR_METRES = 5000;

	static void register(final ApiServer server) {
		// is_waiting 1: the hall's waiting orders; 2: the orders this foreman missed
		server.route("customer/getCustomerList.json", call -> {
			JSONObject user = call.user();
			int waiting = call.intParam("is_waiting", 1);
			JSONArray answer = new JSONArray();
			for (JSONObject order : newestFirst(server)) {
				if (waiting == 1) {
					if ("waiting".equals(order.getString("state")) && order.get("to_foreman_id") == null) {
						answer.add(shown(order));
					}
				} else if (isOpenTo(order, user) && isMissedBy(order, user)) {
					JSONObject missed = shown(order);
					if ("expired".equals(order.getString("state"))) {
						missed.put("missed_flag", 1);
					} else {
						missed.put("missed_flag", 2);
						missed.put("missed_store_name", order.getString("foreman_name"));
					}
					answer.add(missed);
				}
			}
			return answer;
		});
		// taking an order of the hall (or from the map)
		server.route("index/compete.json", call -> {
			JSONObject user = call.user();
			JSONObject order = server.find("orders", call.param("order_id"));
			if (!isOpenTo(order, user)) {
				throw new ApiServer.ApiException(404, "记录不存在");
			}
			JSONObject result = new JSONObject();
			String state = order.getString("state");
			if ("expired".equals(state)) {
				result.put("statu", -1);
				result.put("msg", "订单已失效");
			} else if ("taken".equals(state) && isTheirs(order, user)) {
				result.put("statu", 2);
				result.put("msg", "您已经抢到该订单");
			} else if ("taken".equals(state)) {
				result.put("statu", 1);
				result.put("msg", "订单已被" + order.getString("foreman_name") + "抢走了");
			} else if (user.getIntValue("state") != 3 || user.getIntValue("auth") != 1) {
				result.put("statu", 3);
				result.put("msg", "您的资料尚未通过审核，暂时不能抢单");
			} else {
				take(server, order, user);
				result.put("statu", 0);
				result.put("msg", "抢单成功");
			}
			return result;
		});
		// the orders sent to this foreman, answered or not
		server.route("customer/getMyOrderedCustomers.json", call -> {
			JSONObject user = call.user();
			JSONArray answer = new JSONArray();
			for (JSONObject order : newestFirst(server)) {
				if (isSentTo(order, user)) {
					answer.add(shown(order));
				}
			}
			return answer;
		});
		// accepting an order sent to this foreman
		server.route("customer/orderReceive.json", call -> {
			JSONObject user = call.user();
			JSONObject order = sentOrder(server, call, user);
			JSONObject result = new JSONObject();
			String state = order.getString("state");
			if ("expired".equals(state)) {
				result.put("flag", -1);
				result.put("content", order.getString("offline_by"));
			} else if ("taken".equals(state) && !isTheirs(order, user)) {
				result.put("flag", 101);
				result.put("content", order.getString("foreman_name"));
			} else if (order.getIntValue("choice") != 0) {
				result.put("flag", 1);
				result.put("content", "该订单已处理");
			} else {
				take(server, order, user);
				order.put("choice", 1);
				result.put("flag", 0);
				result.put("content", "接单成功");
			}
			return result;
		});
		// rejecting an order sent to this foreman
		server.route("customer/rejectOrder.json", call -> {
			JSONObject user = call.user();
			JSONObject order = sentOrder(server, call, user);
			if (order.getIntValue("choice") != 0) {
				throw new ApiServer.ApiException(2, "该订单已处理");
			}
			order.put("choice", 2);
			return null;
		});
		// the foreman's details (the order settings read the saved area and address back)
		server.route("gongzhang/gongzhang_infos.json", call -> {
			JSONObject infos = call.user().clone();
			infos.remove("password");
			infos.remove("token");
			infos.put("showcase_nums", ProfileApi.showcaseCount(server, call.user()));
			return infos;
		});
		// saving the foreman's details: a field left out keeps its value
		server.route("gongzhang/update_gongzhang_data.json", call -> {
			JSONObject user = call.user();
			for (String key : new String[] { "name", "entry_date", "designer_count",
					"forte_describe", "subbranch_describe", "intro", "achievement" }) {
				if (call.params.containsKey(key)) {
					user.put(key, call.params.get(key));
				}
			}
			if (call.params.containsKey("place_id")) {
				user.put("place_id", call.intParam("place_id", 0));
			}
			if (call.params.containsKey("area_business")) {
				user.put("area_business", areas(server, call.params.get("area_business")));
			}
			JSONObject options = server.state.getJSONObject("base_options");
			for (String key : new String[] { "services", "ways", "supports" }) {
				if (call.params.containsKey(key)) {
					user.put(key, options(options.getJSONArray(key), call.params.get(key)));
				}
			}
			return null;
		});
		// the foreman's permanent address, a place chosen near him
		server.route("gongzhang/permanent_address.json", call -> {
			JSONObject user = call.user();
			for (String key : new String[] { "baidu_province", "baidu_city", "baidu_house",
					"baidu_address", "px", "py" }) {
				user.put(key, call.param(key));
			}
			return null;
		});
		// Baidu's geocoder (answered in "result"): the address at a point and the places near it
		server.route("", call -> {
			String[] location = call.param("location").split(",");
			final double lat = Double.parseDouble(location[0].trim());
			final double lon = Double.parseDouble(location[1].trim());
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (Object o : server.list("places")) {
				JSONObject place = (JSONObject) o;
				if (distance(lat, lon, place) <= NEAR_METRES) {
					near.add(place);
				}
			}
			near.sort(Comparator.comparingDouble(place -> distance(lat, lon, place)));
			JSONObject component = new JSONObject();
			String formatted = "";
			if (!near.isEmpty()) {
				JSONObject nearest = near.get(0);
				for (String key : new String[] { "province", "city", "district", "street" }) {
					component.put(key, nearest.getString(key));
				}
				formatted = nearest.getString("province") + nearest.getString("city")
						+ nearest.getString("district") + nearest.getString("street");
			}
			JSONObject result = new JSONObject();
			JSONObject point = new JSONObject();
			point.put("lat", lat);
			point.put("lng", lon);
			result.put("location", point);
			result.put("formatted_address", formatted);
			result.put("addressComponent", component);
			JSONArray pois = new JSONArray();
			if ("1".equals(call.param("pois", "0"))) {
				for (JSONObject place : near) {
					JSONObject poi = new JSONObject();
					poi.put("name", place.getString("name"));
					poi.put("addr", place.getString("addr"));
					JSONObject xy = new JSONObject();
					xy.put("x", place.getDoubleValue("lon"));
					xy.put("y", place.getDoubleValue("lat"));
					poi.put("point", xy);
					poi.put("distance", String.valueOf(Math.round(distance(lat, lon, place))));
					pois.add(poi);
				}
			}
			result.put("pois", pois);
			return result;
		});
	}

	/** The orders, the newest first. */
	private static List<JSONObject> newestFirst(ApiServer server) {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (Object o : server.list("orders")) {
			orders.add((JSONObject) o);
		}
		orders.sort(Comparator.comparingLong((JSONObject order) -> order.getLongValue("date")).reversed());
		return orders;
	}

	/** An order as the app reads it: its id as order_id. */
	private static JSONObject shown(JSONObject order) {
		JSONObject shown = order.clone();
		shown.put("order_id", String.valueOf(order.get("id")));
		return shown;
	}

	/** Orders of the hall are open to every foreman, an order sent to a foreman only to him. */
	private static boolean isOpenTo(JSONObject order, JSONObject user) {
		return order.get("to_foreman_id") == null || isSentTo(order, user);
	}

	private static boolean isSentTo(JSONObject order, JSONObject user) {
		return user.getString("id").equals(order.getString("to_foreman_id"));
	}

	private static boolean isTheirs(JSONObject order, JSONObject user) {
		return user.getString("id").equals(order.getString("foreman_id"));
	}

	/** Expired, or taken by another foreman. */
	private static boolean isMissedBy(JSONObject order, JSONObject user) {
		String state = order.getString("state");
		return "expired".equals(state) || ("taken".equals(state) && !isTheirs(order, user));
	}

	/** The order of the call, which must have been sent to this foreman. */
	private static JSONObject sentOrder(ApiServer server, ApiServer.Call call, JSONObject user)
			throws ApiServer.ApiException {
		JSONObject order = server.find("orders", call.param("order_id"));
		if (!isSentTo(order, user)) {
			throw new ApiServer.ApiException(404, "记录不存在");
		}
		return order;
	}

	/** The order becomes the foreman's, and its client his client awaiting a deal, to measure. */
	private static void take(ApiServer server, JSONObject order, JSONObject user) {
		order.put("state", "taken");
		order.put("foreman_id", user.get("id"));
		order.put("foreman_name", user.getString("name"));
		order.put("taken_date", String.valueOf(System.currentTimeMillis() / 1000));
		JSONObject client = new JSONObject();
		client.put("id", server.nextId("clients"));
		client.put("order_id", order.get("id"));
		client.put("store_id", user.get("id"));
		for (String key : new String[] { "name", "sex", "mobile", "district_name", "date", "remark" }) {
			client.put(key, order.get(key));
		}
		client.put("housing_name", order.getString("house_name"));
		client.put("liang_date", order.getIntValue("liang_date"));
		client.put("states", 1);
		client.put("node", 0);
		client.put("paid_money", "0");
		server.list("clients").add(client);
	}

	/** The districts of the given ids ("330102,330106") as [{"id","name"}]. */
	private static JSONArray areas(ApiServer server, String ids) {
		JSONArray areas = new JSONArray();
		for (String id : ids.split(",")) {
			JSONObject area = findArea(server.list("cities"), id.trim());
			if (area != null) {
				JSONObject keyValue = new JSONObject();
				keyValue.put("id", area.getIntValue("id"));
				keyValue.put("name", area.getString("name"));
				areas.add(keyValue);
			}
		}
		return areas;
	}

	private static JSONObject findArea(JSONArray levels, String id) {
		if (levels == null) {
			return null;
		}
		for (Object o : levels) {
			JSONObject level = (JSONObject) o;
			if (id.equals(level.getString("id"))) {
				return level;
			}
			JSONObject found = findArea(level.getJSONArray("sublevel"), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The options of the given ids ("1,2") as [{"id","name"}]. */
	private static JSONArray options(JSONArray all, String ids) {
		JSONArray chosen = new JSONArray();
		for (String id : ids.split(",")) {
			for (Object o : all) {
				JSONObject option = (JSONObject) o;
				if (id.trim().equals(option.getString("id"))) {
					JSONObject keyValue = new JSONObject();
					keyValue.put("id", option.getIntValue("id"));
					keyValue.put("name", option.getString("name"));
					chosen.add(keyValue);
				}
			}
		}
		return chosen;
	}

	/** Metres between the point and a place (its "lat", "lon"). */
	private static double distance(double lat, double lon, JSONObject place) {
		double dLat = Math.toRadians(place.getDoubleValue("lat") - lat);
		double dLon = Math.toRadians(place.getDoubleValue("lon") - lon)
				* Math.cos(Math.toRadians((place.getDoubleValue("lat") + lat) / 2));
		return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
	}
}
