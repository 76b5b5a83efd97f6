/*
 * Builds a request for the message list endpoint, keyed by a minimum id and typed to yield a
 * HomeNews object.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.HomeNews;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 获取官方消息
 *
 *
 */
public class GetOfficialNewsTask extends BaseHttpTask<HomeNews> {

    private String url = "gongzhang/hz_message_lists.json";

    /**
     * min_id is sent unchanged under the key min_id; this class applies no format or emptiness
     * check to it.
     */
    public GetOfficialNewsTask(String min_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("min_id", min_id);
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public HomeNews parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
