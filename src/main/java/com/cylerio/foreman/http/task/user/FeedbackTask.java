/*
 * Sends a feedback message and the sender's contact details to the feedback endpoint.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 意见反馈
 */
public class FeedbackTask extends
        BaseHttpTask<String> {

    public FeedbackTask(String contact, String message) {
        mRequestParams = new RequestParams();
        mRequestParams.put("contact", contact);
        mRequestParams.put("message", message);
    }

    /**
     * Unlike most tasks in this package, the full endpoint path is written inline here instead of
     * being kept in a url field.
     */
    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/gongzhang/give_feed_back.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
