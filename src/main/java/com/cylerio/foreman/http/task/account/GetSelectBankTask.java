/*
 * Requests a List of Bank entries from the finance bank_list.json path appended to the base in
 * getUrl. It has no constructor, so this class sets no request parameters.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.Bank;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

import java.util.List;

public class GetSelectBankTask extends BaseHttpTask<List<Bank>> {

    private String url = "/finance/bank_list.json";

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4/" + url;
    }

    @Override
    public List<Bank> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
