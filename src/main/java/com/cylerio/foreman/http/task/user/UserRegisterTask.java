/*
 * Registers a new designer by sending the name, mobile number, area id and SMS code to the
 * register endpoint, with UserRegister as the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.user.UserRegister;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 设计师注册Task
 */
public class UserRegisterTask extends BaseHttpTask<UserRegister> {

    private String url = "gongzhang/register.json";

    /**
     * area_id arrives as a String and is sent as given, whereas DesignerInfoSubmitTask takes its
     * place id as an int.
     */
    public UserRegisterTask(String name, String mobile, String area_id, String sms_code) {
        mRequestParams = new RequestParams();
        mRequestParams.put("name", name);
        mRequestParams.put("mobile", mobile);
        mRequestParams.put("area_id", area_id);
        mRequestParams.put("sms_code", sms_code);
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public UserRegister parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
