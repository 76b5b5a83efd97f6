/*
 * Builds a request that carries only an order_id, put into new request parameters by the
 * constructor, to the finance alipay_withdraw.json endpoint. The declared result type is String.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class AlipayWithdrawTask extends BaseHttpTask<String> {

    public AlipayWithdrawTask(String order_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("order_id", order_id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/alipay_withdraw.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
