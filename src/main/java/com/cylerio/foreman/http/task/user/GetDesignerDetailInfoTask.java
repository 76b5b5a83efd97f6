/*
 * Fetches the designer's detailed profile from the info endpoint with no request fields, with User
 * as the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 设计师个人详情
 */
public class GetDesignerDetailInfoTask extends BaseHttpTask<User> {

    private String url = "gongzhang/gongzhang_infos.json";

    public GetDesignerDetailInfoTask() {
        mRequestParams = new RequestParams();
    }

    /**
     * Appends the relative path in url to the versioned API base, which gives the full address of
     * the info endpoint.
     */
    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public User parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
