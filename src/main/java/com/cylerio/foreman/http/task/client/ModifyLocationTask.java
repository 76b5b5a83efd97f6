/*
 * Sends a location to the permanent_address endpoint: province, city, house, address and a px/py
 * coordinate pair, all as strings.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class ModifyLocationTask extends BaseHttpTask<String> {

    /**
     * All six values are put with no null checks, unlike GetClientListTask. px and py pass through
     * exactly as the caller formatted them and are not parsed or validated here.
     */
    public ModifyLocationTask(String baidu_province, String baidu_city,
            String baidu_house, String baidu_address, String px, String py) {
        mRequestParams = new RequestParams();
        mRequestParams.put("baidu_province", baidu_province);
        mRequestParams.put("baidu_city", baidu_city);
        mRequestParams.put("baidu_house", baidu_house);
        mRequestParams.put("baidu_address", baidu_address);
        mRequestParams.put("px", px);
        mRequestParams.put("py", py);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/gongzhang/permanent_address.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
