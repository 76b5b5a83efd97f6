/*
 * Saves a quote template through the saveQuotemode endpoint, with a CommonResultList as the
 * declared result.
 */
package com.cylerio.foreman.http.task.quotation;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommonResultList;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 保存报价模板
 * 
 */
public class SaveQuoteModelTask extends BaseHttpTask<CommonResultList> {

	public SaveQuoteModelTask(String update_data) {
		this.mRequestParams = new RequestParams();
		// The whole template travels as the single update_data string. No other key is sent, and
		// the text is passed as given, with no checks here.
		mRequestParams.put("update_data", update_data);
	}

	@Override
	public String getUrl() {

		return "http://api.example/v1.1.4/quote/saveQuotemode.json";
	}

	@Override
	public CommonResultList parserJson(String strJsonResp) throws JSONException {

		return null;
	}

}
