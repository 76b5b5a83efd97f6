/*
 * Requests a quote template's detail from the readQuotemode endpoint, typed as QuoteDetail. No
 * arguments are taken, so the constructor only creates an empty parameter set, and getUrl and
 * parserJson supply the endpoint and the result hook.
 */
package com.cylerio.foreman.http.task.quotation;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.quotation.QuoteDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 报价模板详情
 * 
 */
public class GetQuoteDetailModelTask extends BaseHttpTask<QuoteDetail> {

	public GetQuoteDetailModelTask() {

		this.mRequestParams = new RequestParams();
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/quote/readQuotemode.json";
	}

	@Override
	public QuoteDetail parserJson(String strJsonResp) throws JSONException {
		
		return null;
	}
}
