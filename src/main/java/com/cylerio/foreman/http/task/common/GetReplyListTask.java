/*
 * Builds a request for the replies to one message, identified by mid, with a HomeNewsReply object
 * as its declared result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.HomeNewsReply;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 获取消息回复列表
 *
 *
 */
public class GetReplyListTask extends BaseHttpTask<HomeNewsReply> {

    private String url = "gongzhang/hz_message_reply_lists.json";

    /**
     * mid is the only parameter and is sent under the key mid, as RequestReplyTask and
     * UpdateOfficialNewsTask also do.
     */
    public GetReplyListTask(String mid) {
        mRequestParams = new RequestParams();
        mRequestParams.put("mid", mid);
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public HomeNewsReply parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
