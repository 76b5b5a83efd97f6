/*
 * Sets a new password by sending a reset token and the new password to the set-new-password
 * endpoint, with UserLogin as the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 重置密码
 */
public class ResetPwdTask extends BaseHttpTask<UserLogin> {

    private String url = "gongzhang/set_new_pwd.json";

    /**
     * The token argument is sent under the key pwd_token, and the password is sent as a plain form
     * field under password.
     */
    public ResetPwdTask(String token, String password) {
        mRequestParams = new RequestParams();
        mRequestParams.put("pwd_token", token);
        mRequestParams.put("password", password);
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public UserLogin parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
