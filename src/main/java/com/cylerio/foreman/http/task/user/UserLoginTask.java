/*
 * Logs a user in by sending the mobile number and password to the login endpoint, then maps the
 * reply body to a UserLogin with fastjson.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 用户登陆Task
 */
public class UserLoginTask extends BaseHttpTask<UserLogin> {

    private String url = "gongzhang/login.json";

    public UserLoginTask(String mobile, String password) {
        mRequestParams = new RequestParams();
        mRequestParams.put("mobile", mobile);
        mRequestParams.put("password", password);
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public UserLogin parserJson(String strJsonResp) throws JSONException {
        // fastjson binds the whole response string to UserLogin by matching JSON keys to its
        // properties. Malformed text raises a JSONException to the caller.
        return JSON.parseObject(strJsonResp, UserLogin.class);
    }

}
