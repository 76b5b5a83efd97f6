/*
 * Requests one page from the store_service_customer endpoint, with the page number as the only
 * parameter and ClientServed as the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.ClientServed;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class GetClientServedTask extends BaseHttpTask<ClientServed> {

    /**
     * RequestParams stores the int page as its decimal string, so page 2 goes out as page=2.
     */
    public GetClientServedTask(int page) {
        mRequestParams = new RequestParams();
        mRequestParams.put("page", page);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/gongzhang/store_service_customer.json";
    }

    @Override
    public ClientServed parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
