/*
 * Gathers a designer's profile fields into request parameters for the profile-update endpoint. The
 * constructor fills every parameter, and getUrl joins the relative path to the versioned API base.
 */
package com.cylerio.foreman.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 上传设计师个人信息
 */
public class DesignerInfoSubmitTask extends BaseHttpTask<String> {

    private String url = "gongzhang/update_gongzhang_data.json";

    /**
     * Each argument maps to a server field whose name differs from the Java name. For example,
     * goodAtStyle goes to forte_describe and experience goes to subbranch_describe. Only cityId is
     * an int.
     */
    public DesignerInfoSubmitTask(String name, int cityId, String workAge,
            String teamCount, String orderArea, String goodAtStyle,
            String serviceScope, String constructionStyle, String supportService,
            String experience, String personalIntroduce, String representativeWorks) {
        mRequestParams = new RequestParams();
        mRequestParams.put("name", name);
        // The int cityId is stored as its decimal text, so 12 is sent as "12".
        mRequestParams.put("place_id", cityId);
        mRequestParams.put("entry_date", workAge);
        mRequestParams.put("designer_count", teamCount);
        mRequestParams.put("forte_describe", goodAtStyle);
        mRequestParams.put("area_business", orderArea);
        mRequestParams.put("services", serviceScope);
        mRequestParams.put("ways", constructionStyle);
        mRequestParams.put("supports", supportService);
        mRequestParams.put("subbranch_describe", experience);
        mRequestParams.put("intro", personalIntroduce);
        mRequestParams.put("achievement", representativeWorks);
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
