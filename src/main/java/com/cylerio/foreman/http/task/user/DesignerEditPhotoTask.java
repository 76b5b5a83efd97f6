/*
 * Builds a multipart request that sends one image file under the key "image" to the avatar-update
 * endpoint, with User as the result type.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 上传服务器图片
 */
public class DesignerEditPhotoTask extends BaseHttpTask<User> {

    private String url = "gongzhang/update_avatar.json";

    /**
     * RequestParams.put with a File throws FileNotFoundException when the file cannot be opened,
     * so the constructor passes that failure to the caller before any request exists.
     */
    public DesignerEditPhotoTask(File file) throws FileNotFoundException {
        mRequestParams = new RequestParams();
        mRequestParams.put("image", file);
    }

    @Override
    public String getUrl() {
        return "http://api.foreman.example/v1.1.4/" + url;
    }

    @Override
    public User parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
