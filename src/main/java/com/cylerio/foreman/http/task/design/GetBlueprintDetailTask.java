/*
 * Fetches one layout plan's details: the constructor puts the single blueprint_id text parameter
 * into the inherited request parameters, getUrl points at the detail endpoint, and BlueprintDetail
 * is the declared result type.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.design.BlueprintDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class GetBlueprintDetailTask extends BaseHttpTask<BlueprintDetail>{
	/**
	 * 获取布局方案详情
	 * @param blueprint_id
	 */
	public GetBlueprintDetailTask(String blueprint_id) {
		mRequestParams=new RequestParams();
		mRequestParams.add("blueprint_id", blueprint_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/blueprint/detail.json";
	}

	@Override
	public BlueprintDetail parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
