/*
 * Fetches the detail of one construction sub-case from the sub_case_info endpoint, typed as
 * SolutionCaseDetail.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.SolutionCaseDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 施工详情
 * 
 */
public class GetSubSolutionCaseDetailTask extends
		BaseHttpTask<SolutionCaseDetail> {

	public GetSubSolutionCaseDetailTask(String subCaseId) {
		this.mRequestParams = new RequestParams();
		// The sub-case id is taken as a string and sent under the plain key id, not as the int
		// showcase_id that the sibling tasks send.
		this.mRequestParams.put("id", subCaseId);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//showcase/sub_case_info.json";
	}

	@Override
	public SolutionCaseDetail parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
