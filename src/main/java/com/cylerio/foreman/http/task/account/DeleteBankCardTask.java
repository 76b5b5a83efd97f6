/*
 * Sends one card identifier to the finance delete_bank_card.json endpoint, with String as the
 * declared result type.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class DeleteBankCardTask extends BaseHttpTask<String> {

    /**
     * The bank_id argument is put under the key id, not bank_id.
     */
    public DeleteBankCardTask(String bank_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("id", bank_id);
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/delete_bank_card.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
