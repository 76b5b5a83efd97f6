/*
 * Uploads scene images for one stage to the upload_showcase_images endpoint. Each image is keyed
 * by its own tag id rather than by position.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.client.Scene_File;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class UnderworkingSceneUploadTask extends BaseHttpTask<String> {

    /**
     * A null fileNames list throws a NullPointerException at size(), and an empty list sends only
     * stage_id and old_imgs.
     */
    public UnderworkingSceneUploadTask(int stage_id,
            List<Scene_File> fileNames, String old_imgs) {
        mRequestParams = new RequestParams();
        mRequestParams.put("stage_id", stage_id);
        // The key for each file comes from getTag_id and not from the loop index. If any Exception
        // is thrown for an entry, the trace is printed and that entry is skipped while the rest
        // still go out.
        for (int i = 0; i < fileNames.size(); i++) {
            try {
                mRequestParams
                        .put(fileNames.get(i).getTag_id(), fileNames.get(i).getFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // old_imgs is added after the file loop and is set even when every file entry failed.
        mRequestParams.put("old_imgs", old_imgs);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/showcase/upload_showcase_images.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
