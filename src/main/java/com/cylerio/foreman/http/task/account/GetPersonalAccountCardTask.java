/*
 * Has no constructor parameters, and getUrl joins the url field to the fixed base, giving a
 * PersonalAccount result type.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.PersonalAccount;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

public class GetPersonalAccountCardTask extends BaseHttpTask<PersonalAccount> {

    /**
     * No leading slash here: the base in getUrl already ends with one, so the two parts join with
     * a single slash.
     */
    private String url = "finance/bank_card.json";

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4/" + url;
    }

    @Override
    public PersonalAccount parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
