/*
 * Sends a recommendation with a mobile number, a version string and an int type to the recommend
 * endpoint.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class RecommendTask extends BaseHttpTask<String> {

    /**
     * type is an int and is stored in its string form. mobile and version go through unchanged,
     * and no argument is checked.
     */
    public RecommendTask(String mobile, String version, int type) {
        mRequestParams = new RequestParams();
        mRequestParams.put("mobile", mobile);
        mRequestParams.put("version", version);
        mRequestParams.put("type", type);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4//gongzhang/recommend.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
