/*
 * Adds a remark to one order through the addRemark endpoint.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UploadChatMsgTask extends BaseHttpTask<String> {

    /**
     * order_id is turned into a String with + "" because add takes String values, and remark is
     * sent unchanged.
     */
    public UploadChatMsgTask(int order_id, String remark) {
        mRequestParams = new RequestParams();
        mRequestParams.add("order_id", order_id + "");
        mRequestParams.add("remark", remark);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4//customer/addRemark.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
