/*
 * Adds a new construction node to a solution case through the add_sub_case endpoint by sending the
 * node name, the description and numbered photos, with a String as the declared result.
 */
package com.cylerio.foreman.http.task.solution;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 保存一个指定施工节点
 * 
 */
public class SolutionCaseNodeSaveTask extends BaseHttpTask<String> {

	public SolutionCaseNodeSaveTask(int showcase_id, String zx_node,
			String desc, List<File> files) {
		this.mRequestParams = new RequestParams();
		// Unlike the edit task, no node id is sent; showcase_id names the case.
		mRequestParams.put("showcase_id", showcase_id);
		mRequestParams.put("zx_node", zx_node);
		mRequestParams.put("desc", desc);

		// files must be non-null. Each file goes under image_N with N counting from 1, so an empty
		// list sends only the text fields.
		for (int i = 0; i < files.size(); i++) {
			try {
				mRequestParams.put("image_" + (i + 1), files.get(i));
			} catch (FileNotFoundException e) {
				// On FileNotFoundException that image is dropped and the loop goes on, which
				// leaves a gap in the numbering, such as image_1 and image_3 when the second file
				// is missing.
				e.printStackTrace();
			}
		}

	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//showcase/add_sub_case.json";
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
