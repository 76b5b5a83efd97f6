/*
 * Builds the multipart request that attaches rendering images to a layout plan. The constructor
 * fills the inherited request parameters with the plan id, space, details and description, then
 * adds one file part per image, and getUrl names the add-images endpoint.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class AddImageTask extends BaseHttpTask<String>{
	/**
	 * 效果图添加
	 * @param blueprint_id
	 * @param room_space
	 * @param room_details
	 * @param desc
	 * @param fileList
	 * @throws FileNotFoundException
	 */
	public AddImageTask(String blueprint_id,String room_space,String room_details,String desc,List<File> fileList) throws FileNotFoundException {
		mRequestParams=new RequestParams();
		mRequestParams.add("blueprint_id", blueprint_id);
		mRequestParams.add("room_space", room_space);
		mRequestParams.add("room_details", room_details);
		mRequestParams.add("desc", desc);
		// Parts are numbered from one, so three files become image_1, image_2 and image_3. An
		// empty list sends only the text fields, and a missing file makes put throw
		// FileNotFoundException out of the constructor.
		for (int i = 0; i < fileList.size(); i++) {
			mRequestParams.put("image_"+(i+1), fileList.get(i));
		}
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/blueprint/addImages.json";
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
