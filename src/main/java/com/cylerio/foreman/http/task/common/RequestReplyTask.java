/*
 * Sends a reply to a message, carrying the message id and the reply text, with a String as the
 * declared result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 回复消息
 *
 *
 */
public class RequestReplyTask extends BaseHttpTask<String> {

    /**
     * Both values are put as given, and the content is not trimmed or length-checked here, so
     * empty text is sent as it is.
     */
    public RequestReplyTask(String mid, String reply_content) {
        mRequestParams = new RequestParams();
        mRequestParams.put("mid", mid);
        mRequestParams.put("reply_content", reply_content);
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/gongzhang/hz_message_reply.json";
    }

    @Override
    public String parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
