/*
 * Describes an HTTP task for the index ads endpoint. It sends no request parameters and declares a
 * list of AdsItem as its result type.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.AdsItem;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 首页广告接口
 */
public class GetAdsTask extends BaseHttpTask<List<AdsItem>> {
    /**
     * Relative path that getUrl appends to the fixed versioned base address.
     */
    private String url = "index/index_ads.json";

    public GetAdsTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public List<AdsItem> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
