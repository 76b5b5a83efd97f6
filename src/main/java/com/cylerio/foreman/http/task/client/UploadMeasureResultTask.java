/*
 * Uploads measurement images for one order to the uploadLiang endpoint. order_id is always sent,
 * and at most the first three files are attached as image_1 to image_3.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 提交量房结果
 */
public class UploadMeasureResultTask extends BaseHttpTask<String> {

    /**
     * A null fileNames list throws a NullPointerException at size(), and an empty list sends only
     * order_id.
     */
    public UploadMeasureResultTask(int order_id, List<File> fileNames) {
        mRequestParams = new RequestParams();
        mRequestParams.add("order_id", order_id + "");
        // A list of five files is cut to its first three, so image_4 and image_5 are never built.
        if (fileNames.size() > 3) {
            // at most three images are uploaded
            for (int i = 0; i < 3; i++) {
                try {
                    mRequestParams.put("image_" + (i + 1), fileNames.get(i));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With three or fewer files, each one is attached. If a file throws
            // FileNotFoundException, its key is skipped and the later numbers stay the same, for
            // example image_1 and image_3 only.
            for (int i = 0; i < fileNames.size(); i++) {
                try {
                    mRequestParams.put("image_" + (i + 1), fileNames.get(i));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public String getUrl() {
        return "http://api.example/v1.1.4//customer/uploadLiang.json";
    }

    @Override
    public String parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
