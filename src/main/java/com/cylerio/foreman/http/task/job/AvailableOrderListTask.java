/*
 * Requests the list of orders open for grabbing by sending the caller's flag as is_waiting to the
 * customer-list endpoint, with a list of JobOrder as the declared result type.
 */
package com.cylerio.foreman.http.task.job;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AvailableOrderListTask extends BaseHttpTask<List<JobOrder>>{
	/**
	 * 可抢单列表
	 * @param flag 作为is_waiting提交
	 */
	public AvailableOrderListTask(int flag) {
		mRequestParams=new RequestParams();
		// put with an int stores its decimal text, so a flag of 1 is sent as "1".
		mRequestParams.put("is_waiting", flag);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/customer/getCustomerList.json";
	}

	@Override
	public List<JobOrder> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
