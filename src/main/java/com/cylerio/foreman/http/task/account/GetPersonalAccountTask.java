/*
 * Builds no request parameters of its own and points at the finance total_income.json path, joined
 * to the base in getUrl. The declared result is a PersonalAccount, the same type
 * GetPersonalAccountCardTask uses.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.PersonalAccount;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

public class GetPersonalAccountTask extends BaseHttpTask<PersonalAccount> {

    private String url = "finance/total_income.json";

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4/" + url;
    }

    @Override
    public PersonalAccount parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
