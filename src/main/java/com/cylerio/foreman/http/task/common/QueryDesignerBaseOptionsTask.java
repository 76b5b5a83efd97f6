/*
 * Prepares a parameterless request for the public base options endpoint, declaring a
 * DesignerBaseOptions result.
 */
package com.cylerio.foreman.http.task.common;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.common.DesignerBaseOptions;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * Function: 获取设计师基础配置
 *
 *
 */
public class QueryDesignerBaseOptionsTask extends BaseHttpTask<DesignerBaseOptions> {

    public QueryDesignerBaseOptionsTask() {
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        // The full address is written out here instead of being built from a url field, so it must
        // be edited directly. GetDesignerBaseOptionsTask uses the same path.
        return "http://foreman.homebuild.example/v1.1.4/constants/public_base_options.json";
    }

    @Override
    public DesignerBaseOptions parserJson(String strJsonResp)
            throws JSONException {
        return null;
    }

}
