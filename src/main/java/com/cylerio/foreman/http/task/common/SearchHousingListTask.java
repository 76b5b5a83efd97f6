/*
 * Builds a housing-estate name search: the constructor puts the keyword into mRequestParams for
 * the base task to send, and getUrl joins the versioned server base with the housing list path.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 按名称搜索小区
 *
 */
public class SearchHousingListTask extends BaseHttpTask<List<Housing>> {

    private String url = "/housing/hlist.json";

    /**
     * @param keyword 小区名称关键词
     */
    public SearchHousingListTask(String keyword) {
        mRequestParams = new RequestParams();
        // The keyword is sent as given; SelectHousingActivity trims it and refuses an empty one
        // before it builds this task.
        mRequestParams.put("keyword", keyword);
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public List<Housing> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
