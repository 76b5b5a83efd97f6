/*
 * Shows a pushed job order as a full-screen transparent dialog. The intent's "extras" string is
 * parsed as JSON, and its "data" field becomes a JobOrder. The order's house name, district,
 * measuring date, address and remark then fill the dialog's text views. The detail button opens
 * ClientMapActivity with the whole order and closes the dialog, while the delete area only closes
 * it.
 */
package com.cylerio.foreman.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.ui.activity.client.ClientMapActivity;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;

public class OrderNotifyActivity extends Activity {

    private RelativeLayout delete;
    private JobOrder mJobOrder;
    /**
     * Copies of the order's fields; each stays null when the matching getter returns null, and the
     * view for it is then given that null.
     */
    String measure_time, name, district, house_address, special_needs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, so this call has
        // to stay above the next line.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_push);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        // -1 for both sizes is MATCH_PARENT, which stretches the dialog window over the whole
        // screen.
        getWindow().setLayout(-1, -1);    // 全屏
        getIntent().getStringExtra("message");
        String extras = getIntent().getStringExtra("extras");
        JSONObject object = (JSONObject) JSONObject.parse(extras);
        // The order sits as a JSON string under "data" inside the extras object; if it parses to
        // null the dialog closes at once and nothing below runs.
        mJobOrder = JSON.parseObject(object.getString("data"), JobOrder.class);
        if(mJobOrder==null){
            finish();
            return;
        }
        if(mJobOrder.getHouse_name()!=null){
            name=mJobOrder.getHouse_name();
        }
        if(mJobOrder.getDistrict_name()!=null){
            district=mJobOrder.getDistrict_name();
        }
        if(mJobOrder.getLiang_date()!=null){
            measure_time=mJobOrder.getLiang_date();
        }
        if(mJobOrder.getRemark()!=null){
            special_needs=mJobOrder.getRemark();
        }
        // The measuring date is reformatted as month and day for the time row.
        String last_time = DateUtil.timestampToSdate(measure_time, "MM月dd日");

        TextView tvTitle = (TextView)findViewById(R.id.tv_push_title);
        TextView tvDistrict = (TextView)findViewById(R.id.tv_push_district);
        TextView tvTime = (TextView)findViewById(R.id.tv_push_time);
        TextView tvRemark = (TextView)findViewById(R.id.tv_push_remark);
        TextView location = (TextView)findViewById(R.id.tv_push_location);
        // The address row is shown only when the order carries an address; otherwise it is removed
        // from the layout.
        if (mJobOrder.getHouse_address()!=null){
            house_address=mJobOrder.getHouse_address();
            location.setText(house_address);
            location.setVisibility(View.VISIBLE);
        }else{
            location.setVisibility(View.GONE);
        }


        tvTitle.setText(name);
        tvDistrict.setText(district);
        tvTime.setText(getString(R.string.txt_client_progress_title_2) + "：" + last_time);
        if(!TextUtils.isEmpty(special_needs)){
            tvRemark.setText(getString(R.string.txt_push_remark) + "：" + special_needs);
        }else{
            tvRemark.setVisibility(View.GONE);
        }

        // This line sets the remark row's final visibility, after the branch above has set its
        // text.
        tvRemark.setVisibility(TextUtils.isEmpty(special_needs) ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AnalyticsUtil.onEvent(OrderNotifyActivity.this, "25");
                Intent intent = new Intent(OrderNotifyActivity.this, ClientMapActivity.class);
                // The whole order travels as the "order_object" extra, and finish removes the
                // dialog so it is not left behind the map screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("order_object", mJobOrder);
                startActivity(intent);
                finish();
            }
        });

        delete = (RelativeLayout) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }
}
