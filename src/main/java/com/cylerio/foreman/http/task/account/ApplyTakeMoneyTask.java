/*
 * Carries an order_id and a card_id, put into fresh request parameters by the constructor, to the
 * finance apply_withdraw.json endpoint. The declared result type is String, and each value is
 * stored under the key matching its parameter name.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class ApplyTakeMoneyTask extends BaseHttpTask<String> {

    public ApplyTakeMoneyTask(String order_id, String card_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("order_id", order_id);
        mRequestParams.put("card_id", card_id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/apply_withdraw.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
