/*
 * Marks one image of a layout plan as its thumbnail by sending the plan id and image id to the
 * set-thumbnail endpoint. The constructor fills the inherited request parameters, and CommonResult
 * is the declared result type.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class SetThumbTask extends BaseHttpTask<CommonResult>{
	/**
	 * 设置缩略图
	 * @param blueprint_id
	 * @param image_id
	 */
	public SetThumbTask(String blueprint_id,String image_id) {
		mRequestParams=new RequestParams();
		mRequestParams.add("blueprint_id", blueprint_id);
		mRequestParams.add("image_id", image_id);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/blueprint/setThumb.json";
	}

	@Override
	public CommonResult parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
