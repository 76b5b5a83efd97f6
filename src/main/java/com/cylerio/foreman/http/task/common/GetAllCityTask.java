/*
 * Defines a parameterless request for the all-area options endpoint, whose declared result is a
 * list of BaseCityOption.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Function: 获取全部城市
 *
 *
 */
public class GetAllCityTask extends BaseHttpTask<List<BaseCityOption>> {

    private String url = "constants/all_area_options.json";

    /**
     * An empty RequestParams is still created so the inherited parameter field is set, even though
     * no parameters are added.
     */
    public GetAllCityTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public List<BaseCityOption> parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
