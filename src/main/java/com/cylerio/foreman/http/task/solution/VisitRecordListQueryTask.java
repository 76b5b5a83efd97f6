/*
 * Fetches the visit logs still waiting to be reported from the visitLogs endpoint, typed as a list
 * of VisitRecord.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.VisitRecord;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取待上报列表
 * 
 */
public class VisitRecordListQueryTask extends BaseHttpTask<List<VisitRecord>> {

	public VisitRecordListQueryTask(int min_id) {
		this.mRequestParams = new RequestParams();
		// The min_id argument is sent under the key offise, so the request carries offise and no
		// min_id key.
		mRequestParams.put("offise", min_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//showcase/visitLogs.json";
	}

	@Override
	public List<VisitRecord> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
