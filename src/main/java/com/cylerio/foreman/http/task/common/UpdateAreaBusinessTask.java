/*
 * Sends a single area_business value to the update endpoint under the gongzhang path, declaring a
 * String result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 更新工作区域
 */
public class UpdateAreaBusinessTask extends BaseHttpTask<String> {

    private String url = "/gongzhang/update_area_business.json";

    /**
     * The value is passed through untouched, so any formatting it needs must happen before
     * construction.
     */
    public UpdateAreaBusinessTask(String area_business) {
        mRequestParams = new RequestParams();
        mRequestParams.put("area_business", area_business);
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
