/*
 * Asks for rendering images to be removed from a layout plan by sending the plan id and the image
 * ids as two text parameters to the delete-images endpoint, with the shared CommonResult as the
 * declared result type.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class DelImageTask extends BaseHttpTask<CommonResult>{
	
	/**
	 * 删除效果图
	 * @param blueprint_id 布局方案id
	 * @param image_ids 要删除的效果图id
	 */
	public DelImageTask(String blueprint_id,String image_ids) {
		mRequestParams=new RequestParams();
		mRequestParams.add("blueprint_id", blueprint_id);
		// image_ids is sent exactly as passed, so any joining of several ids happens before this
		// constructor is called.
		mRequestParams.add("image_ids", image_ids);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/blueprint/deleteImages.json";
	}

	@Override
	public CommonResult parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
