/*
 * Sends a status change for one customer's order to the editOrderStatus endpoint, with Integer as
 * the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UploadOrderStatusTask extends BaseHttpTask<Integer> {

    /**
     * Both ints are turned into strings with + "" for add. For example, customer_id 12 and status
     * 3 are sent as "12" and "3".
     */
    public UploadOrderStatusTask(int customer_id, int status) {
        mRequestParams = new RequestParams();
        mRequestParams.add("customer_id", customer_id + "");
        mRequestParams.add("status", status + "");
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4//customer/editOrderStatus.json";
    }

    @Override
    public Integer parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
