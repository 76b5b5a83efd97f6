/*
 * Prepares a parameterless request for the public base options endpoint, with a DictionaryOption
 * as its declared result type.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 设计师基础配置选项
 *
 *
 */
public class GetDesignerBaseOptionsTask extends BaseHttpTask<DictionaryOption> {

    /**
     * QueryDesignerBaseOptionsTask targets this same relative path but declares
     * DesignerBaseOptions instead, so changing one path does not change the other.
     */
    private String url = "constants/public_base_options.json";

    public GetDesignerBaseOptionsTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return "http://foreman.homebuild.example/v1.1.4/" + url;
    }

    @Override
    public DictionaryOption parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }


}
