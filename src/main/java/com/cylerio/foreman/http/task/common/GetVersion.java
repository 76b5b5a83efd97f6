/*
 * Builds a version-info request whose single parameter carries a client tag built from the
 * installed app version.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.common.VersionInfo;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 获取最新版本信息
 */
public class GetVersion extends BaseHttpTask<VersionInfo> {

    public GetVersion() {
        mRequestParams = new RequestParams();
        // The version is read once, at construction. For example, if getVersion returns 2.0 the
        // value is homebuild;gongzhang;2.0;android-phone. The tag is sent as a request parameter,
        // not as a header.
        mRequestParams.put("HTTP_USER_AGENT", "homebuild;gongzhang;" + CyleRioApplication.getInstance().getVersion() + ";android-phone");
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/version/index.json";
    }

    @Override
    public VersionInfo parserJson(String strJsonResp) throws JSONException {
        return null;
    }


}
