/*
 * Calls the online-apply endpoint with an empty parameter set, so the request carries no fields of
 * its own.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 申请上线
 */
public class DesignerShelvesTask extends BaseHttpTask<String> {

    private String url = "gongzhang/hz_online_apply.json";

    /**
     * Assigns an empty RequestParams to the inherited field instead of leaving it as the base
     * class set it.
     */
    public DesignerShelvesTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
