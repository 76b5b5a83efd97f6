/*
 * Sends a single status string, put into new request parameters by the constructor, to the finance
 * withdraw_orders.json endpoint. It declares a List of Order as its result.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.Order;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetCanTakeMoneyListTask extends BaseHttpTask<List<Order>> {

    public GetCanTakeMoneyListTask(String status) {
        mRequestParams = new RequestParams();
        mRequestParams.put("status", status);
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/withdraw_orders.json";
    }

    @Override
    public List<Order> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
