/*
 * Requests the showcase list for one stage from the get_showcase_lists endpoint, with a list of
 * WorkingClientSceneItem as the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.WorkingClientSceneItem;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class UnderworkingSceneListTask extends
        BaseHttpTask<List<WorkingClientSceneItem>> {

    /**
     * stage_id is the only parameter, sent in its string form. The page and filter parameters used
     * by other list tasks are not sent here.
     */
    public UnderworkingSceneListTask(int stage_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("stage_id", stage_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/showcase/get_showcase_lists.json";
    }

    @Override
    public List<WorkingClientSceneItem> parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
