/*
 * Deletes one message by its integer id through the delete_message endpoint and expects a String
 * result.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 客户对话框发送留言删除
 *
 */
public class ClientSendLeaveMessageDeleteTask extends BaseHttpTask<String> {
    /**
     * put with an int stores the value as its decimal string, so 17 is sent as "17".
     */
    public ClientSendLeaveMessageDeleteTask(int id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("id", id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/index/delete_message.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
