/*
 * Builds the request for the client list endpoint, with an optional status filter, keyword and
 * pair of id bounds. The FILTER_STATU_* constants are the string values for the filter argument;
 * the constructor fills mRequestParams and getUrl names the endpoint.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class GetClientListTask extends BaseHttpTask<List<Client>> {

    /**
     * 待量房
     */
    public static final String FILTER_STATU_WAIT_MEASURE = "1";

    /**
     * 待报价
     */
    public static final String FILTER_STATU_WAIT_QUOTE = "2";

    /**
     * 待签约
     */
    public static final String FILTER_STATU_WAIT_SIGN = "3";

    /**
     * 已签约
     */
    public static final String FILTER_STATU_SIGNED = "4";

    /**
     * 无法量房
     */
    public static final String FILTER_STATU_UNABLE_MEASURE = "5";

    /**
     * Each argument is added only when it is non-null, so a null argument leaves that key out of
     * the request. For example, (FILTER_STATU_WAIT_QUOTE, null, null, null) yields just filter=2.
     */
    public GetClientListTask(String filter, String keyword, String max_id, String min_id) {
        mRequestParams = new RequestParams();
        if (filter != null) {
            mRequestParams.put("filter", filter);
        }
        if (keyword != null) {
            mRequestParams.put("keyword", keyword);
        }
        if (max_id != null) {
            mRequestParams.put("max_id", max_id);
        }
        if (min_id != null) {
            mRequestParams.put("min_id", min_id);
        }
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/client/clist.json";
    }

    @Override
    public List<Client> parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
