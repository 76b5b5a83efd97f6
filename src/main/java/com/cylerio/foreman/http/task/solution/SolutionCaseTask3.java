/*
 * Requests one page of solution cases from the case_lists endpoint, and the result is a single
 * SolutionCase3, not a list.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.SolutionCase3;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 分页获取解决方案列表
 * 
 */
public class SolutionCaseTask3 extends BaseHttpTask<SolutionCase3> {

	public SolutionCaseTask3(int page) {
		this.mRequestParams = new RequestParams();
		// Paging uses a page number here, not the min_id key of the other list tasks, and the int
		// is sent as text, such as page=2.
		mRequestParams.put("page", page);
	}

	@Override
	public String getUrl() {

		return "http://api.example/v1.1.4/showcase/case_lists.json";
	}

	@Override
	public SolutionCase3 parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}
}
