/*
 * Deletes one cost change record of a build stage through the build cost delete endpoint.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 删除工地变更
 *
 */
public class DeleteUnderworkingChangeTask extends BaseHttpTask<String>{
	/**
	 * cost_id	删除的变更ID
	 */
	public DeleteUnderworkingChangeTask(int stage_id, int cost_id) {
		// The params are fixed here, so deleting another record needs a new task.
		mRequestParams = new RequestParams();
		mRequestParams.put("stage_id", stage_id);
		mRequestParams.put("cost_id", cost_id);
	}
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/customer/del_build_cost.json";
	}

	@Override
	public String parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
