/*
 * Loads the activity updates of one client as a single ClientDynamic object.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.ClientDynamic;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 获取客户动态信息
 *
 */
public class GetClientDynamicTask extends BaseHttpTask<ClientDynamic> {
    public GetClientDynamicTask(String client_id) {
        mRequestParams = new RequestParams();
        mRequestParams.add("client_id", client_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/activities.json";
    }

    /**
     * The result is one object, not a list, so the default TYPE_OBJ together with
     * setBeanClass(ClientDynamic.class) fits the parse path.
     */
    @Override
    public ClientDynamic parserJson(String strJsonResp) throws JSONException {
        return null;
    }


}
