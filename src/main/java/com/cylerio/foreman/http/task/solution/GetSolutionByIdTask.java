/*
 * Fetches one solution case by its numeric id from the case_info endpoint, with the result typed
 * as SolutionCaseModifyDetail.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.SolutionCaseModifyDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 通过id获取解决方案返回跟新修改信息
 * 
 */
public class GetSolutionByIdTask extends
		BaseHttpTask<SolutionCaseModifyDetail> {

	public GetSolutionByIdTask(int showcase_id) {
		this.mRequestParams = new RequestParams();
		// The int is handed straight to the library, which sends it as text, so 42 goes out as
		// showcase_id=42.
		mRequestParams.put("showcase_id", showcase_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//showcase/case_info.json";
	}

	@Override
	public SolutionCaseModifyDetail parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
