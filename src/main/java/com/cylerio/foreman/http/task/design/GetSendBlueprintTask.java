/*
 * Pairs a client id with a layout plan id in the inherited request parameters and targets the
 * client send-blueprint endpoint, declaring CommonResult as its result; both values go out as
 * plain text fields in the order client id, then plan id.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class GetSendBlueprintTask extends BaseHttpTask<CommonResult>{
	
	/**
	 * 发送布局方案到用户手机
	 * @param client_id
	 * @param blueprint_id
	 */
	public GetSendBlueprintTask(String client_id,String blueprint_id) {
		mRequestParams=new RequestParams();
		mRequestParams.add("client_id", client_id);
		mRequestParams.add("blueprint_id", blueprint_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/client/sendBlueprint.json";
	}

	@Override
	public CommonResult parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
