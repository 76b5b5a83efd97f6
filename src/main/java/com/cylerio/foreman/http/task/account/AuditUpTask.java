/*
 * Assembles a registration request for the gongzhang new_register.json endpoint, with AuditResult
 * as its result type. The constructor puts text fields, two single files and a numbered run of
 * image files into one RequestParams. area_id goes in as an int while the other ids and the cost
 * stay strings.
 */
package com.cylerio.foreman.http.task.account;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.bean.account.AuditResult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class AuditUpTask extends BaseHttpTask<AuditResult> {

    public AuditUpTask(String mobile, String name, int area_id, String sms_code, String entry_date, File avatar, File cardimg,
                       String housing_id, String housing_name, String house_type_id, String house_type_name,
                       String cost, String room_area, String sg_node, List<File> images) {
        mRequestParams = new RequestParams();

        mRequestParams.put("mobile", mobile);
        mRequestParams.put("name", name);
        mRequestParams.put("area_id", area_id);
        // The sms_code argument is sent under the key checkcode, not sms_code.
        mRequestParams.put("checkcode", sms_code);
        mRequestParams.put("entry_date", entry_date);


        try {
            mRequestParams.put("avatar", avatar);
            mRequestParams.put("cardimg", cardimg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        mRequestParams.put("housing_id", housing_id);
        mRequestParams.put("housing_name", housing_name);
        mRequestParams.put("house_type_id", house_type_id);
        mRequestParams.put("house_type_name", house_type_name);

        mRequestParams.put("cost", cost);
        mRequestParams.put("room_area", room_area);
        mRequestParams.put("sg_node", sg_node);

        // images must not be null, since size() is called on it, while an empty list adds no image
        // parts. Keys count from 1, so a list of three files is sent as image_1, image_2 and
        // image_3.
        for (int i = 0; i < images.size(); i++) {
            try {
                mRequestParams.put("image_" + (i + 1), images.get(i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getUrl() {
        return "https://api.example/v1.1.4//gongzhang/new_register.json";
    }

    @Override
    public AuditResult parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
