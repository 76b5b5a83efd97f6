/*
 * Requests the message list, typed as JobOrder items, from the ordered-customers endpoint. The
 * constructor sends no fields, yet still creates an empty request parameter set.
 */
package com.cylerio.foreman.http.task.job;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class JobMessageListTask extends BaseHttpTask<List<JobOrder>>{
	/**
	 * 消息列表
	 */
	public JobMessageListTask() {
		mRequestParams=new RequestParams();
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/customer/getMyOrderedCustomers.json";
	}

	@Override
	public List<JobOrder> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
