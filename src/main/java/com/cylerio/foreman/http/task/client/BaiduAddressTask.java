/*
 * Geocoding task typed to BaiduAddress, with the Baidu geocoder endpoint as its getUrl; it builds
 * no request params of its own.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.BaiduAddress;
import com.cylerio.foreman.http.task.base.BaseHttpTask;

/**
 * 百度地址解析，通过坐标找到详细地址
 */
public class BaiduAddressTask extends BaseHttpTask<BaiduAddress> {


    @Override
    public String getUrl() {
        return "http://api.map.baidu.com/geocoder/v2/";
    }

    @Override
    public BaiduAddress parserJson(String strJsonResp) throws JSONException {
        // With no bean class set, onSuccess delivers null for this task.
        return null;
    }


}
