/*
 * Prepares a parameterless request to the wait-orders endpoint, declaring a String result like the
 * to-order and my-order tasks.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 待抢单次提醒
 */
public class GetHomeTipsWaitOrdersTask extends BaseHttpTask<String> {
    private String url = "gongzhang/wait_orders.json";

    public GetHomeTipsWaitOrdersTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        // Returns the versioned base address followed by url, and gives the same value on every
        // call.
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }
}
