/*
 * Requests the build costs for one stage from the get_build_cost endpoint, with ChangeFees as the
 * result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.ChangeFees;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UnderworkingChangeFeesTask extends BaseHttpTask<ChangeFees> {

    /**
     * stage_id is the only parameter, sent as its string form.
     */
    public UnderworkingChangeFeesTask(int stage_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("stage_id", stage_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/customer/get_build_cost.json";
    }

    @Override
    public ChangeFees parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
