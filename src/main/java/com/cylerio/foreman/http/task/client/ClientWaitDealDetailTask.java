/*
 * Requests the detail of one pending client order, identified by three integers that are sent as
 * strings.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.ClientWaitDealDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 客户待处理详情
 *
 */
public class ClientWaitDealDetailTask extends BaseHttpTask<ClientWaitDealDetail> {
    /**
     * add takes string values, so each int is turned into text first: order_id 42 becomes "42",
     * and change_status and order_status are converted the same way.
     */
    public ClientWaitDealDetailTask(int order_id, int change_status,
                                    int order_status) {
        mRequestParams = new RequestParams();
        mRequestParams.add("order_id", order_id + "");
        mRequestParams.add("change_status", change_status + "");
        mRequestParams.add("order_status", order_status + "");
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4//customer/getSigningCustomerDetail.json";
    }

    /**
     * Set ClientWaitDealDetail.class as the bean class to get a parsed detail object instead of
     * null.
     */
    @Override
    public ClientWaitDealDetail parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }


}
