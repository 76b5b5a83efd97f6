/*
 * Sends a mobile number and an SMS code to a code-check endpoint and declares a CheckCode result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CheckCode;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 验证短信
 *
 *
 */
public class ValidateSms extends BaseHttpTask<CheckCode> {

    /**
     * The constructor argument sms is sent under the key sms_code, while mobile keeps its own
     * name.
     */
    public ValidateSms(String mobile, String sms) {
        mRequestParams = new RequestParams();
        mRequestParams.put("mobile", mobile);
        mRequestParams.put("sms_code", sms);
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4//gongzhang/check_new_reg_code.json";
    }

    @Override
    public CheckCode parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
