/*
 * Points at the finance bank_cards.json endpoint and declares a List of BankCard as its result. It
 * has no constructor, so this class sets no request parameters.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.BankCard;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

import java.util.List;

public class GetBankCardListTask extends BaseHttpTask<List<BankCard>> {

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/bank_cards.json";
    }

    @Override
    public List<BankCard> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
