/*
 * Points at the finance total-income endpoint. It declares no constructor, so mRequestParams stays
 * as the base class leaves it.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

/**
 * 用户总收入情况
 */
public class GetUserTotalIncomeTask extends BaseHttpTask<String> {

    private String url = "finance/total_income.json";

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
