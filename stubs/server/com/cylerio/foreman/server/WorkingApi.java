/*
 * Stand-in API server: clients under construction: stages, scene photos, delays and fee changes.
 *
 * State: a client under construction is one of the shared "clients" after the deal (states 6 or
 * more) with a construction node (node 1-6: 开工, 水电, 泥木, 油漆, 竣工, 巡查), of the foreman
 * store_id; its order_id names its order, and contract_time, pay_total (fen) and last_time come
 * with it. "build_stages": a stage of an order (status 0 editable, 1 submitted for acceptance;
 * rebuild 1 when sent back); "build_images": a stage's material photos under a mark;
 * "scene_demos": the demo photos each node asks for; "scene_photos": the photo taken for a demo in
 * a stage; "build_delays", "build_costs"; "order_remarks" (shared with DealApi): notes on an
 * order, the foreman's with author_type "designer".
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.server.ApiServer.ApiException;
import com.cylerio.foreman.server.ApiServer.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class WorkingApi {

	private static final int PAGE_SIZE = 10;

	/** The marks of the material photos of a stage, in the order of the detail's lists. */
	private static final List<String> MARKS = Arrays.asList("first", "second", "statement",
			"warranty");

	static void register(final ApiServer server) {
		server.route("customer/build_customer_lists.json", call -> {
			JSONObject user = call.user();
			List<JSONObject> builds = new ArrayList<JSONObject>();
			for (Object o : server.list("clients")) {
				JSONObject client = (JSONObject) o;
				if (isBuilding(client, user)) {
					builds.add(client);
				}
			}
			builds.sort(Comparator.comparingLong((JSONObject b) -> b.getLongValue("last_time"))
					.reversed());
			int page = call.intParam("page", 1);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < builds.size()
					&& i < page * PAGE_SIZE; i++) {
				JSONObject client = builds.get(i);
				JSONObject item = new JSONObject();
				item.put("user_id", client.get("id"));
				item.put("order_id", client.get("order_id"));
				for (String key : new String[] { "name", "sex", "mobile", "district_name", "node",
						"last_time" }) {
					item.put(key, client.get(key));
				}
				item.put("house_name", client.get("housing_name"));
				list.add(item);
			}
			JSONObject data = new JSONObject();
			data.put("totalpage", (builds.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			data.put("list", list);
			return data;
		});
		server.route("customer/get_customer_base_info.json", call -> {
			JSONObject build = build(server, call, call.param("order_id"));
			JSONObject data = new JSONObject();
			data.put("contract_time", build.getString("contract_time"));
			data.put("pay_total", build.getIntValue("pay_total"));
			return data;
		});
		server.route("customer/customer_details.json", call -> {
			JSONObject build = build(server, call, call.param("order_id"));
			if (!call.param("user_id").equals(build.getString("id"))) {
				throw new ApiException(404, "记录不存在");
			}
			JSONObject stage = null;
			for (Object o : server.list("build_stages")) {
				JSONObject s = (JSONObject) o;
				if (s.getIntValue("order_id") == build.getIntValue("order_id")
						&& s.getIntValue("node_id") == build.getIntValue("node")) {
					stage = s;
				}
			}
			if (stage == null) {
				throw new ApiException(404, "记录不存在");
			}
			int stageId = stage.getIntValue("id");
			JSONObject data = new JSONObject();
			data.put("stage_id", stageId);
			data.put("node_id", stage.get("node_id"));
			data.put("status", stage.get("status"));
			data.put("rebuild", stage.get("rebuild"));
			data.put("last_time", stage.getString("last_time"));
			data.put("demo_nums", demos(server, stage).size());
			data.put("case_nums", of(server, "scene_photos", stageId).size());
			data.put("one_lists", images(server, stageId, "first"));
			data.put("two_lists", images(server, stageId, "second"));
			data.put("statement", images(server, stageId, "statement"));
			data.put("warranty", images(server, stageId, "warranty"));
			data.put("build_cost_sn", of(server, "build_costs", stageId).isEmpty() ? ""
					: "BG" + stageId);
			data.put("build_delay_sn", of(server, "build_delays", stageId).isEmpty() ? ""
					: "YQ" + stageId);
			return data;
		});
		server.route("customer/upload_material_images.json", call -> {
			JSONObject stage = editableStage(server, call);
			String mark = call.param("mark");
			if (!MARKS.contains(mark)) {
				throw new ApiException(2, "资料类型有误");
			}
			// The images kept are those named in old_imgs ("7,9,"); the files sent come after them.
			Set<String> kept = new HashSet<String>(Arrays.asList(call.param("old_imgs", "")
					.split(",")));
			Iterator<Object> it = server.list("build_images").iterator();
			while (it.hasNext()) {
				JSONObject image = (JSONObject) it.next();
				if (image.getIntValue("stage_id") == stage.getIntValue("id")
						&& mark.equals(image.getString("mark"))
						&& !kept.contains(image.getString("id"))) {
					it.remove();
				}
			}
			for (int i = 1; call.files.containsKey("image_" + i); i++) {
				JSONObject image = new JSONObject();
				image.put("id", server.nextId("build_images"));
				image.put("stage_id", stage.get("id"));
				image.put("mark", mark);
				image.put("img_path", call.files.get("image_" + i));
				image.put("thumb_path", call.files.get("image_" + i));
				server.list("build_images").add(image);
			}
			touch(server, call, stage);
			return null;
		});
		server.route("customer/complete_build_stage.json", call -> {
			JSONObject stage = stage(server, call);
			if (stage.getIntValue("status") != 0) {
				throw new ApiException(3, "当前阶段已提交验收");
			}
			if (of(server, "scene_photos", stage.getIntValue("id")).size() < demos(server, stage)
					.size()) {
				throw new ApiException(4, "现场照片未拍完");
			}
			stage.put("status", 1);
			stage.put("rebuild", 0);
			touch(server, call, stage);
			return null;
		});
		server.route("showcase/get_showcase_lists.json", call -> {
			JSONObject stage = stage(server, call);
			JSONArray list = new JSONArray();
			for (JSONObject demo : demos(server, stage)) {
				JSONObject photo = scenePhoto(server, stage.getIntValue("id"), demo.getString("id"));
				JSONObject item = new JSONObject();
				item.put("demo_id", demo.getString("id"));
				item.put("demo_title", demo.get("title"));
				item.put("demo_remark", demo.get("remark"));
				item.put("demo_thumb_path", demo.get("thumb_path"));
				item.put("scene_iid", photo == null ? 0 : photo.getIntValue("id"));
				item.put("scene_img_path", photo == null ? "" : photo.getString("img_path"));
				item.put("scene_thumb_path", photo == null ? "" : photo.getString("thumb_path"));
				list.add(item);
			}
			return list;
		});
		server.route("showcase/upload_showcase_images.json", call -> {
			JSONObject stage = editableStage(server, call);
			int stageId = stage.getIntValue("id");
			// Each demo keeps the photo named in old_imgs ([{"tag":demo id,"iid":photo id}]), or
			// takes the file sent under its demo id; any other photo of the stage goes.
			Set<String> kept = new HashSet<String>();
			String old = call.param("old_imgs", "");
			if (!old.isEmpty()) {
				for (Object o : JSON.parseArray(old)) {
					kept.add(((JSONObject) o).getString("iid"));
				}
			}
			Iterator<Object> it = server.list("scene_photos").iterator();
			while (it.hasNext()) {
				JSONObject photo = (JSONObject) it.next();
				if (photo.getIntValue("stage_id") == stageId
						&& (!kept.contains(photo.getString("id"))
								|| call.files.containsKey(photo.getString("demo_id")))) {
					it.remove();
				}
			}
			for (JSONObject demo : demos(server, stage)) {
				String url = call.files.get(demo.getString("id"));
				if (url != null) {
					JSONObject photo = new JSONObject();
					photo.put("id", server.nextId("scene_photos"));
					photo.put("stage_id", stageId);
					photo.put("demo_id", demo.getString("id"));
					photo.put("img_path", url);
					photo.put("thumb_path", url);
					server.list("scene_photos").add(photo);
				}
			}
			touch(server, call, stage);
			return null;
		});
		server.route("showcase/del_showcase.json", call -> {
			JSONObject stage = stage(server, call);
			JSONObject photo = scenePhoto(server, stage.getIntValue("id"), call.param("demo_id"));
			if (photo == null) {
				throw new ApiException(404, "照片不存在");
			}
			server.list("scene_photos").remove(photo);
			touch(server, call, stage);
			return null;
		});
		server.route("customer/get_build_delay.json", call -> {
			JSONObject stage = stage(server, call);
			JSONArray list = new JSONArray();
			for (JSONObject delay : of(server, "build_delays", stage.getIntValue("id"))) {
				JSONObject item = new JSONObject();
				for (String key : new String[] { "id", "days", "completed_date", "cause" }) {
					item.put(key, delay.get(key));
				}
				list.add(item);
			}
			return list;
		});
		server.route("customer/update_build_delay.json", call -> {
			JSONObject stage = editableStage(server, call);
			int days = call.intParam("days", 0);
			if (days <= 0) {
				throw new ApiException(2, "延期天数有误");
			}
			String completedDate = call.param("completed_date");
			String cause = call.param("cause");
			// A stage has one delay form: the first update makes it, later ones change it.
			List<JSONObject> delays = of(server, "build_delays", stage.getIntValue("id"));
			JSONObject delay;
			if (delays.isEmpty()) {
				delay = new JSONObject();
				delay.put("id", server.nextId("build_delays"));
				delay.put("stage_id", stage.get("id"));
				server.list("build_delays").add(delay);
			} else {
				delay = delays.get(0);
			}
			delay.put("days", days);
			delay.put("completed_date", completedDate);
			delay.put("cause", cause);
			touch(server, call, stage);
			return null;
		});
		server.route("customer/del_build_delay.json", call -> {
			JSONObject stage = stage(server, call);
			JSONObject delay = server.own("build_delays", call.param("delay_id"), "stage_id", stage);
			server.list("build_delays").remove(delay);
			touch(server, call, stage);
			return null;
		});
		server.route("customer/get_build_cost.json", call -> {
			JSONObject stage = stage(server, call);
			JSONArray list = new JSONArray();
			int add = 0;
			int ded = 0;
			for (JSONObject cost : of(server, "build_costs", stage.getIntValue("id"))) {
				list.add(cost);
				if (cost.getIntValue("cost_type") == 1) {
					add += cost.getIntValue("total");
				} else {
					ded += cost.getIntValue("total");
				}
			}
			JSONObject data = new JSONObject();
			data.put("list", list);
			data.put("add_cost_total", add);
			data.put("ded_cost_total", ded);
			return data;
		});
		server.route("customer/update_build_cost.json", call -> {
			JSONObject stage = editableStage(server, call);
			JSONArray items;
			try {
				items = JSON.parseArray(call.param("cost_lists"));
			} catch (RuntimeException e) {
				throw new ApiException(2, "变更单格式有误");
			}
			// Checked whole before any item is kept, so a refused list changes nothing.
			List<JSONObject> costs = new ArrayList<JSONObject>();
			for (Object o : items) {
				JSONObject item = (JSONObject) o;
				String type = item.getString("cost_type");
				if (!"1".equals(type) && !"-1".equals(type)) {
					throw new ApiException(2, "变更类型有误");
				}
				BigDecimal number = item.getBigDecimal("cost_number");
				BigDecimal price = item.getBigDecimal("cost_price");
				if (number == null || price == null) {
					throw new ApiException(2, "请填写数量和单价");
				}
				JSONObject cost = new JSONObject();
				cost.put("stage_id", stage.get("id"));
				cost.put("cost_type", Integer.parseInt(type));
				cost.put("cost_name", item.getString("cost_name"));
				cost.put("cost_number", number);
				cost.put("cost_price", price.intValue());
				cost.put("total", number.multiply(price).setScale(0, BigDecimal.ROUND_HALF_UP)
						.intValue());
				cost.put("cause", item.getString("cause"));
				cost.put("add_time", String.valueOf(now()));
				costs.add(cost);
			}
			for (JSONObject cost : costs) {
				cost.put("id", server.nextId("build_costs"));
				server.list("build_costs").add(cost);
			}
			touch(server, call, stage);
			return null;
		});
		server.route("customer/del_build_cost.json", call -> {
			JSONObject stage = editableStage(server, call);
			JSONObject cost = server.own("build_costs", call.param("cost_id"), "stage_id", stage);
			server.list("build_costs").remove(cost);
			touch(server, call, stage);
			return null;
		});
		// the task's URL has a doubled slash ("v1.1.4//customer/addRemark.json"), which the HTTP
		// client folds into one
		server.route("customer/addRemark.json", call -> {
			JSONObject user = call.user();
			JSONObject remark = new JSONObject();
			remark.put("id", server.nextId("order_remarks"));
			remark.put("order_id", Integer.parseInt(call.param("order_id")));
			remark.put("remark", call.param("remark"));
			remark.put("add_time", String.valueOf(now()));
			remark.put("author_type", "designer");
			remark.put("author_id", user.get("id"));
			server.list("order_remarks").add(remark);
			return null;
		});
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static boolean isBuilding(JSONObject client, JSONObject user) {
		return client.getIntValue("store_id") == user.getIntValue("id")
				&& client.getIntValue("states") >= 6 && client.getIntValue("node") >= 1;
	}

	/** The caller's client under construction whose order has that id. */
	private static JSONObject build(ApiServer server, Call call, Object orderId)
			throws ApiException {
		JSONObject user = call.user();
		for (Object o : server.list("clients")) {
			JSONObject client = (JSONObject) o;
			if (String.valueOf(orderId).equals(client.getString("order_id"))
					&& isBuilding(client, user)) {
				return client;
			}
		}
		throw new ApiException(404, "记录不存在");
	}

	/** The stage named by the stage_id parameter, of one of the caller's orders. */
	private static JSONObject stage(ApiServer server, Call call) throws ApiException {
		JSONObject stage = server.find("build_stages", call.param("stage_id"));
		build(server, call, stage.get("order_id"));
		return stage;
	}

	/** As stage(), for a change: only a stage not yet submitted (status 0) takes one. */
	private static JSONObject editableStage(ApiServer server, Call call) throws ApiException {
		JSONObject stage = stage(server, call);
		if (stage.getIntValue("status") != 0) {
			throw new ApiException(3, "当前资料不可编辑");
		}
		return stage;
	}

	/** Marks the stage and its client as changed now. */
	private static void touch(ApiServer server, Call call, JSONObject stage) throws ApiException {
		stage.put("last_time", String.valueOf(now()));
		build(server, call, stage.get("order_id")).put("last_time", now());
	}

	/** The items of a list that belong to a stage. */
	private static List<JSONObject> of(ApiServer server, String list, int stageId) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Object o : server.list(list)) {
			if (((JSONObject) o).getIntValue("stage_id") == stageId) {
				items.add((JSONObject) o);
			}
		}
		return items;
	}

	/** The demo photos that the stage's node asks for. */
	private static List<JSONObject> demos(ApiServer server, JSONObject stage) {
		List<JSONObject> demos = new ArrayList<JSONObject>();
		for (Object o : server.list("scene_demos")) {
			if (((JSONObject) o).getIntValue("node_id") == stage.getIntValue("node_id")) {
				demos.add((JSONObject) o);
			}
		}
		return demos;
	}

	private static JSONObject scenePhoto(ApiServer server, int stageId, String demoId) {
		for (JSONObject photo : of(server, "scene_photos", stageId)) {
			if (demoId.equals(photo.getString("demo_id"))) {
				return photo;
			}
		}
		return null;
	}

	/** A stage's material photos under a mark, as {iid, img_path, thumb_path}. */
	private static JSONArray images(ApiServer server, int stageId, String mark) {
		JSONArray list = new JSONArray();
		for (JSONObject image : of(server, "build_images", stageId)) {
			if (mark.equals(image.getString("mark"))) {
				JSONObject item = new JSONObject();
				item.put("iid", image.get("id"));
				item.put("img_path", image.get("img_path"));
				item.put("thumb_path", image.get("thumb_path"));
				list.add(item);
			}
		}
		return list;
	}
}
