/*
 * Stand-in API server: the app's version, the base options and the city lists.
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CommonApi {

	static void register(final ApiServer server) {
		server.route("version/index.json", call -> server.state.getJSONObject("version"));
		server.route("constants/public_base_options.json",
				call -> server.state.getJSONObject("base_options"));
		server.route("constants/all_area_options.json", call -> server.list("cities"));
		server.route("constants/area_layer_options.json", call -> {
			JSONArray open = new JSONArray();
			for (Object city : server.list("cities")) {
				if (((JSONObject) city).getBooleanValue("open")) {
					open.add(city);
				}
			}
			return open;
		});
	}
}
