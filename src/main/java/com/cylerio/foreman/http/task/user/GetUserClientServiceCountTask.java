/*
 * Queries the completed customer-service endpoint with a single fixed parameter, with String as
 * the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 用户客户服务次数
 */
public class GetUserClientServiceCountTask extends BaseHttpTask<String> {

    private String url = "gongzhang/store_service_customer_complete.json";

    public GetUserClientServiceCountTask() {
        mRequestParams = new RequestParams();
        // count is always sent as the literal text "1", and no constructor argument can change it.
        mRequestParams.put("count", "1");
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
