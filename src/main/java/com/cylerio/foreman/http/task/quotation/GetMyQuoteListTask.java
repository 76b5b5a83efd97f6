/*
 * Builds the request for a foreman's quote list, filtered by status and keyword and paged by
 * max_id and min_id. The constructor fills the inherited request parameters, getUrl names the
 * quoteList endpoint, and parserJson is the hook that turns the response text into a list of
 * Quote.
 */
package com.cylerio.foreman.http.task.quotation;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.quotation.Quote;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 工长报价列表
 * 
 */
public class GetMyQuoteListTask extends BaseHttpTask<List<Quote>> {

	/**
	 * 参数为null时不提交
	 * 
	 * @param keyword
	 *            搜索关键词
	 */
	public GetMyQuoteListTask(String status, String keyword, String max_id,
			String min_id) {
		// Only non-null arguments become keys, so new GetMyQuoteListTask(null, "kitchen", null,
		// null) sends just keyword=kitchen.
		this.mRequestParams = new RequestParams();
		if (status != null) {
			this.mRequestParams.put("status", status);
		}
		if (keyword != null) {
			mRequestParams.put("keyword", keyword);
		}
		if (max_id != null) {
			this.mRequestParams.put("max_id", max_id);
		}
		if (min_id != null) {
			this.mRequestParams.put("min_id", min_id);
		}
	}

	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4/quote/quoteList.json";
	}

	@Override
	public List<Quote> parserJson(String strJsonResp) throws JSONException {

		return null;
	}
}
