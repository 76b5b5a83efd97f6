/*
 * Requests layout plans from the list endpoint, either unfiltered or filtered by room count, style
 * and cost range. Both constructors turn their int arguments into decimal strings before adding
 * them to the inherited request parameters.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetBlueprintListTask extends BaseHttpTask<List<BluePrintList>>{
	
	/**
	 * 获取布局方案列表
	 * @param min_id
	 */
	public GetBlueprintListTask(int min_id) {
		// Only min_id is sent in this form, so the request carries no filter fields at all.
		mRequestParams=new RequestParams();
		mRequestParams.add("min_id", String.valueOf(min_id));
	}
	/**
	 * Sends the same min_id after three filter fields; a value of 3 for room_number goes out as
	 * the text "3".
	 */
	public GetBlueprintListTask(int room_number,int room_style,int cost_range, int min_id) {
		mRequestParams=new RequestParams();
		mRequestParams.add("room_number", String.valueOf(room_number));
		mRequestParams.add("room_style", String.valueOf(room_style));
		mRequestParams.add("cost_range", String.valueOf(cost_range));
		mRequestParams.add("min_id", String.valueOf(min_id));
	}
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/blueprint/blist.json";
	}

	@Override
	public List<BluePrintList> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
