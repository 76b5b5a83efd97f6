/*
 * Requests recommended showcases for one client, with a list of SolutionCase as the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.solution.SolutionCase;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetRecommendShowcaseTask extends BaseHttpTask<List<SolutionCase>> {

    /**
     * Mirrors the blueprint request. add appends to the fresh RequestParams, so each key holds one
     * value, and recommend_only is always "1" next to client_id and new_showcase.
     */
    public GetRecommendShowcaseTask(String client_id, String new_showcase) {
        mRequestParams = new RequestParams();
        mRequestParams.add("client_id", client_id);
        mRequestParams.add("new_showcase", new_showcase);
        mRequestParams.add("recommend_only", "1");
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/recommendShowcase.json";
    }

    @Override
    public List<SolutionCase> parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
