/*
 * Submits an edited construction node, with its text and photos, to the edit_sub_case endpoint,
 * with a String as the declared result. All the work happens in the constructor, and getUrl and
 * parserJson only supply the endpoint and the result hook.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 提交修改后的施工节点信息
 * 
 */
public class SolutionCaseNodeModifyTask extends BaseHttpTask<String> {

	public SolutionCaseNodeModifyTask(int id, String zx_node, String desc,
			List<File> files) {
		
		this.mRequestParams = new RequestParams();
		// The node is picked by its own id here, while the matching save task names the parent
		// case by showcase_id.
		mRequestParams.put("id",id);
		mRequestParams.put("zx_node", zx_node);
		mRequestParams.put("desc", desc);

		// files must not be null, because size() is called on it, and an empty list adds no image
		// keys. Keys are 1-based, so three files become image_1, image_2 and image_3.
		for (int i = 0; i < files.size(); i++) {
			try {
				mRequestParams.put(
						"image_" + (i + 1), files.get(i));
			} catch (FileNotFoundException e) {
				// A file that cannot be opened is skipped after its stack trace is printed, and
				// the numbering does not close up: if the second of three is missing, only image_1
				// and image_3 are sent.
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//showcase/edit_sub_case.json";
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {

		return null;
	}

}
