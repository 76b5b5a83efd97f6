/*
 * Sends a status change for one client to the updateStatus endpoint, with UpdateClientStatus as
 * the result type.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.UpdateClientStatus;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UpdateClientStatusTask extends BaseHttpTask<UpdateClientStatus> {

    /**
     * The int status is concatenated with "" to turn it into a String, because add takes String
     * values. For example, status 4 is sent as "4", next to client_id and ske_contract_time.
     */
    public UpdateClientStatusTask(String client_id, int status,
            String ske_contract_time) {
        mRequestParams = new RequestParams();
        mRequestParams.add("client_id", client_id);
        mRequestParams.add("status", status + "");
        mRequestParams.add("ske_contract_time", ske_contract_time);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/updateStatus.json";
    }

    @Override
    public UpdateClientStatus parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
