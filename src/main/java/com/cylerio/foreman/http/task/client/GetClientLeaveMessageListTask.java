/*
 * Loads one page of client message threads, filtered by a type code and bounded by max_id and
 * min_id.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.ClientLeaveMessage;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取客户留言列表
 *
 */
public class GetClientLeaveMessageListTask extends
        BaseHttpTask<List<ClientLeaveMessage>> {
    /**
     * Values for the type argument: TYPE_CONSULT is sent as "0" and TYPE_ORDER as "1".
     */
    public static final int TYPE_CONSULT = 0;
    public static final int TYPE_ORDER = 1;

    /**
     * Any int passed as type is sent as given, and the two bounds are sent as the given strings.
     */
    public GetClientLeaveMessageListTask(int type, String max_id,
                                         String min_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("type", type);
        mRequestParams.put("max_id", max_id);
        mRequestParams.put("min_id", min_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/index/chat.json";
    }

    /**
     * Use setBeanClass(ClientLeaveMessage.class, TYPE_ARRAY) so that the payload array parses into
     * the declared list type.
     */
    @Override
    public List<ClientLeaveMessage> parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
