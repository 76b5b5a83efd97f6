/*
 * Reports a delay for one stage to the update_build_delay endpoint, with a day count, a completion
 * date and a cause.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

public class UpdateDelayInfoTask extends BaseHttpTask<String> {

    /**
     * days is an int and is sent as its string form. completed_date is a String the caller
     * formats, and it is not parsed or checked against days here.
     */
    public UpdateDelayInfoTask(int stage_id, int days, String completed_date,
            String cause) {
        mRequestParams = new RequestParams();
        mRequestParams.put("stage_id", stage_id);
        mRequestParams.put("days", days);
        mRequestParams.put("completed_date", completed_date);
        mRequestParams.put("cause", cause);

    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/customer/update_build_delay.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
