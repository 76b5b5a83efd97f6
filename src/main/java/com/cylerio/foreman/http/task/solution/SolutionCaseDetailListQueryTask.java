/*
 * Lists the node details of one solution case from the detail endpoint, typed as a list of
 * SolutionCaseDetail.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.SolutionCaseDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取节点信息列表
 * 
 */
public class SolutionCaseDetailListQueryTask extends
		BaseHttpTask< List<SolutionCaseDetail>> {

	public SolutionCaseDetailListQueryTask(int showcase_id) {
		this.mRequestParams = new RequestParams();
		// Only showcase_id is sent. No paging key goes with it, so the request names the case and
		// nothing else.
		mRequestParams.put("showcase_id", showcase_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//showcase/detail.json";
	}

	@Override
	public List<SolutionCaseDetail> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
