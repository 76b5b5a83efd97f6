/*
 * The constructor packs six bank-card details into a new inherited mRequestParams, and getUrl
 * names the finance add_bank_card.json endpoint. parserJson is the BaseHttpTask parse hook for
 * this task's String result type.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class AddBankCardTask extends BaseHttpTask<String> {

    /**
     * Each argument goes under the key of the same name, for example card_no under card_no. A
     * fresh RequestParams is made per task, so two tasks never share parameters.
     */
    public AddBankCardTask(String bank_id, String account_name, String sms_code, String card_no, String bank_branch, String bank_city) {
        mRequestParams = new RequestParams();
        mRequestParams.put("bank_id", bank_id);
        mRequestParams.put("account_name", account_name);
        mRequestParams.put("sms_code", sms_code);
        mRequestParams.put("card_no", card_no);
        mRequestParams.put("bank_branch", bank_branch);
        mRequestParams.put("bank_city", bank_city);
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/add_bank_card.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
