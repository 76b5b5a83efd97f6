/*
 * Carries an sms_code and a card_id, put into fresh request parameters by the constructor, to the
 * finance delete_alipay_account.json endpoint. The declared result type is String.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class DeleteMyAlipayTask extends BaseHttpTask<String> {

    public DeleteMyAlipayTask(String sms_code, String card_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("sms_code", sms_code);
        mRequestParams.put("card_id", card_id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/delete_alipay_account.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
