package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

import java.util.List;

/**
 * 客户列表
 *
 */
public class ClientStateListTask extends BaseHttpTask<List<Client>> {

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4//customer/getSigningCustomerDetail.json";
    }


    @Override
    public List<Client> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
