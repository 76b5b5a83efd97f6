/*
 * Posts a remark for one client to the client remark endpoint and expects a String result.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 客户添加备注
 *
 */
public class ClientAddRemarkTask extends BaseHttpTask<String> {
    /**
     * The first argument is sent under the client_id key and the second under remark.
     */
    public ClientAddRemarkTask(String order_id, String remark) {
        mRequestParams = new RequestParams();
        mRequestParams.put("client_id", order_id);
        mRequestParams.put("remark", remark);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/addRemark.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        // With no bean class set, a successful call delivers a null String.
        return null;
    }

}
