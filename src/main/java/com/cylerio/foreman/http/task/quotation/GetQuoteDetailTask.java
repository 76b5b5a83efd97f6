/*
 * Requests one quote's detail for a client from the quoteDetail endpoint, with the result typed as
 * QuoteDetail.
 */
package com.cylerio.foreman.http.task.quotation;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.quotation.QuoteDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 工地报价详情
 * 
 */
public class GetQuoteDetailTask extends BaseHttpTask<QuoteDetail> {

	public GetQuoteDetailTask(String client_id, String quote_id) {
		this.mRequestParams = new RequestParams();
		// client_id is added unconditionally, but quote_id only when non-null, so passing ("12",
		// null) sends only client_id=12.
		this.mRequestParams.add("client_id", client_id);
		if (quote_id != null) {
			this.mRequestParams.add("quote_id", quote_id);
		}
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/quote/quoteDetail.json";
	}

	@Override
	public QuoteDetail parserJson(String strJsonResp) throws JSONException {

		return null;
	}

}
