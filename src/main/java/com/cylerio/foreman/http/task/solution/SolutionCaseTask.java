/*
 * Requests solution cases from the lists endpoint, typed as a list of SolutionCase. One
 * constructor pages by min_id alone, and the other also filters by room count, style and cost
 * range.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.SolutionCase;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取解决方案列表
 * 
 */
public class SolutionCaseTask extends BaseHttpTask<List<SolutionCase>> {

	public SolutionCaseTask(String min_id) {
		this.mRequestParams = new RequestParams();
		// min_id is passed through as given, and this form sends no filter keys.
		mRequestParams.put("min_id", min_id);
	}

	public SolutionCaseTask(int room_number, int room_style, int cost_range,
			int min_id) {
		this.mRequestParams = new RequestParams();
		// All four ints are turned into strings before sending, so (3, 2, 1, 0) yields
		// room_number=3, room_style=2, cost_range=1 and min_id=0. Every key is always set, so no
		// filter can be left out.
		mRequestParams.put("room_number", String.valueOf(room_number));
		mRequestParams.put("room_style", String.valueOf(room_style));
		mRequestParams.put("cost_range", String.valueOf(cost_range));
		mRequestParams.put("min_id", String.valueOf(min_id));
	}

	@Override
	public String getUrl() {

		return "http://api.example/v1.1.4//showcase/lists.json";
	}

	@Override
	public List<SolutionCase> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}
}
