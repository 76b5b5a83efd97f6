package com.cylerio.foreman.http.task.job;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class JobMessageOperationTask extends BaseHttpTask<String>{
	
	public JobMessageOperationTask(String todo_id,int choice) {
		mRequestParams=new RequestParams();
		mRequestParams.put("todo_id", todo_id);
		mRequestParams.put("choice", choice);
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/index/processTodo.json";
	}

	@Override
	public String parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
