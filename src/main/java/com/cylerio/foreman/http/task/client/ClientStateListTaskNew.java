/*
 * Fetches the current user's client list from the my-customers endpoint as a List<ClientWaitDeal>;
 * with no constructor, mRequestParams stays null and no params come from this class.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.ClientWaitDeal;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

import java.util.List;

/**
 * 客户列表
 */
public class ClientStateListTaskNew extends BaseHttpTask<List<ClientWaitDeal>> {

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4//customer/getMyCustomers.json";
    }


    @Override
    public List<ClientWaitDeal> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
