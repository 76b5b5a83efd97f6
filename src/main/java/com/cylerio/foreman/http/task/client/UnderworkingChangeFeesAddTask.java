/*
 * Sends an update of build costs for one stage to the update_build_cost endpoint.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UnderworkingChangeFeesAddTask extends BaseHttpTask<String> {

    /**
     * cost_lists is a single String that is sent unchanged next to stage_id, so any structure in
     * it must be built by the caller.
     */
    public UnderworkingChangeFeesAddTask(int stage_id, String cost_lists) {
        mRequestParams = new RequestParams();
        mRequestParams.put("stage_id", stage_id);
        mRequestParams.put("cost_lists", cost_lists);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/customer/update_build_cost.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
