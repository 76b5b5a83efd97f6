/*
 * Sends a text message into the thread with the given id through the send_message endpoint.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 客户对话框发送留言文本
 *
 */
public class ClientSendLeaveMessageTextTask extends BaseHttpTask<String> {
    /**
     * The params are fixed at construction and are reused if the same task is posted again, so
     * build one task per message.
     */
    public ClientSendLeaveMessageTextTask(int id, String message) {
        mRequestParams = new RequestParams();
        mRequestParams.put("id", id);
        mRequestParams.put("message", message);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/index/send_message.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
