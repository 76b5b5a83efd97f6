/*
 * Stand-in API server: the home screen's counts, order tips, official news and client comments.
 *
 * The counts are computed from the lists that the other areas' paths use too:
 * - orders: as OrderApi keeps them ("waiting" in the hall, or sent to a foreman, to_foreman_id,
 *   who has not answered yet, choice 0; "taken" by foreman_id);
 * - clients: a foreman's clients (store_id), "states" as in ClientWaitDeal (1-5 before the deal,
 *   6 and 7 after it) and "node" the construction node as in WorkingItem (5 竣工: completed);
 * - flows: money into (+) and out of (-) a foreman's account, in fen;
 * - comments: the clients' comments on a foreman, each with its score (1-5).
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

class HomeApi {

	/** The official news screen takes a page of fewer than 10 items as the last one. */
	private static final int NEWS_PAGE_SIZE = 10;

	static void register(final ApiServer server) {
		// home counts
		server.route("gongzhang/wait_orders.json", call -> {
			call.user();
			return count("wait_order", server.list("orders"),
					o -> "waiting".equals(o.getString("state")) && o.get("to_foreman_id") == null);
		});
		server.route("gongzhang/my_order.json", call -> {
			int me = call.user().getIntValue("id");
			return count("my_order", server.list("orders"), o -> isForMe(o, me));
		});
		server.route("gongzhang/to_order.json", call -> {
			int me = call.user().getIntValue("id");
			return count("to_order", server.list("clients"), c -> c.getIntValue("store_id") == me
					&& c.getIntValue("states") >= 1 && c.getIntValue("states") <= 5);
		});
		server.route("customer/count_build_customer.json", call -> {
			JSONObject user = call.user();
			// the same clients as the building list (WorkingApi's build_customer_lists.json)
			return count("build_count", server.list("clients"), c -> WorkingApi.isBuilding(c, user));
		});
		server.route("gongzhang/store_service_customer_complete.json", call -> {
			JSONObject user = call.user();
			// the same clients as the served list (ClientApi's store_service_customer.json)
			return count("count", server.list("clients"), c -> ClientApi.isServed(c, user));
		});
		server.route("finance/total_income.json", call -> {
			int me = call.user().getIntValue("id");
			int amount = 0;
			for (JSONObject flow : filter(server.list("flows"), f -> f.getIntValue("store_id") == me)) {
				amount += flow.getIntValue("amount");
			}
			JSONObject income = new JSONObject();
			income.put("amount", amount);
			return income;
		});
		server.route("comment/get_customer_score.json", call -> {
			JSONObject score = new JSONObject();
			score.put("score", score(comments(server, call.user())));
			return score;
		});

		// the areas where the foreman takes orders
		server.route("gongzhang/update_area_business.json", call -> {
			JSONObject user = call.user();
			JSONArray areas = new JSONArray();
			for (String id : call.param("area_business").split(",")) {
				JSONObject area = new JSONObject();
				area.put("id", Integer.parseInt(id));
				area.put("name", areaName(server.list("cities"), id));
				areas.add(area);
			}
			user.put("area_business", areas);
			return areas;
		});

		// the home slide show
		server.route("index/index_ads.json", call -> {
			call.user();
			return server.list("ads");
		});

		// order tips: the newest order that can be taken after the one the app knows, and the orders
		// that other foremen took after the last one it was told of
		server.route("index/heartbeat.json", call -> {
			int me = call.user().getIntValue("id");
			int lastOrder = call.intParam("order_id", 0);
			int lastMessage = call.intParam("others_msg_id", 0);
			List<JSONObject> open = filter(server.list("orders"), o -> isForMe(o, me)
					|| ("waiting".equals(o.getString("state")) && o.get("to_foreman_id") == null));
			JSONObject beat = new JSONObject();
			beat.put("order_count", open.size());
			beat.put("client_count",
					filter(server.list("clients"), c -> c.getIntValue("store_id") == me).size());
			JSONObject newest = null;
			for (JSONObject order : open) {
				if (order.getIntValue("id") > lastOrder
						&& (newest == null || order.getIntValue("id") > newest.getIntValue("id"))) {
					newest = order;
				}
			}
			if (call.intParam("find_order", 0) == 1 && newest != null) {
				JSONObject jobOrder = newest.clone();
				jobOrder.put("order_id", newest.getString("id"));
				beat.put("order", jobOrder);
			}
			JSONArray messages = new JSONArray();
			for (JSONObject order : filter(server.list("orders"), o -> "taken".equals(o.getString("state"))
					&& o.getIntValue("foreman_id") != me && o.getIntValue("id") > lastMessage)) {
				JSONObject message = new JSONObject();
				message.put("store_name", order.getString("foreman_name"));
				message.put("housing_name", order.getString("house_name"));
				message.put("add_time", order.getString("taken_date"));
				messages.add(message);
			}
			beat.put("messages", messages);
			beat.put("user_message_count", messages.size());
			beat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			return beat;
		});

		// official news: newest first, a page below min_id; likes and replies
		server.route("gongzhang/hz_message_lists.json", call -> {
			call.user();
			int minId = call.intParam("min_id", Integer.MAX_VALUE);
			List<JSONObject> news = filter(server.list("news"), n -> n.getIntValue("id") < minId);
			news.sort(Comparator.comparingInt((JSONObject n) -> n.getIntValue("id")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject item : news.subList(0, Math.min(NEWS_PAGE_SIZE, news.size()))) {
				list.add(newsItem(item));
			}
			JSONObject page = new JSONObject();
			page.put("list", list);
			return page;
		});
		server.route("gongzhang/hz_message_favour.json", call -> {
			call.user();
			JSONObject news = server.find("news", call.param("mid"));
			news.put("favour", news.getIntValue("favour") + 1);
			return newsItem(news);
		});
		server.route("gongzhang/hz_message_reply_lists.json", call -> {
			call.user();
			String mid = server.find("news", call.param("mid")).getString("id");
			JSONArray list = new JSONArray();
			for (JSONObject reply : filter(server.list("news_replies"), r -> mid.equals(r.getString("mid")))) {
				JSONObject item = new JSONObject();
				item.put("store_id", reply.get("store_id"));
				item.put("reply_content", reply.get("reply_content"));
				list.add(item);
			}
			JSONObject replies = new JSONObject();
			replies.put("list", list);
			return replies;
		});
		server.route("gongzhang/hz_message_reply.json", call -> {
			JSONObject user = call.user();
			JSONObject news = server.find("news", call.param("mid"));
			JSONObject reply = new JSONObject();
			reply.put("id", server.nextId("news_replies"));
			reply.put("mid", news.get("id"));
			reply.put("store_id", user.get("id"));
			reply.put("reply_content", call.param("reply_content"));
			reply.put("add_time", System.currentTimeMillis() / 1000);
			server.list("news_replies").add(reply);
			return reply;
		});
		// a reply to the officials (NewsReplyActivity) and the settings' feedback
		server.route("gongzhang/give_feed_back.json", call -> {
			JSONObject user = call.user();
			JSONObject feedback = new JSONObject();
			feedback.put("id", server.nextId("feedbacks"));
			feedback.put("store_id", user.get("id"));
			feedback.put("contact", call.param("contact", ""));
			feedback.put("message", call.param("message"));
			feedback.put("add_time", System.currentTimeMillis() / 1000);
			server.list("feedbacks").add(feedback);
			return feedback;
		});

		// client comments: all of them, newest first, with the average score
		server.route("comment/getList.json", call -> {
			List<JSONObject> comments = comments(server, call.user());
			comments.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("id")).reversed());
			JSONObject scores = new JSONObject();
			scores.put("total_score", score(comments));
			scores.put("comment_num", comments.size());
			scores.put("comment_list", comments);
			return scores;
		});
	}

	private static List<JSONObject> filter(JSONArray list, Predicate<JSONObject> keep) {
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (Object o : list) {
			if (keep.test((JSONObject) o)) {
				kept.add((JSONObject) o);
			}
		}
		return kept;
	}

	private static JSONObject count(String key, JSONArray list, Predicate<JSONObject> keep) {
		JSONObject count = new JSONObject();
		count.put(key, filter(list, keep).size());
		return count;
	}

	/** An order sent to the foreman that he has not answered yet. */
	private static boolean isForMe(JSONObject order, int me) {
		return "waiting".equals(order.getString("state")) && order.getIntValue("to_foreman_id") == me
				&& order.getIntValue("choice") == 0;
	}

	private static List<JSONObject> comments(ApiServer server, JSONObject user) {
		int me = user.getIntValue("id");
		return filter(server.list("comments"), c -> c.getIntValue("store_id") == me);
	}

	/** The average score to one decimal, e.g. "4.5"; "0" without comments. */
	private static String score(List<JSONObject> comments) {
		if (comments.isEmpty()) {
			return "0";
		}
		double sum = 0;
		for (JSONObject comment : comments) {
			sum += comment.getDoubleValue("score");
		}
		return String.format(Locale.US, "%.1f", sum / comments.size());
	}

	private static JSONObject newsItem(JSONObject news) {
		JSONObject item = new JSONObject();
		item.put("mid", news.getString("id"));
		item.put("content", news.get("content"));
		item.put("favour", news.getIntValue("favour"));
		item.put("input_time", news.getLongValue("input_time"));
		return item;
	}

	/** The name of a province, city or district in the cities tree, or "" when there is none. */
	private static String areaName(JSONArray cities, String id) {
		for (Object o : cities) {
			JSONObject city = (JSONObject) o;
			if (id.equals(city.getString("id"))) {
				return city.getString("name");
			}
			JSONArray sublevel = city.getJSONArray("sublevel");
			if (sublevel != null) {
				String name = areaName(sublevel, id);
				if (!name.isEmpty()) {
					return name;
				}
			}
		}
		return "";
	}
}
