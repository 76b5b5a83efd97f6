/*
 * Competes for an order: the constructor sends only order_id to the compete endpoint, and
 * parserJson maps the response text onto JobRobOrderRsult with fastjson, a different type from the
 * receive task's JobRobOrderRsultTwo.
 */
package com.cylerio.foreman.http.task.job;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.job.JobRobOrderRsult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class JobOrdersTask extends BaseHttpTask<JobRobOrderRsult>{
	
	public JobOrdersTask(String order_id) {
		mRequestParams=new RequestParams();
		mRequestParams.put("order_id", order_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/index/compete.json";
	}

	@Override
	public JobRobOrderRsult parserJson(String strJsonResp)
			throws JSONException {
		return JSON.parseObject(strJsonResp, JobRobOrderRsult.class);
	}

}
