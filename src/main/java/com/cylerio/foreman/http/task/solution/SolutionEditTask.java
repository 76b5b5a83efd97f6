/*
 * Sends the edited fields of an existing solution case to the edit_case_info endpoint, with a
 * SolutionCaseSave as the declared result. Apart from showcase_id, its keys are the same ten that
 * SolutionSaveTask sends, and both tasks fill them from constructor arguments in the same order.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.SolutionCaseSave;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 修改解决方案
 * 
 */
public class SolutionEditTask extends BaseHttpTask<SolutionCaseSave> {

	public SolutionEditTask(int showcase_id, String housing_id,
			String housing_name, String room_style, String room_area,
			String house_type_id, String house_type_name, String cost,
			String start_date, String end_date, int renovation_way) {
		this.mRequestParams = new RequestParams();
		// showcase_id picks the solution to edit; the other fields are sent exactly as passed, and
		// all eleven keys are set every time.
		mRequestParams.put("showcase_id", showcase_id);
		mRequestParams.put("housing_id", housing_id);
		mRequestParams.put("housing_name", housing_name);
		mRequestParams.put("room_style", room_style);
		mRequestParams.put("room_area", room_area);
		mRequestParams.put("house_type_id", house_type_id);
		mRequestParams.put("house_type_name", house_type_name);
		mRequestParams.put("cost", cost);
		// start_date and end_date go out as the caller's strings, and no date format is applied or
		// checked here.
		mRequestParams.put("start_date", start_date);
		mRequestParams.put("end_date", end_date);
		// renovation_way is the only int besides showcase_id, and the library sends it as text, so
		// 2 becomes "2".
		mRequestParams.put("renovation_way", renovation_way);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//showcase/edit_case_info.json";
	}

	@Override
	public SolutionCaseSave parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}
}
