/*
 * Stand-in API server: quotations.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A foreman's quotes are the state's "quotes": user_id (the foreman), client_id (an item of the
 * shared "clients" list), number, status (0 not sent, 1 sent, -1 expired), update_time, total_area
 * (square metres, for the average price) and cate_list, the categories, each with its item_list
 * of items (item_id, price, quantity, desc). Each foreman's quote model is an item of
 * "quote_models" (user_id, total_area, cate_list): a new quote for a client starts as a copy of
 * it. Sending a quote marks it as the client's sent_quote, which the client detail shows. The
 * list answers the most recently changed first, in pages of {@link #PAGE_SIZE}: min_id asks for
 * the quotes after that one (the last one shown), max_id for those before it.
 */
class QuoteApi {

	static final int PAGE_SIZE = 10;

	static void register(final ApiServer server) {
		server.route("quote/quoteList.json", call -> {
			JSONObject user = call.user();
			String status = call.param("status", null);
			String keyword = call.param("keyword", null);
			List<JSONObject> quotes = quotesOf(server, user);
			JSONObject after = anchor(quotes, call.param("min_id", null));
			JSONObject before = anchor(quotes, call.param("max_id", null));
			JSONArray answer = new JSONArray();
			for (JSONObject quote : quotes) {
				if (status != null && !status.equals(quote.getString("status"))) {
					continue;
				}
				if (after != null && ORDER.compare(quote, after) <= 0
						|| before != null && ORDER.compare(quote, before) >= 0) {
					continue;
				}
				JSONObject listed = listed(server, quote);
				if (keyword != null && !matches(listed, keyword)) {
					continue;
				}
				answer.add(listed);
				if (answer.size() == PAGE_SIZE) {
					break;
				}
			}
			return answer;
		});
		server.route("quote/quoteDetail.json", call -> {
			JSONObject user = call.user();
			String quoteId = call.param("quote_id", null);
			if (quoteId != null) {
				return detail(quoteOf(server, user, quoteId));
			}
			JSONObject client = clientOf(server, user, call.param("client_id"));
			// the client's quote in hand, else a new one from the foreman's model
			for (JSONObject quote : quotesOf(server, user)) {
				if (client.getString("id").equals(quote.getString("client_id"))
						&& quote.getIntValue("status") != -1) {
					return detail(quote);
				}
			}
			JSONObject model = modelOf(server, user);
			JSONObject quote = new JSONObject();
			int id = server.nextId("quotes");
			quote.put("id", id);
			quote.put("user_id", user.get("id"));
			quote.put("client_id", client.get("id"));
			quote.put("number", "BJ" + new SimpleDateFormat("yyyyMM").format(new Date())
					+ String.format("%03d", id));
			quote.put("status", 0);
			quote.put("update_time", String.valueOf(now()));
			JSONObject houseType = client.getJSONObject("house_type");
			quote.put("total_area", houseType == null ? 0 : houseType.getIntValue("area"));
			quote.put("cate_list", JSON.parseArray(model.getJSONArray("cate_list").toJSONString()));
			server.list("quotes").add(quote);
			return detail(quote);
		});
		server.route("quote/saveQuote.json", call -> {
			JSONObject quote = quoteOf(server, call.user(), call.param("quote_id"));
			if (quote.getIntValue("status") == -1) {
				throw new ApiServer.ApiException(2, "报价单已过期");
			}
			JSONArray changes = JSON.parseArray(call.param("update_data"));
			// checked whole before any item changes
			List<Object[]> quantities = new ArrayList<Object[]>();
			for (Object o : changes) {
				JSONObject change = (JSONObject) o;
				JSONObject item = itemOf(quote, change.getString("item_id"));
				quantities.add(new Object[] { item,
						number(change.getString("quantity"), "数量").intValue() });
			}
			for (Object[] change : quantities) {
				((JSONObject) change[0]).put("quantity", change[1]);
			}
			quote.put("update_time", String.valueOf(now()));
			if ("1".equals(call.param("is_send"))) {
				quote.put("status", 1);
				JSONObject sent = new JSONObject();
				sent.put("id", quote.getString("id"));
				sent.put("number", quote.get("number"));
				sent.put("status", 1);
				server.find("clients", quote.get("client_id")).put("sent_quote", sent);
			}
			return null;
		});
		server.route("quote/readQuotemode.json", call -> {
			JSONObject model = modelOf(server, call.user());
			JSONObject answer = new JSONObject();
			answer.put("totalPrice", total(model).toPlainString());
			answer.put("totalArea", model.get("total_area"));
			answer.put("cate_list", model.get("cate_list"));
			return answer;
		});
		server.route("quote/saveQuotemode.json", call -> {
			JSONObject model = modelOf(server, call.user());
			JSONArray changes = JSON.parseArray(call.param("update_data"));
			List<Object[]> prices = new ArrayList<Object[]>();
			for (Object o : changes) {
				JSONObject change = (JSONObject) o;
				JSONObject item = itemOf(model, change.getString("item_id"));
				String price = change.getString("price");
				if (price == null || price.isEmpty()) {
					throw new ApiServer.ApiException(2, "请填写单价");
				}
				prices.add(new Object[] { item, number(price, "单价"), change.getString("description") });
			}
			for (Object[] change : prices) {
				JSONObject item = (JSONObject) change[0];
				item.put("price", change[1]);
				item.put("desc", change[2]);
			}
			return null;
		});
	}

