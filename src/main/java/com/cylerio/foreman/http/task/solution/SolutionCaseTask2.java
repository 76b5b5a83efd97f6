/*
 * Builds the request in the same two ways as SolutionCaseTask but aims it at the index endpoint,
 * with the result typed as a list of SolutionCase2. One constructor takes only a min_id string,
 * and the other takes the room count, style, cost range and min_id as ints.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.SolutionCase2;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取解决方案列表2
 * 
 */
public class SolutionCaseTask2 extends BaseHttpTask<List<SolutionCase2>> {

	public SolutionCaseTask2(String min_id) {
		this.mRequestParams = new RequestParams();
		// Only min_id is set here, and it is sent as the caller's string.
		mRequestParams.put("min_id", min_id);
	}

	public SolutionCaseTask2(int room_number, int room_style, int cost_range,
			int min_id) {
		this.mRequestParams = new RequestParams();
		// Each int is converted with String.valueOf, so cost_range 5 is sent as "5", and the four
		// keys are always present together.
		mRequestParams.put("room_number", String.valueOf(room_number));
		mRequestParams.put("room_style", String.valueOf(room_style));
		mRequestParams.put("cost_range", String.valueOf(cost_range));
		mRequestParams.put("min_id", String.valueOf(min_id));
	}

	@Override
	public String getUrl() {

		return "http://api.example/v1.1.4//showcase/index.json";
	}

	@Override
	public List<SolutionCase2> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}
}
