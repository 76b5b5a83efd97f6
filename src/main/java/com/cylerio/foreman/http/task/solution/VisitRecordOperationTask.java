/*
 * Reports one pending visit log through the finishVisit endpoint, with a String as the declared
 * result.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 上报一条待上报日志
 * 
 */
public class VisitRecordOperationTask extends BaseHttpTask<String> {

	public VisitRecordOperationTask(int log_id) {
		this.mRequestParams = new RequestParams();
		// Only log_id is sent, as the decimal text of the int, such as log_id=7.
		mRequestParams.put("log_id", log_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//showcase/finishVisit.json";
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
