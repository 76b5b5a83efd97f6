/*
 * Requests the rendering-image list of one layout plan by sending only blueprint_id to the images
 * endpoint, with a list of XgImage as the declared result type; the inherited request parameters
 * hold that single field.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.design.XgImage;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetBlueprintXgImagesTask extends BaseHttpTask<List<XgImage>>{
	/**
	 * 获取布局方案效果图列表
	 * @param blueprint_id
	 */
	public GetBlueprintXgImagesTask(String blueprint_id) {
		mRequestParams=new RequestParams();
		mRequestParams.add("blueprint_id", blueprint_id);
	}
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/blueprint/xgImages.json";
	}

	@Override
	public List<XgImage> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
