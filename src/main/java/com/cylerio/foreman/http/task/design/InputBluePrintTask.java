/*
 * Submits a layout plan with its housing, house type, style, budget and rendering files to the
 * input endpoint. The constructor writes the text fields first, then the numbered file parts, then
 * blueprint_id if one is given. It then adds fixed room_number and renovation_way values, the
 * budget, and a deletion list only when that list is non-empty.
 */
package com.cylerio.foreman.http.task.design;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.design.InputBluePrintResult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class InputBluePrintTask extends BaseHttpTask<InputBluePrintResult>{
	
	/**
	 * 录入布局方案
	 * @param name 布局方案名称
	 * @param desc 布局方案描述
	 * @param housing_id 小区id
	 * @param housing_name 小区名称
	 * @param house_type_id 房型id
	 * @param house_type_name 房型名称
	 * @param house_type_area 房型面积
	 * @param isPrivate 是否为私有图
	 * @param room_style
	 * @param blueprint_id 布局方案id，为null时不提交
	 * @param imageFileList 效果图
	 * @param budget
	 * @param hxImageIds 要删除的图片id，为空时不提交
	 * @throws FileNotFoundException 
	 */
	public InputBluePrintTask(
			String name,
			String desc,
			String housing_id,
			String housing_name,
			String house_type_id,
			String house_type_name,
			String house_type_area,
			int isPrivate,
			String room_style,
			String blueprint_id,
			List<File> imageFileList,
			float budget,
			String hxImageIds) throws FileNotFoundException {
		mRequestParams=new RequestParams();
		mRequestParams.add("name", name);
		mRequestParams.add("desc", desc);
		mRequestParams.add("housing_id", housing_id);
		mRequestParams.add("housing_name", housing_name);
		mRequestParams.add("house_type_id", house_type_id);
		mRequestParams.add("house_type_name", house_type_name);
		mRequestParams.add("house_type_area", house_type_area);
		// isPrivate is concatenated with an empty string, so 1 is sent as "1".
		mRequestParams.add("is_private", isPrivate+"");
		mRequestParams.add("room_style", room_style);
		// A null list adds no file parts; otherwise files become image_1, image_2 and so on, and
		// put throws FileNotFoundException for a missing file.
		if(imageFileList != null){
			for (int i = 0; i < imageFileList.size(); i++) {
				mRequestParams.put("image_"+(i+1), imageFileList.get(i));
			}
		}
		
		// A null blueprint_id omits the key entirely rather than sending an empty value.
		if(blueprint_id!=null)
			mRequestParams.add("blueprint_id", blueprint_id);
		
		// room_number and renovation_way are always sent as the fixed strings "0" and "2", since
		// no constructor argument feeds them.
		mRequestParams.add("room_number", String.valueOf(0));
		// String.valueOf on a float keeps a decimal point, so a budget of 12 goes out as "12.0".
		mRequestParams.add("budget", String.valueOf(budget));
		mRequestParams.add("renovation_way", String.valueOf(2));
		
		// Both null and an empty string skip images_to_delete, so the key appears only when at
		// least one character of ids is given.
		if(hxImageIds!=null && hxImageIds.length() > 0)
			mRequestParams.add("images_to_delete", hxImageIds);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/blueprint/inputBluePrint.json";
	}

	@Override
	public InputBluePrintResult parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
