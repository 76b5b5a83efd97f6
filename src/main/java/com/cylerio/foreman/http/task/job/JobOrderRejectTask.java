/*
 * Rejects an order by sending only its order_id to the reject endpoint. parserJson then passes the
 * raw response to fastjson's parseObject with String.class as the target type.
 */
package com.cylerio.foreman.http.task.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class JobOrderRejectTask extends BaseHttpTask<String>{
	
	public JobOrderRejectTask(String order_id) {
		mRequestParams=new RequestParams();
		mRequestParams.put("order_id", order_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/customer/rejectOrder.json";
	}

	@Override
	public String parserJson(String strJsonResp)
			throws JSONException {
		return JSON.parseObject(strJsonResp, String.class);
	}

}
