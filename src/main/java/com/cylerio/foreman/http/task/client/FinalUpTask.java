/*
 * Submits a completion request for one build stage, sending only stage_id.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 完工申请
 *
 */
public class FinalUpTask extends BaseHttpTask<String>{
	public FinalUpTask(int stage_id) {
		mRequestParams = new RequestParams();
		mRequestParams.put("stage_id", stage_id);
	}
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/customer/complete_build_stage.json";
	}

	/**
	 * A success with an empty data field still reaches onSuccess, with a null String.
	 */
	@Override
	public String parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
