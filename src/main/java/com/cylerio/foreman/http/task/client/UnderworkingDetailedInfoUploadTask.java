/*
 * Uploads a stage's material images with a remark to the upload_material_images endpoint. One
 * constructor also attaches image files; the other sends only the text fields.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class UnderworkingDetailedInfoUploadTask extends BaseHttpTask<String> {

    /**
     * stage_id, mark and old_imgs are set first, and then each file is attached under a 1-based
     * key. A null list throws a NullPointerException at size().
     */
    public UnderworkingDetailedInfoUploadTask(int stage_id, String mark,
            List<File> fileNames, String old_imgs) {
        mRequestParams = new RequestParams();
        mRequestParams.put("stage_id", stage_id);
        mRequestParams.put("mark", mark);
        mRequestParams.put("old_imgs", old_imgs);

        // If put throws FileNotFoundException, the trace is printed and the loop goes on, so that
        // key is absent and later keys keep their numbers. For example, with files [a, b, c] and b
        // missing, only image_1 and image_3 are sent.
        for (int i = 0; i < fileNames.size(); i++) {
            try {
                mRequestParams.put("image_" + (i + 1),
                        fileNames.get(i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the same three text fields with no image keys, for a request that carries only
     * old_imgs and the remark.
     */
    public UnderworkingDetailedInfoUploadTask(int stage_id, String mark,
            String old_imgs) {
        mRequestParams = new RequestParams();
        mRequestParams.put("stage_id", stage_id);
        mRequestParams.put("mark", mark);
        mRequestParams.put("old_imgs", old_imgs);
    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4/customer/upload_material_images.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
