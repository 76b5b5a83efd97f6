/*
 * Fetches a count from the count_build_customer endpoint as an UnderWorkingNumber. It declares no
 * constructor and assigns no request parameters of its own.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.UnderWorkingNumber;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

public class UnderWokingNumbeTask extends BaseHttpTask<UnderWorkingNumber> {

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/customer/count_build_customer.json";
    }

    @Override
    public UnderWorkingNumber parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
