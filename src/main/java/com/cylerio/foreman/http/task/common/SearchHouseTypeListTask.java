/*
 * Builds a request that lists house types for the housing record selected by housing_id, declaring
 * a list of HouseType as the result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取户型列表
 *
 */
public class SearchHouseTypeListTask extends BaseHttpTask<List<HouseType>> {

    private String url = "/housing/hxList.json";

    /**
     * housing_id is the only parameter and goes out unchanged under a key of the same name.
     */
    public SearchHouseTypeListTask(String housing_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("housing_id", housing_id);
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public List<HouseType> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
