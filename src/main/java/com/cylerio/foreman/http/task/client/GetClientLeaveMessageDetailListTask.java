/*
 * Loads the message dialog of one thread as a List<MailMessageDetail>, paged by max_id and min_id.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.MailMessageDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 负责人获取留言对话框
 *
 */
public class GetClientLeaveMessageDetailListTask extends
        BaseHttpTask<List<MailMessageDetail>> {
    /**
     * id picks the thread and the two string bounds page within it; put sends the int id as text.
     */
    public GetClientLeaveMessageDetailListTask(int id, String max_id,
                                               String min_id) {
        mRequestParams = new RequestParams();
        mRequestParams.put("id", id);
        mRequestParams.put("max_id", max_id);
        mRequestParams.put("min_id", min_id);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/index/see_messages.json";
    }

    /**
     * Only setBeanClass(MailMessageDetail.class, TYPE_ARRAY) makes the base class return a list;
     * TYPE_OBJ would read the payload as a single object.
     */
    @Override
    public List<MailMessageDetail> parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
