/*
 * Uploads one picture to the message thread with the given id through the send_picture endpoint.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 客户对话框发送留言图片
 *
 */
public class ClientSendLeaveMessageImgTask extends BaseHttpTask<String> {
    public ClientSendLeaveMessageImgTask(int id, File image)
            throws FileNotFoundException {
        mRequestParams = new RequestParams();
        mRequestParams.put("id", id);
        // Adding a File makes RequestParams send a multipart request; a missing file raises
        // FileNotFoundException from put, which this constructor passes to the caller before any
        // request exists.
        mRequestParams.put("image", image);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/index/send_picture.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
