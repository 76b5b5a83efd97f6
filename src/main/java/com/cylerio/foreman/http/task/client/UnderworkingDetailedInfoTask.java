/*
 * Requests the details for a user and order pair from the customer_details endpoint, with
 * WorkingClientDetailedInfo as the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.WorkingClientDetailedInfo;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UnderworkingDetailedInfoTask extends
        BaseHttpTask<WorkingClientDetailedInfo> {

    /**
     * Both ids are required ints, and both are always sent in their string form.
     */
    public UnderworkingDetailedInfoTask(int user_id, int order_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("user_id", user_id);
        mRequestParams.put("order_id", order_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/customer/customer_details.json";
    }

    @Override
    public WorkingClientDetailedInfo parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
