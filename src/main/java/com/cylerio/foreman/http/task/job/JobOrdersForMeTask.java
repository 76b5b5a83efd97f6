/*
 * Posts an order_id to the order-receive endpoint so the order is assigned to the caller.
 * parserJson decodes the whole response with fastjson into JobRobOrderRsultTwo, so malformed text
 * surfaces as JSONException.
 */
package com.cylerio.foreman.http.task.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.job.JobRobOrderRsultTwo;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 派给自己
 *
 */
public class JobOrdersForMeTask extends BaseHttpTask<JobRobOrderRsultTwo>{
	/**
	 * @param order_id 订单ID
	 */
	public JobOrdersForMeTask(String order_id) {
		mRequestParams=new RequestParams();
		mRequestParams.put("order_id", order_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/customer/orderReceive.json";
	}

	@Override
	public JobRobOrderRsultTwo parserJson(String strJsonResp)
			throws JSONException {
		return JSON.parseObject(strJsonResp, JobRobOrderRsultTwo.class);
	}

}
