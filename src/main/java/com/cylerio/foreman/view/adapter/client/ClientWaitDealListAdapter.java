/*
 * Binds each client order to one list row, showing its status label and colour, the client's name
 * with an honorific from the sex code, the shortened housing name, the district and the order date
 * and time. The status code decides which extra views are shown and whether the status area can be
 * clicked. One shared click listener serves the status area and the phone, chat and delete icons
 * of every row. It reads the row position stored in each view's tag and passes it to the Handler
 * given to the constructor, so all click handling happens in that Handler.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.client.ClientWaitDeal;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 客户订单list适配器
 */
public class ClientWaitDealListAdapter extends CommonBaseAdapter<ClientWaitDeal> {

    /**
     * Receives one Message for each click on a row's status area, phone, chat or delete icon, with
     * the click code in what and the row position in arg1.
     */
    private Handler mHandler;
    /**
     * Holds the views of the row being bound; every getView call reassigns it, either to a new
     * Holder or to the one tagged on the recycled view.
     */
    private Holder mHolder;
    private DisplayImageOptions mOptions;

    public ClientWaitDealListAdapter(Context context, Handler mHandler) {
        super(context);
        this.mHandler = mHandler;
        mOptions = ImageLoaderOptions.getDisplayImageOptions(
                R.drawable.bg_photo_default, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up only once; a recycled row takes its
        // Holder from the tag and keeps the listeners attached here.
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_client_wait_deal, parent, false);
            mHolder.tvDate = (TextView) convertView
                    .findViewById(R.id.wait_deal_date);
            mHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.wait_deal_time);
            mHolder.tvName = (TextView) convertView
                    .findViewById(R.id.wait_deal_client_name);
            mHolder.tvAddress = (TextView) convertView
                    .findViewById(R.id.wait_deal_client_address);
            mHolder.tvArea = (TextView) convertView
                    .findViewById(R.id.wait_deal_client_area);
            mHolder.tvState = (TextView) convertView
                    .findViewById(R.id.wait_deal_state);
            mHolder.tvMoney = (TextView) convertView
                    .findViewById(R.id.wait_deal_client_money);
            mHolder.ivDel = (ImageView) convertView
                    .findViewById(R.id.wait_deal_del);
            mHolder.ivIM = (ImageView) convertView
                    .findViewById(R.id.wait_deal_IM);
            mHolder.ivPhone = (ImageView) convertView
                    .findViewById(R.id.wait_deal_phone);
            mHolder.deal_state = (RelativeLayout) convertView
                    .findViewById(R.id.deal_state);
            // One listener instance serves all four views; it tells them apart by view id and
            // finds the row from the position tag set later in this method.
            mHolder.deal_state.setOnClickListener(clickListener);
            mHolder.ivIM.setOnClickListener(clickListener);
            mHolder.ivPhone.setOnClickListener(clickListener);
            mHolder.ivDel.setOnClickListener(clickListener);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        ClientWaitDeal client = getItem(position);
        // Each status sets every view it touches explicitly, because a recycled row may still show
        // the colours, visibility and enabled state of another status.
        int status = client.getStates();
        switch (status) {
        case 1:
            mHolder.tvState.setText("待量房");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_orange);
            mHolder.tvMoney.setVisibility(View.INVISIBLE);
            mHolder.ivDel.setVisibility(View.INVISIBLE);
            mHolder.deal_state.setEnabled(true);
            mHolder.ivIM.setVisibility(View.VISIBLE);
            mHolder.ivPhone.setVisibility(View.VISIBLE);
            break;
        case 2:
            mHolder.tvState.setText("待设计报价");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_orange);
            mHolder.tvMoney.setVisibility(View.INVISIBLE);
            mHolder.ivDel.setVisibility(View.INVISIBLE);
            mHolder.deal_state.setEnabled(true);
            mHolder.ivIM.setVisibility(View.VISIBLE);
            mHolder.ivPhone.setVisibility(View.VISIBLE);
            break;
        case 3:
            mHolder.tvState.setText("待预约签约");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_orange);
            mHolder.tvMoney.setVisibility(View.INVISIBLE);
            mHolder.ivDel.setVisibility(View.INVISIBLE);
            mHolder.deal_state.setEnabled(true);
            mHolder.ivIM.setVisibility(View.VISIBLE);
            mHolder.ivPhone.setVisibility(View.VISIBLE);
            break;
        case 4:
            mHolder.tvState.setText("待确认签约");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_orange);
            mHolder.tvMoney.setVisibility(View.INVISIBLE);
            mHolder.ivDel.setVisibility(View.INVISIBLE);
            mHolder.deal_state.setEnabled(true);
            mHolder.ivIM.setVisibility(View.VISIBLE);
            mHolder.ivPhone.setVisibility(View.VISIBLE);
            break;
        case 5:
            mHolder.tvState.setText("预约签约成功");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_green);
            mHolder.tvMoney.setVisibility(View.INVISIBLE);
            mHolder.ivDel.setVisibility(View.INVISIBLE);
            mHolder.deal_state.setEnabled(true);
            mHolder.ivIM.setVisibility(View.VISIBLE);
            mHolder.ivPhone.setVisibility(View.VISIBLE);
            break;
        case 6:
            mHolder.tvState.setText("签约成功");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_green);
            mHolder.tvMoney.setVisibility(View.INVISIBLE);
            mHolder.ivDel.setVisibility(View.INVISIBLE);
            mHolder.deal_state.setEnabled(true);
            mHolder.ivIM.setVisibility(View.VISIBLE);
            mHolder.ivPhone.setVisibility(View.VISIBLE);
            break;
        // Only status 7 shows the amount, after the yuan sign, so a paid money value of 1200 shows
        // "￥ 1200".
        case 7:
            mHolder.tvState.setText("已支付");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_green);
            mHolder.ivDel.setVisibility(View.INVISIBLE);
            mHolder.deal_state.setEnabled(true);
            mHolder.tvMoney.setVisibility(View.VISIBLE);
            mHolder.ivIM.setVisibility(View.VISIBLE);
            mHolder.ivPhone.setVisibility(View.VISIBLE);
            mHolder.tvMoney.setText("￥ " + client.getPaid_money());
            break;
        // Cancelled orders hide the chat and phone icons, show the delete icon and disable the
        // status area so it sends no click.
        case -1:
            mHolder.tvState.setText("已取消订单");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_blue);
            mHolder.tvMoney.setVisibility(View.INVISIBLE);
            mHolder.ivDel.setVisibility(View.VISIBLE);
            mHolder.deal_state.setEnabled(false);
            mHolder.ivIM.setVisibility(View.INVISIBLE);
            mHolder.ivPhone.setVisibility(View.INVISIBLE);
            break;
        // Status -3 also shows only the delete icon, but unlike -1 it keeps the status area
        // enabled.
        case -3:
            mHolder.tvState.setText("竞标失败");
            mHolder.tvState.setBackgroundResource(R.drawable.corner_blue);
            mHolder.tvMoney.setVisibility(View.INVISIBLE);
            mHolder.ivDel.setVisibility(View.VISIBLE);
            mHolder.deal_state.setEnabled(true);
            mHolder.ivIM.setVisibility(View.INVISIBLE);
            mHolder.ivPhone.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
        // Positions are tagged on every bind, not only at inflation, so a recycled row reports its
        // current position to the click listener.
        mHolder.deal_state.setTag(position);
        mHolder.ivIM.setTag(position);
        mHolder.ivPhone.setTag(position);
        mHolder.ivDel.setTag(position);
        // Sex code 1 appends 先生 to the name and 2 appends 女士; any other value shows the bare name.
        if (client.getSex() == 1) {
            mHolder.tvName.setText(client.getName() + "先生");
        } else if (client.getSex() == 2) {
            mHolder.tvName.setText(client.getName() + "女士");
        } else {
            mHolder.tvName.setText(client.getName());
        }
        mHolder.tvArea.setText(client.getDistrict_name());
        String address = client.getHousing_name();
        // Housing names longer than five characters are cut to the first five plus "...", so a
        // seven-character name becomes five characters followed by "...".
        if (address.length() > 5) {
            address = address.substring(0, 5) + "...";
        }
        mHolder.tvAddress.setText(address);
        // One date string feeds both labels: formatted as a full date-time, it goes to
        // DateUtil.friendlyDate for the date label, and formatted as HH:mm, it becomes the time
        // label.
        String getdate = client.getDate();
        String showDate = DateUtil.friendlyDate(DateUtil.timestampToSdate(
                getdate, "yyyy-MM-dd HH:mm:ss"));
        mHolder.tvDate.setText(showDate);
        String time = DateUtil.timestampToSdate(getdate, "HH:mm");
        mHolder.tvTime.setText(time);
        return convertView;
    }

    /**
     * Maps the clicked view to a Message code: 1 for the status area, 2 for phone, 3 for chat and
     * 4 for delete.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stays 0 if the view id matches none of the four cases.
            int what = 0;
            int position = (Integer) v.getTag();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
            case R.id.deal_state:
                what = 1;
                break;
            case R.id.wait_deal_phone:
                what = 2;
                break;
            case R.id.wait_deal_IM:
                what = 3;
                break;
            case R.id.wait_deal_del:
                what = 4;
                break;
            }
            // The message comes from the Handler's pool and is handled on the Handler's thread
            // after onClick returns; the Bundle sent as obj is empty.
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = position;
            msg.obj = bundle;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    private class Holder {

        /**
         * 处理状态
         */
        TextView tvState;
        /**
         * 订单金额
         */
        TextView tvMoney;
        /**
         * 报价时间和年月日
         */
        TextView tvDate;
        /**
         * Shows the HH:mm part of the order date.
         */
        TextView tvTime;
        /**
         * 客户称呼
         */
        TextView tvName;
        /**
         * 客户小区地址
         */
        TextView tvAddress;
        /**
         * 客户地区
         */
        TextView tvArea;
        /**
         * 删除竞标失败或已取消的客户
         */
        ImageView ivDel;
        /**
         * Chat icon; sends code 3 and is hidden for statuses -1 and -3.
         */
        ImageView ivIM;
        /**
         * Phone icon; sends code 2 and is hidden for statuses -1 and -3.
         */
        ImageView ivPhone;
        /**
         * Clickable status area; sends code 1 and is disabled only for status -1.
         */
        RelativeLayout deal_state;
    }
}
