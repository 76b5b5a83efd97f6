/*
 * Deletes one delay record of a build stage, identified by stage_id and delay_id.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 删除延期信息
 *
 */
public class DeleteDelayTask extends BaseHttpTask<String>{
	/**
	 * delay_id	删除的延期ID
	 */
	public DeleteDelayTask(int stage_id, int delay_id) {
		// Both ints go in through put and are sent as their decimal strings.
		mRequestParams = new RequestParams();
		mRequestParams.put("stage_id", stage_id);
		mRequestParams.put("delay_id", delay_id);
	}
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/customer/del_build_delay.json";
	}

	/**
	 * The String result stays null on success unless a bean class is set.
	 */
	@Override
	public String parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
