/*
 * Fetches how complete the designer's profile is from the infos-progress endpoint, sending no
 * fields.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 获取个人资料完成度
 */
public class GetUserInfosProgressTask extends BaseHttpTask<String> {

    private String url = "gongzhang/infos_progress.json";

    /**
     * The request is built with an empty parameter set, and no constructor argument feeds it.
     */
    public GetUserInfosProgressTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
