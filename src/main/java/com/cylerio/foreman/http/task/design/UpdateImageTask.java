/*
 * Edits the text attached to existing rendering images of a layout plan. The constructor sends the
 * plan id, image ids, space, details and description as text parameters, with no file parts, to
 * the update-images endpoint.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UpdateImageTask extends BaseHttpTask<CommonResult>{
	/**
	 * 修改效果图
	 * @param blueprint_id 布局方案id
	 * @param image_ids 效果图id
	 * @param room_space 空间
	 * @param room_details 细节
	 * @param desc 描述
	 */
	public UpdateImageTask(String blueprint_id,String image_ids,String room_space,String room_details,String desc) {
		mRequestParams=new RequestParams();
		mRequestParams.add("blueprint_id", blueprint_id);
		// image_ids is one string passed through unchanged and paired with a single set of space,
		// details and description values.
		mRequestParams.add("image_ids", image_ids);
		mRequestParams.add("room_space", room_space);
		mRequestParams.add("room_details", room_details);
		mRequestParams.add("desc", desc);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/blueprint/updateImages.json";
	}

	@Override
	public CommonResult parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
