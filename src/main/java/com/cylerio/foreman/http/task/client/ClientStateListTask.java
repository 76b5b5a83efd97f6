/*
 * Fetches a page of signed clients as a List<Client>.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 客户列表
 *
 */
public class ClientStateListTask extends BaseHttpTask<List<Client>> {

    /**
     * Leaves mRequestParams null, and that null is what the do-methods hand to BaseRequest.
     */
    public ClientStateListTask() {
    }

    /**
     * 分页：min_id 为已显示的最后一个客户的id，为 null 时取第一页
     */
    public ClientStateListTask(String min_id) {
        // min_id is fixed when the params are built, so each page request needs a new task.
        mRequestParams = new RequestParams();
        mRequestParams.put("min_id", min_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4//customer/getSigningCustomerDetail.json";
    }


    @Override
    public List<Client> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
