/*
 * Sets no request parameters of its own. getUrl appends the url field, the finance
 * send_delete_alipay_code.json path, to the fixed base, and the result type is String.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

public class GetAddBankCardCodeDeleteTask extends BaseHttpTask<String> {

    private String url = "/finance/send_delete_alipay_code.json";

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
