/*
 * Uploads an identity-card image, together with the account id and mobile number, to the
 * card-image endpoint as multipart data.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 上传证件图片
 */
public class UploadCardImageTask extends BaseHttpTask<String> {

    private String url = "gongzhang/upload_cardimg.json";

    public UploadCardImageTask(int id, String mobile, File file) {
        mRequestParams = new RequestParams();
        mRequestParams.put("id", id);
        mRequestParams.put("mobile", mobile);
        // A file that cannot be opened makes put throw FileNotFoundException. The exception is
        // printed here rather than rethrown, so the constructor declares no checked exception and
        // the params keep only id and mobile.
        try {
            mRequestParams.put("cardimg", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
