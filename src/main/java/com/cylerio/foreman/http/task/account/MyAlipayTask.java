/*
 * Requests a MyAlipay result from the finance my_alipay_account.json endpoint. The constructor
 * creates an empty RequestParams and adds nothing to it, so the request carries no parameters of
 * its own.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.MyAlipay;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class MyAlipayTask extends BaseHttpTask<MyAlipay> {

    public MyAlipayTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/my_alipay_account.json";
    }

    @Override
    public MyAlipay parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
