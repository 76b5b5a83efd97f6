/*
 * Binds job orders into recycled rows that show community, district, address, area, a formatted
 * date, an optional measuring date and the client's remark, plus accept and reject buttons.
 * getView reuses a Holder kept as the row tag and sets every view on each bind. It hides the parts
 * whose data is null so a recycled row never shows the previous order's values. Button taps post a
 * Handler message whose what says accept (0) or reject (1) and whose arg1 is the row position,
 * leaving the order handling to the owning screen.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

import java.text.DecimalFormat;

public class JobMessageListAdapter extends CommonBaseAdapter<JobOrder> {

    /**
     * Scratch reference that every getView call reassigns.
     */
    private Holder mHolder;
    private Handler mHandler;
    private DecimalFormat mFnum;

    public JobMessageListAdapter(Context c, Handler mHandler) {
        super(c);
        this.mHandler = mHandler;
        mFnum = new DecimalFormat("#.#");
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            mHolder = new Holder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.job_message_list_item, viewGroup, false);
            mHolder.tv_community = (TextView) view.findViewById(R.id.tv_community);
            mHolder.tv_measure_time = (TextView) view.findViewById(R.id.tv_time);
            mHolder.tv_receive = (TextView) view.findViewById(R.id.tv_jiedan);
            mHolder.tv_reject = (TextView) view.findViewById(R.id.tv_bujie);
            // The accept button's layout colours and focusability are captured once per inflated
            // row. A recycled row that was greyed out for a handled order can then get its
            // original look back when it shows an open order.
            mHolder.receiveColors = mHolder.tv_receive.getTextColors();
            mHolder.receiveFocusable = mHolder.tv_receive.isFocusable();
            mHolder.tv_receive.setOnClickListener(clickListener);
            mHolder.tv_reject.setOnClickListener(clickListener);
            mHolder.tv_community_district = (TextView) view.findViewById(R.id.tv_district);
            mHolder.tv_user_remark = (TextView) view.findViewById(R.id.tv_remark);
            mHolder.tv_title_date = (TextView) view.findViewById(R.id.tv_title_date);
            mHolder.tv_title_time = (TextView) view.findViewById(R.id.tv_title_time);
            mHolder.district_and_name = (LinearLayout) view.findViewById(R.id.district_and_name);
            mHolder.liang_date = (LinearLayout) view.findViewById(R.id.liang_date);

            mHolder.tv_location = (TextView) view.findViewById(R.id.tv_location);
            mHolder.tv_area = (TextView) view.findViewById(R.id.tv_area);
            mHolder.location = (LinearLayout) view.findViewById(R.id.location);
            mHolder.area = (LinearLayout) view.findViewById(R.id.area);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }

        JobOrder messages = getItem(position);
        // The remark shows as the localized label, a colon and the remark; for example, remark
        // "call first" yields "<label>:call first". A null or empty remark hides the line.
        if(!TextUtils.isEmpty(messages.getRemark())) {
            mHolder.tv_user_remark.setVisibility(View.VISIBLE);
            mHolder.tv_user_remark.setText(mContext.getResources().
                    getString(R.string.txt_client_order_message) + ":" +
                    messages.getRemark());
        }else {
            mHolder.tv_user_remark.setVisibility(View.GONE);
        }

        // Both buttons are tagged with the current position on each bind, so clicks from recycled
        // views report the right row.
        mHolder.tv_receive.setTag(position);
        mHolder.tv_reject.setTag(position);
        // choice 1 means accepted, and any value other than 0 or 1 means rejected. Both of these
        // hide the reject button and grey out a non-clickable accept button with a status label.
        // Only choice 0 shows both buttons and restores the saved colour and focusability.
        if (1 == messages.getChoice()) {
            mHolder.tv_reject.setVisibility(View.INVISIBLE);
            mHolder.tv_receive.setText(mContext.getResources().getString(R.string.txt_received_order));
            mHolder.tv_receive.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
            mHolder.tv_receive.setFocusable(false);
            mHolder.tv_receive.setClickable(false);
        } else {
            if(messages.getChoice() == 0) {
                mHolder.tv_reject.setVisibility(View.VISIBLE);
                mHolder.tv_receive.setText(mContext.getResources().getString(R.string.txt_take_order_now));
                mHolder.tv_receive.setTextColor(mHolder.receiveColors);
                mHolder.tv_receive.setFocusable(mHolder.receiveFocusable);
                // Clickable must be set back explicitly, because an earlier bind of this view may
                // have turned it off.
                mHolder.tv_receive.setClickable(true);
            }else {
                mHolder.tv_reject.setVisibility(View.INVISIBLE);
                mHolder.tv_receive.setText(mContext.getResources().getString(R.string.txt_received_reject));
                mHolder.tv_receive.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                mHolder.tv_receive.setFocusable(false);
                mHolder.tv_receive.setClickable(false);
            }
        }
        if(messages.getHouse_name() != null) {
            mHolder.tv_community.setText(messages.getHouse_name());
            mHolder.tv_community.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_community.setVisibility(View.GONE);
        }
        if(messages.getDistrict_name() != null) {
            mHolder.tv_community_district.setText(messages.getDistrict_name());
            mHolder.tv_community_district.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_community_district.setVisibility(View.GONE);
        }
        // The shared container hides only when both name and district are null; for example, a
        // null name with a district present keeps the container and shows just the district.
        if(messages.getHouse_name() != null || messages.getDistrict_name() != null) {
            mHolder.district_and_name.setVisibility(View.VISIBLE);
        }else {
            mHolder.district_and_name.setVisibility(View.GONE);
        }

        // The date value is turned into a string before DateUtil formats it for the title line,
        // with null passed as the second argument.
        String dateString = DateUtil.getTimeState(String.valueOf(messages.getDate()), null);
        mHolder.tv_title_date.setText(dateString);

        // A null measuring date or the string "0" hides the block. Otherwise the timestamp string
        // is formatted as month and day and shown after the localized label.
        if(messages.getLiang_date() != null && !messages.getLiang_date().equals("0")) {
            mHolder.liang_date.setVisibility(View.VISIBLE);
            mHolder.tv_measure_time.setText(mContext.getResources().
                    getString(R.string.txt_client_order_time) + ":" +
                    DateUtil.timestampToSdate(messages.getLiang_date(), "MM月dd日"));
        }else {
            mHolder.liang_date.setVisibility(View.GONE);
        }

        if(messages.getHouse_address() != null) {
            mHolder.location.setVisibility(View.VISIBLE);
            mHolder.tv_location.setText(messages.getHouse_address());
        }else {
            mHolder.location.setVisibility(View.GONE);
        }
        if(messages.getHouse_type_area() != null ) {
            mHolder.area.setVisibility(View.VISIBLE);
            // The area value gets a square-metre suffix, so 89 becomes 89m².
            mHolder.tv_area.setText(messages.getHouse_type_area() + "m\u00B2");
        }else {
            mHolder.area.setVisibility(View.GONE);
        }
        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag set in getView gives the position, and the view id selects what: tv_jiedan
            // gives 0, tv_bujie gives 1.
            int num = (Integer) v.getTag();

            int msgSign = 0;
            switch (v.getId()) {
                case R.id.tv_jiedan:
                    msgSign = 0;
                    break;
                case R.id.tv_bujie:
                    msgSign = 1;
                    break;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = msgSign;
            msg.arg1 = num;
            mHandler.sendMessage(msg);
        }
    };

    private class Holder {
        TextView tv_community,tv_measure_time,tv_receive,tv_reject,tv_community_district,tv_user_remark;
        TextView tv_title_date,tv_title_time;
        LinearLayout district_and_name,liang_date;
        TextView tv_location,tv_area;
        LinearLayout location,area;
        ColorStateList receiveColors;
        boolean receiveFocusable;
    }
}
