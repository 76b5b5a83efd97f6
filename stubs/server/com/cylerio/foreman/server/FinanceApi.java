/*
 * Stand-in API server: income, withdrawals, bank cards and Alipay.
 *
 * The foreman's money is bookkeeping only; no money moves:
 * - flows: money into (+) and out of (-) his account, in fen, as HomeApi keeps them; the balance
 *   (finance/total_income.json, served by HomeApi) is their sum. The flow list gives each amount
 *   in yuan without its sign, and change_type "1" (in) or "-1" (out) by the sign.
 * - withdraw_orders: the orders whose money he can withdraw, amount in yuan; status 0 can be
 *   withdrawn, -1 refused (deny_reason), 1 and 2 under review, 3 withdrawn. Applying for a
 *   withdrawal puts an order under review and takes its amount off the balance with an out flow.
 * - bank_cards: his cards (card_type 1 savings, 2 credit) and his Alipay account (card_type 3,
 *   card_no the Alipay account), each with its bank_id in "banks"; the card number comes
 *   encrypted with the app's TripleDES and is kept in the clear.
 * - SMS codes for binding a card or an Alipay account (type "finance") and for removing the Alipay
 *   account (type "delete_alipay") go into the state's "sms" list as RegisterApi keeps them, to
 *   his mobile; a code is used once.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

class FinanceApi {

	/** The flow list takes a page of fewer than 10 items as the last one. */
	private static final int FLOW_PAGE_SIZE = 10;
	private static final int ALIPAY = 3;
	/** The key and vector of the app's security.TripleDES. */
	private static final String CARD_KEY = "cylerio-foreman-bank-key";
	private static final String CARD_IV = "20151216";
	private static final Random RANDOM = new Random();

	static void register(final ApiServer server) {
		// the account flows, newest first, a page below min_id; change_type "1" or "-1" filters
		server.route("finance/finance_list.json", call -> {
			int minId = call.intParam("min_id", Integer.MAX_VALUE);
			String changeType = call.param("change_type", null);
			List<JSONObject> flows = mine(server, "flows", call.user());
			flows.removeIf(f -> f.getIntValue("id") >= minId
					|| (changeType != null && !changeType.equals(changeType(f))));
			flows.sort(Comparator.comparingInt((JSONObject f) -> f.getIntValue("id")).reversed());
			JSONArray page = new JSONArray();
			for (JSONObject flow : flows.subList(0, Math.min(FLOW_PAGE_SIZE, flows.size()))) {
				JSONObject item = new JSONObject();
				for (String key : new String[] { "id", "remark", "op_type", "op_type_name",
						"housing_name", "client_name", "add_time" }) {
					item.put(key, flow.get(key));
				}
				item.put("amount", Math.abs(flow.getIntValue("amount")) / 100);
				item.put("change_type", changeType(flow));
				page.add(item);
			}
			return page;
		});
		// what the withdrawable orders hold, in fen like the balance
		server.route("finance/bank_card.json", call -> {
			int amount = 0;
			for (JSONObject order : mine(server, "withdraw_orders", call.user())) {
				if (canWithdraw(order)) {
					amount += order.getIntValue("amount") * 100;
				}
			}
			JSONObject account = new JSONObject();
			account.put("amount", amount);
			return account;
		});

		// the orders to withdraw from; status is a list of statuses, e.g. "1,2", or none for all
		server.route("finance/withdraw_orders.json", call -> {
			String status = call.param("status", null);
			List<String> statuses = status == null ? null : Arrays.asList(status.split(","));
			JSONArray list = new JSONArray();
			for (JSONObject order : mine(server, "withdraw_orders", call.user())) {
				if (statuses == null || statuses.contains(order.getString("status"))) {
					JSONObject item = new JSONObject();
					item.put("order_id", order.get("id"));
					for (String key : new String[] { "client_name", "housing_name", "house_type_area",
							"amount", "status", "deny_reason" }) {
						item.put(key, order.get(key));
					}
					list.add(item);
				}
			}
			return list;
		});
		server.route("finance/apply_withdraw.json", call -> {
			JSONObject user = call.user();
			JSONObject card = myItem(server, "bank_cards", call.param("card_id"), user);
			withdraw(server, user, card, call.param("order_id"));
			return null;
		});
		// the orders' ids joined with commas, each followed by one
		server.route("finance/alipay_withdraw.json", call -> {
			JSONObject user = call.user();
			JSONObject alipay = alipay(server, user);
			if (alipay == null) {
				throw new ApiServer.ApiException(11, "请先绑定支付宝账号");
			}
			withdraw(server, user, alipay, call.param("order_id"));
			return null;
		});

		// banks and cards
		server.route("finance/bank_list.json", call -> {
			call.user();
			return server.list("banks");
		});
		server.route("finance/bank_cards.json", call -> {
			List<JSONObject> cards = mine(server, "bank_cards", call.user());
			// the bank cards first (a withdrawal takes the first one), the Alipay account last
			cards.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("card_type") == ALIPAY ? 1 : 0)
					.thenComparingInt(c -> c.getIntValue("id")));
			JSONArray list = new JSONArray();
			for (JSONObject card : cards) {
				JSONObject item = new JSONObject();
				item.put("id", card.get("id"));
				item.put("card_no_tail", tail(card.getString("card_no")));
				item.put("account_name", card.get("account_name"));
				item.put("card_type", card.get("card_type"));
				item.put("bank", bank(server, card));
				list.add(item);
			}
			return list;
		});
		server.route("finance/send_sms_code.json", call -> {
			sendSms(server, call.user(), "finance");
			return null;
		});
		server.route("finance/add_bank_card.json", call -> {
			JSONObject user = call.user();
			JSONObject bank = server.find("banks", call.param("bank_id"));
			String accountName = call.param("account_name");
			String bankBranch = call.param("bank_branch");
			String bankCity = call.param("bank_city");
			String number = decrypt(call.param("card_no"));
			if (!number.matches("\\d{12,19}")) {
				throw new ApiServer.ApiException(12, "银行卡号有误");
			}
			for (JSONObject card : mine(server, "bank_cards", user)) {
				if (number.equals(card.getString("card_no"))) {
					throw new ApiServer.ApiException(13, "该银行卡已绑定");
				}
			}
			useSms(server, user, "finance", call.param("sms_code"));
			JSONObject card = new JSONObject();
			card.put("id", server.nextId("bank_cards"));
			card.put("store_id", user.get("id"));
			card.put("bank_id", bank.get("id"));
			card.put("card_no", number);
			card.put("account_name", accountName);
			card.put("card_type", 1);
			card.put("bank_branch", bankBranch);
			card.put("bank_city", bankCity);
			server.list("bank_cards").add(card);
			JSONObject added = new JSONObject();
			added.put("id", card.get("id"));
			return added;
		});
		server.route("finance/delete_bank_card.json", call -> {
			server.list("bank_cards").remove(myItem(server, "bank_cards", call.param("id"), call.user()));
			return null;
		});

		// the Alipay account: one at most; card_no and account_name left out when there is none
		server.route("finance/my_alipay_account.json", call -> myAlipay(alipay(server, call.user())));
		server.route("finance/add_alipay_account.json", call -> {
			JSONObject user = call.user();
			String account = call.param("alipay_account");
			String name = call.param("alipay_name");
			if (alipay(server, user) != null) {
				throw new ApiServer.ApiException(14, "已绑定支付宝账号，请先解除绑定");
			}
			useSms(server, user, "finance", call.param("sms_code"));
			JSONObject alipay = new JSONObject();
			alipay.put("id", server.nextId("bank_cards"));
			alipay.put("store_id", user.get("id"));
			alipay.put("card_no", account);
			alipay.put("account_name", name);
			alipay.put("card_type", ALIPAY);
			server.list("bank_cards").add(alipay);
			return myAlipay(alipay);
		});
		server.route("finance/send_delete_alipay_code.json", call -> {
			JSONObject user = call.user();
			if (alipay(server, user) == null) {
				throw new ApiServer.ApiException(15, "尚未绑定支付宝账号");
			}
			sendSms(server, user, "delete_alipay");
			return null;
		});
		server.route("finance/delete_alipay_account.json", call -> {
			JSONObject user = call.user();
			JSONObject alipay = myItem(server, "bank_cards", call.param("card_id"), user);
			if (alipay.getIntValue("card_type") != ALIPAY) {
				throw new ApiServer.ApiException(404, "记录不存在");
			}
			useSms(server, user, "delete_alipay", call.param("sms_code"));
			server.list("bank_cards").remove(alipay);
			return null;
		});
	}

	/** The items of a list that belong to the foreman (store_id). */
	private static List<JSONObject> mine(ApiServer server, String list, JSONObject user) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Object o : server.list(list)) {
			if (((JSONObject) o).getIntValue("store_id") == user.getIntValue("id")) {
				items.add((JSONObject) o);
			}
		}
		return items;
	}

	/** The item of a list with that id, if it is the foreman's. */
	private static JSONObject myItem(ApiServer server, String list, String id, JSONObject user)
			throws ApiServer.ApiException {
		return server.own(list, id, "store_id", user);
	}

	/** The last four digits of a card number. */
	private static String tail(String number) {
		return number.substring(Math.max(0, number.length() - 4));
	}

	private static String changeType(JSONObject flow) {
		return flow.getIntValue("amount") < 0 ? "-1" : "1";
	}

	private static boolean canWithdraw(JSONObject order) {
		return order.getIntValue("status") == 0 || order.getIntValue("status") == -1;
	}

	/**
	 * Puts the orders (ids joined with commas) under review, to be paid to that card, each with an
	 * out flow of its amount; refused as a whole if one cannot be withdrawn or the balance is short.
	 */
	private static void withdraw(ApiServer server, JSONObject user, JSONObject card, String orderIds)
			throws ApiServer.ApiException {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		int fen = 0;
		for (String id : orderIds.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			JSONObject order = myItem(server, "withdraw_orders", id.trim(), user);
			if (!canWithdraw(order)) {
				throw new ApiServer.ApiException(16, "该订单不可提现");
			}
			orders.add(order);
			fen += order.getIntValue("amount") * 100;
		}
		int balance = 0;
		for (JSONObject flow : mine(server, "flows", user)) {
			balance += flow.getIntValue("amount");
		}
		if (fen > balance) {
			throw new ApiServer.ApiException(17, "余额不足");
		}
		String number = card.getString("card_no");
		String to = card.getIntValue("card_type") == ALIPAY ? "提现到支付宝(" + number + ")"
				: "提现到" + bank(server, card).getString("name") + "(尾号" + tail(number) + ")";
		for (JSONObject order : orders) {
			order.put("status", 1);
			order.remove("deny_reason");
			order.put("card_id", card.get("id"));
			JSONObject flow = new JSONObject();
			flow.put("id", server.nextId("flows"));
			flow.put("store_id", user.get("id"));
			flow.put("amount", -order.getIntValue("amount") * 100);
			flow.put("remark", to);
			flow.put("change_type", "-1");
			flow.put("op_type", 2);
			flow.put("op_type_name", "提现");
			flow.put("housing_name", order.get("housing_name"));
			flow.put("client_name", order.get("client_name"));
			flow.put("add_time", System.currentTimeMillis() / 1000);
			flow.put("order_id", order.get("id"));
			server.list("flows").add(flow);
		}
	}

	/** The bank of a card as the app shows it; the Alipay account's is Alipay. */
	private static JSONObject bank(ApiServer server, JSONObject card) throws ApiServer.ApiException {
		if (card.getIntValue("card_type") == ALIPAY) {
			JSONObject alipay = new JSONObject();
			alipay.put("id", 0);
			alipay.put("name", "支付宝");
			alipay.put("logo", "");
			return alipay;
		}
		return server.find("banks", card.get("bank_id"));
	}

	private static JSONObject alipay(ApiServer server, JSONObject user) {
		for (JSONObject card : mine(server, "bank_cards", user)) {
			if (card.getIntValue("card_type") == ALIPAY) {
				return card;
			}
		}
		return null;
	}

	private static JSONObject myAlipay(JSONObject alipay) {
		JSONObject item = new JSONObject();
		item.put("card_id", alipay == null ? 0 : alipay.get("id"));
		if (alipay != null) {
			item.put("card_no", alipay.get("card_no"));
			item.put("account_name", alipay.get("account_name"));
		}
		return item;
	}

	private static void sendSms(ApiServer server, JSONObject user, String type) {
		JSONObject sms = new JSONObject();
		sms.put("mobile", user.getString("mobile"));
		sms.put("type", type);
		sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
		server.list("sms").add(sms);
	}

	/** Takes the last code of that type sent to the foreman, if it is the one given. */
	private static void useSms(ApiServer server, JSONObject user, String type, String code)
			throws ApiServer.ApiException {
		JSONArray list = server.list("sms");
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject sms = list.getJSONObject(i);
			if (user.getString("mobile").equals(sms.getString("mobile")) && type.equals(sms.getString("type"))) {
				if (code.equals(sms.getString("code"))) {
					list.remove(i);
					return;
				}
				break;
			}
		}
		throw new ApiServer.ApiException(5, "验证码错误");
	}

	/** The card number that the app's TripleDES encrypted (DESede/CBC/PKCS5Padding, Base64). */
	private static String decrypt(String cipherText) throws ApiServer.ApiException {
		try {
			Key key = SecretKeyFactory.getInstance("DESede").generateSecret(
					new DESedeKeySpec(CARD_KEY.getBytes(StandardCharsets.UTF_8)));
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key,
					new IvParameterSpec(CARD_IV.getBytes(StandardCharsets.UTF_8)));
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new ApiServer.ApiException(12, "银行卡号有误");
		}
	}
}
