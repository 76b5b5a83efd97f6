/*
 * Saves a foreman's quote through the saveQuote endpoint by sending three fields, with a
 * CommonResultList as the declared result.
 */
package com.cylerio.foreman.http.task.quotation;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommonResultList;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 保存工长报价
 * 
 */
public class PostSaveQuoteTask extends BaseHttpTask<CommonResultList> {

	public PostSaveQuoteTask(String client_id, String update_data, int is_send) {

		this.mRequestParams = new RequestParams();
		// The keys are fixed as quote_id, update_data and is_send, and the first constructor
		// argument supplies quote_id. is_send is an int, so the library sends its text form: 1
		// goes out as "1".
		mRequestParams.put("quote_id", client_id);
		mRequestParams.put("update_data", update_data);
		mRequestParams.put("is_send", is_send);
	}

	@Override
	public String getUrl() {

		return "http://api.example/v1.1.4/quote/saveQuote.json";
	}

	@Override
	public CommonResultList parserJson(String strJsonResp) throws JSONException
	{

		return null;

	}
}
