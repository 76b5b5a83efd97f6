/*
 * Builds the heartbeat request and decodes its reply. The constructor sends the find_order flag,
 * an order id and a message id, and parserJson maps the whole response text onto JobHeartbeat with
 * fastjson.
 */
package com.cylerio.foreman.http.task.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.job.JobHeartbeat;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class JobHeartbeatTask extends BaseHttpTask<JobHeartbeat>{
	/**
	 * 心跳包接口
	 * @param find_order
	 * @param order_id
	 * @param others_msg_id
	 */
	public JobHeartbeatTask(int find_order,String order_id,String others_msg_id) {
		mRequestParams=new RequestParams();
		mRequestParams.put("find_order", find_order);
		mRequestParams.put("order_id", order_id);
		mRequestParams.put("others_msg_id", others_msg_id);
	}
	
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/index/heartbeat.json";
	}

	@Override
	public JobHeartbeat parserJson(String strJsonResp)
			throws JSONException {
		// The full response body is bound to JobHeartbeat by field name, and malformed text makes
		// fastjson throw JSONException.
		return JSON.parseObject(strJsonResp, JobHeartbeat.class);
	}

}
