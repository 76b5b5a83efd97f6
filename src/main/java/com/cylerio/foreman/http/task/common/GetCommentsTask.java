/*
 * Builds a paged request for customer appraisals that sends only the page number and declares a
 * CommentsList result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.CommentsList;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 查看更多评论
 */
public class GetCommentsTask extends BaseHttpTask<CommentsList> {
    private String url = "comment/get_customer_apprise.json";

    /**
     * page is stored under the key page with no range check, so zero or negative values are sent
     * as given.
     */
    public GetCommentsTask(int page) {
        mRequestParams = new RequestParams();
        mRequestParams.put("page", page);
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public CommentsList parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
