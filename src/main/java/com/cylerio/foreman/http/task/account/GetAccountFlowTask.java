/*
 * Asks the finance finance_list.json endpoint for a List of AccountFlow entries. It sends the
 * min_id and change_type strings that the constructor puts into new request parameters.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.AccountFlow;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetAccountFlowTask extends BaseHttpTask<List<AccountFlow>> {

    /**
     * Both values arrive as strings and are stored unchanged under keys of the same name.
     */
    public GetAccountFlowTask(String min_id, String change_type) {
        mRequestParams = new RequestParams();
        mRequestParams.put("min_id", min_id);
        mRequestParams.put("change_type", change_type);
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//finance/finance_list.json";
    }

    @Override
    public List<AccountFlow> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
