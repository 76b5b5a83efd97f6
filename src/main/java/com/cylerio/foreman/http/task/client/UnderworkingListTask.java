/*
 * Requests one page from the build_customer_lists endpoint, with WorkingClient as the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.WorkingClient;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 工长作为甲方用户在施工阶段的“我的客户” 获取施工阶段的甲方列表信息
 *
 */
public class UnderworkingListTask extends BaseHttpTask<WorkingClient> {

    /**
     * page is the only parameter and is sent as its decimal string.
     */
    public UnderworkingListTask(int page) {
        mRequestParams = new RequestParams();
        mRequestParams.put("page", page);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/customer/build_customer_lists.json";
    }

    @Override
    public WorkingClient parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
