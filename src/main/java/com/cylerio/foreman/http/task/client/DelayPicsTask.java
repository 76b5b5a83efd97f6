/*
 * Deletes a showcase picture by posting stage_id and demo_id to the showcase delete endpoint.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 删除展示图片
 *
 */
public class DelayPicsTask extends BaseHttpTask<String>{
	/**
	 * stage_id is put as an int and demo_id as a string; both are sent as text values.
	 */
	public DelayPicsTask(int stage_id,String demo_id) {
		mRequestParams = new RequestParams();
		mRequestParams.put("stage_id", stage_id);
		mRequestParams.put("demo_id", demo_id);
	}
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/showcase/del_showcase.json";
	}

	@Override
	public String parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
