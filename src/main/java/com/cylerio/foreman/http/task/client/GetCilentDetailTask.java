/*
 * Loads the detail record of one client by client_id, typed as ClientDetail.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.ClientDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 获取客户详情信息
 */
public class GetCilentDetailTask extends BaseHttpTask<ClientDetail> {
    public GetCilentDetailTask(String client_id) {
        mRequestParams = new RequestParams();
        // client_id is passed on as the caller's string, unchanged.
        mRequestParams.add("client_id", client_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/detail.json";
    }

    /**
     * Call setBeanClass(ClientDetail.class) so that the base class parses data into a ClientDetail
     * with parseObject.
     */
    @Override
    public ClientDetail parserJson(String strJsonResp) throws JSONException {
        return null;
    }


}
