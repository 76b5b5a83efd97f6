/*
 * Queries the version endpoint for a given client id, with the full path written inline in getUrl.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 获取版本信息
 */
public class GetVersionInfoTask extends BaseHttpTask<String> {
    public GetVersionInfoTask(String client_id) {
        mRequestParams = new RequestParams();
        // client_id is the only parameter and is passed through unchanged from the constructor.
        mRequestParams.put("client_id", client_id);
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/version/index.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
