/*
 * Asks the reset-password code endpoint to send a verification code for the given mobile number.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 获取重置密码验证码
 */
public class GetResetPwdCodeTask extends BaseHttpTask<String> {

    private String url = "gongzhang/send_reset_pwd_code.json";

    public GetResetPwdCodeTask(String mobile) {
        mRequestParams = new RequestParams();
        mRequestParams.put("mobile", mobile);
    }

    /**
     * Only this endpoint path sets the request apart from GetRegisterCodeTask, which sends an
     * identical mobile parameter.
     */
    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
