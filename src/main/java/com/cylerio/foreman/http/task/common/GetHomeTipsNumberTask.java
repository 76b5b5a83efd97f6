/*
 * Prepares a parameterless request for the index message count endpoint, declaring a
 * HomeTipsNumber object as the result type.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.HomeTipsNumber;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 首页提醒数字提醒接口
 *
 */
public class GetHomeTipsNumberTask extends BaseHttpTask<HomeTipsNumber> {

    /**
     * Relative path that getUrl prefixes with the versioned base address on each call.
     */
    private String url = "gongzhang/index_msg_count.json";

    public GetHomeTipsNumberTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public HomeTipsNumber parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }


}
