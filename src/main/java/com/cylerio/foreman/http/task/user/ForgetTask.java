/*
 * Submits a mobile number and the SMS code it received to the forgot-password endpoint, with
 * UserForget as the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.user.UserForget;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 忘记密码，提交手机号和验证码
 */
public class ForgetTask extends BaseHttpTask<UserForget> {

    private String url = "gongzhang/forget_password.json";

    /**
     * Both keys keep the server's field names, and each one matches its constructor argument one
     * to one.
     */
    public ForgetTask(String mobile, String sms_code) {
        mRequestParams = new RequestParams();
        mRequestParams.put("mobile", mobile);
        mRequestParams.put("sms_code", sms_code);
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public UserForget parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
