/*
 * Requests customer-score data from the comment endpoint, sending the same fixed count parameter
 * as the service-count task.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 用户指数相关
 */
public class GetUserCommentScoreTask extends BaseHttpTask<String> {

    private String url = "comment/get_customer_score.json";

    public GetUserCommentScoreTask() {
        mRequestParams = new RequestParams();
        mRequestParams.put("count", "1");
    }

    /**
     * Unlike most tasks in this package, this path sits under comment/ instead of gongzhang/.
     */
    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
