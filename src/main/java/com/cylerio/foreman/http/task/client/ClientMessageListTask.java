/*
 * Fetches one page of client messages as a List<ClientMessage>, bounded by max_id and min_id.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.ClientMessage;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 客户消息列表
 */
public class ClientMessageListTask extends BaseHttpTask<List<ClientMessage>> {
    /**
     * Both ids are sent as the given strings under their own keys.
     */
    public ClientMessageListTask(String max_id, String min_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("max_id", max_id);
        mRequestParams.put("min_id", min_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/messages.json";
    }

    /**
     * To get a list rather than null, call setBeanClass(ClientMessage.class, TYPE_ARRAY) so that
     * the base class parses data with parseArray.
     */
    @Override
    public List<ClientMessage> parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
