/*
 * Reports that a client's house cannot be measured, sending only client_id and typing the result
 * as ClientOperate.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 客户不能量房
 *
 */
public class ClientNotMeasureHouseTask extends BaseHttpTask<ClientOperate> {
    public ClientNotMeasureHouseTask(String client_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("client_id", client_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/cannotMeasure.json";
    }

    /**
     * A populated ClientOperate needs setBeanClass(ClientOperate.class); otherwise the result is
     * null.
     */
    @Override
    public ClientOperate parserJson(String strJsonResp) throws JSONException {
        return null;
    }


}
