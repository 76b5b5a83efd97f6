/*
 * Requests the base information for one order from the get_customer_base_info endpoint, with
 * WorkingClientBaseInfo as the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.WorkingClientBaseInfo;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UnderworkingBaseInfoTask extends
        BaseHttpTask<WorkingClientBaseInfo> {

    /**
     * order_id is the only parameter, sent in its decimal string form.
     */
    public UnderworkingBaseInfoTask(int order_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("order_id", order_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/customer/get_customer_base_info.json";
    }

    @Override
    public WorkingClientBaseInfo parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
