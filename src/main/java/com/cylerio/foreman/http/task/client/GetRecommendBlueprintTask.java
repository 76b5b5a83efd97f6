/*
 * Requests recommended blueprints for one client, with a list of BluePrintList as the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetRecommendBlueprintTask extends
        BaseHttpTask<List<BluePrintList>> {

    /**
     * add appends a value under its key. Because the RequestParams is new, each key here holds one
     * value. recommend_only is always "1", sent next to the caller's client_id and new_blueprint.
     */
    public GetRecommendBlueprintTask(String client_id, String new_blueprint) {
        mRequestParams = new RequestParams();
        mRequestParams.add("client_id", client_id);
        mRequestParams.add("new_blueprint", new_blueprint);
        mRequestParams.add("recommend_only", "1");
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/recommendBlueprint.json";
    }

    @Override
    public List<BluePrintList> parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
