/*
 * Carries alipay_account, alipay_name and sms_code, put into new request parameters by the
 * constructor, to the finance add_alipay_account.json endpoint. The declared result type is
 * AlipayAccount.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.AlipayAccount;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class BindingAlipayTask extends BaseHttpTask<AlipayAccount> {

    /**
     * Each value is stored under the key matching its parameter name.
     */
    public BindingAlipayTask(String alipay_account, String alipay_name, String sms_code) {
        mRequestParams = new RequestParams();
        mRequestParams.put("alipay_account", alipay_account);
        mRequestParams.put("alipay_name", alipay_name);
        mRequestParams.put("sms_code", sms_code);
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4/finance/add_alipay_account.json";
    }

    @Override
    public AlipayAccount parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
