/*
 * Loads a designer's portfolio from the blueprint list endpoint, with a List of BluePrintList as
 * the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取作品集数据
 */
public class RepresentativeWorkTask extends
        BaseHttpTask<List<BluePrintList>> {

    private String url = "blueprint/blist.json";

    /**
     * min_id is forwarded unchanged as the single request parameter, and no checks are applied to
     * it here.
     */
    public RepresentativeWorkTask(String min_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("min_id", min_id);
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public List<BluePrintList> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
