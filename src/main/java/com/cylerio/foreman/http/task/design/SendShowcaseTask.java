/*
 * Posts a client id and a showcase id to the client send-showcase endpoint, declaring CommonResult
 * as the result. The constructor adds both values as plain text parameters and nothing else, so no
 * plan or image data travels with them.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class SendShowcaseTask extends BaseHttpTask<CommonResult>{
	/**
	 * 发送效果图到用户手机
	 * @param client_id
	 * @param showcase_id
	 */
	public SendShowcaseTask(String client_id,String showcase_id) {
		mRequestParams=new RequestParams();
		mRequestParams.add("client_id", client_id);
		mRequestParams.add("showcase_id", showcase_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/client/sendShowcase.json";
	}

	@Override
	public CommonResult parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
