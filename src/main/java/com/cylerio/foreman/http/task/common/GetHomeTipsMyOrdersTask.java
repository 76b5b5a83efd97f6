/*
 * Prepares a parameterless request to the my-order endpoint under the gongzhang path, with a plain
 * String as its declared result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 我的订单提醒
 */
public class GetHomeTipsMyOrdersTask extends BaseHttpTask<String> {
    /**
     * Only getUrl reads this path, and it appends it unchanged to the versioned base address.
     */
    private String url = "gongzhang/my_order.json";

    public GetHomeTipsMyOrdersTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }
}
