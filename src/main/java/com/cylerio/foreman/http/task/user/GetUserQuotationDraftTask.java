/*
 * Fetches the saved quotation draft from its endpoint, sending no request fields, with String as
 * the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 获取报价草稿
 */
public class GetUserQuotationDraftTask extends BaseHttpTask<String> {

    private String url = "gongzhang/quotation_draft.json";

    public GetUserQuotationDraftTask() {
        mRequestParams = new RequestParams();
    }

    /**
     * Joins the relative url to the versioned base in the same way as every sibling task that
     * keeps a url field.
     */
    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