	/** Most recently changed first; the later id first among quotes changed at the same time. */
	private static final Comparator<JSONObject> ORDER = Comparator
			.comparingLong((JSONObject quote) -> -quote.getLongValue("update_time"))
			.thenComparingInt(quote -> -quote.getIntValue("id"));

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The foreman's quotes in the list's order. */
	private static List<JSONObject> quotesOf(ApiServer server, JSONObject user) {
		List<JSONObject> quotes = new ArrayList<JSONObject>();
		for (Object o : server.list("quotes")) {
			JSONObject quote = (JSONObject) o;
			if (user.getIntValue("id") == quote.getIntValue("user_id")) {
				quotes.add(quote);
			}
		}
		quotes.sort(ORDER);
		return quotes;
	}

	/** The quote that a page cursor names, or null when the cursor is not sent. */
	private static JSONObject anchor(List<JSONObject> quotes, String id)
			throws ApiServer.ApiException {
		if (id == null) {
			return null;
		}
		for (JSONObject quote : quotes) {
			if (id.equals(quote.getString("id"))) {
				return quote;
			}
		}
		throw new ApiServer.ApiException(404, "记录不存在");
	}

	private static JSONObject quoteOf(ApiServer server, JSONObject user, String id)
			throws ApiServer.ApiException {
		return server.own("quotes", id, "user_id", user);
	}

	private static JSONObject clientOf(ApiServer server, JSONObject user, String id)
			throws ApiServer.ApiException {
		return server.own("clients", id, "store_id", user);
	}

	private static JSONObject modelOf(ApiServer server, JSONObject user)
			throws ApiServer.ApiException {
		for (Object o : server.list("quote_models")) {
			if (user.getIntValue("id") == ((JSONObject) o).getIntValue("user_id")) {
				return (JSONObject) o;
			}
		}
		throw new ApiServer.ApiException(404, "报价模板不存在");
	}

	/** The item of a quote or model with that id. */
	private static JSONObject itemOf(JSONObject quote, String itemId)
			throws ApiServer.ApiException {
		for (Object cate : quote.getJSONArray("cate_list")) {
			for (Object o : ((JSONObject) cate).getJSONArray("item_list")) {
				if (((JSONObject) o).getString("item_id").equals(itemId)) {
					return (JSONObject) o;
				}
			}
		}
		throw new ApiServer.ApiException(2, "报价项目不存在: " + itemId);
	}

	private static BigDecimal number(String text, String name) throws ApiServer.ApiException {
		try {
			return new BigDecimal(text);
		} catch (RuntimeException e) {
			throw new ApiServer.ApiException(2, name + "不正确");
		}
	}

	/** The sum of price times quantity of all items. */
	private static BigDecimal total(JSONObject quote) {
		BigDecimal total = BigDecimal.ZERO;
		for (Object cate : quote.getJSONArray("cate_list")) {
			for (Object o : ((JSONObject) cate).getJSONArray("item_list")) {
				JSONObject item = (JSONObject) o;
				total = total.add(item.getBigDecimal("price")
						.multiply(BigDecimal.valueOf(item.getIntValue("quantity"))));
			}
		}
		// no trailing zeros, and no exponent: 22850, 123.5
		total = total.stripTrailingZeros();
		return total.scale() < 0 ? total.setScale(0) : total;
	}

	/** The whole quote, as the quote screen shows it. */
	private static JSONObject detail(JSONObject quote) {
		BigDecimal total = total(quote);
		int area = quote.getIntValue("total_area");
		JSONObject detail = new JSONObject();
		detail.put("id", quote.getString("id"));
		detail.put("number", quote.get("number"));
		detail.put("total_price", total);
		detail.put("average_price", area == 0 ? BigDecimal.ZERO
				: total.divide(BigDecimal.valueOf(area), 2, RoundingMode.HALF_UP));
		detail.put("totalArea", area);
		detail.put("cate_list", quote.get("cate_list"));
		return detail;
	}

	/** The quote as my quote list shows it: with its client and the client's housing. */
	private static JSONObject listed(ApiServer server, JSONObject quote)
			throws ApiServer.ApiException {
		JSONObject client = server.find("clients", quote.get("client_id"));
		JSONObject shown = new JSONObject();
		for (String key : new String[] { "id", "number", "status", "update_time" }) {
			shown.put(key, quote.get(key));
		}
		shown.put("total_price", total(quote).toPlainString());
		JSONObject person = new JSONObject();
		for (String key : new String[] { "id", "name", "mobile" }) {
			person.put(key, client.get(key));
		}
		shown.put("client", person);
		JSONObject housing = client.getJSONObject("housing");
		if (housing == null) {
			// the clients of the deal and construction lists carry only the housing's name
			housing = new JSONObject();
			housing.put("id", 0);
			housing.put("name", client.get("housing_name"));
		}
		shown.put("housing", housing);
		return shown;
	}

	private static boolean matches(JSONObject listed, String keyword) {
		return listed.getString("number").contains(keyword)
				|| listed.getJSONObject("client").getString("name").contains(keyword)
				|| listed.getJSONObject("client").getString("mobile").contains(keyword)
				|| String.valueOf(listed.getJSONObject("housing").get("name")).contains(keyword);
	}
}
