/*
 * Sends one message id to the favour endpoint, declaring a String result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 赞一下接口
 *
 *
 */
public class UpdateOfficialNewsTask extends BaseHttpTask<String> {

    /**
     * mid goes out under the key mid, as in GetReplyListTask and RequestReplyTask.
     */
    public UpdateOfficialNewsTask(String mid) {
        mRequestParams = new RequestParams();
        mRequestParams.put("mid", mid);
    }

    @Override
    public String getUrl() {
        // The full address is written inline instead of being built from a url field.
        return "http://foreman.homebuild.example/v1.1.4/gongzhang/hz_message_favour.json";
    }

    @Override
    public String parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
