/*
 * Retrieves the designer's certification state from the state endpoint with no request fields,
 * with UserAuditStatus as the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.user.UserAuditStatus;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 获取设计师认证状态
 */
public class GetUserStatusTask extends BaseHttpTask<UserAuditStatus> {

    private String url = "gongzhang/gongzhang_state.json";

    /**
     * Empty parameters are assigned here, so this task sends none of its own fields.
     */
    public GetUserStatusTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public UserAuditStatus parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
