/*
 * Loads the delay records of one build stage as a List<DelayItem>, sending only stage_id.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.DelayItem;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 延期信息
 *
 */
public class DelayInfoTask extends BaseHttpTask<List<DelayItem>>{
	public DelayInfoTask(int stage_id) {
		mRequestParams = new RequestParams();
		mRequestParams.put("stage_id", stage_id);
	}
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/customer/get_build_delay.json";
	}

	/**
	 * For a list, call setBeanClass(DelayItem.class, TYPE_ARRAY) so that the base class uses
	 * parseArray on the payload.
	 */
	@Override
	public List<DelayItem> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
