/*
 * Sets up a parameterless request to the comment list endpoint, typed to yield a CommentsScores
 * object.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommentsScores;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 获取评论列表和综合评分
 */
public class GetCommentsScoresTask extends BaseHttpTask<CommentsScores> {

    private String url = "comment/getList.json";

    public GetCommentsScoresTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        // The result is a fixed string: the versioned base address joined with url, which is never
        // reassigned after construction.
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public CommentsScores parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
