/*
 * Backs a list of orders that can no longer be taken, turning each JobOrder into a reused row
 * whose optional blocks are shown or hidden depending on which fields are present. getView fills
 * one row at a time through a shared Holder cached as the row's tag. The receive button's clicks
 * go through clickListener, which posts a Message to the Handler given at construction, carrying
 * the row position in arg1.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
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
import com.cylerio.foreman.ui.activity.HomeOrderMissedActivity;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

import java.text.DecimalFormat;

/**
 * 已失效订单列表适配器
 */
public class OrderMissedAdapter extends CommonBaseAdapter<JobOrder> {
	/**
	 * Receives every message built by clickListener; what the message means is decided by the
	 * owner of this Handler.
	 */
	private Handler mHandler;
	/**
	 * Holder for the row currently being bound; getView reassigns it at the start of each call, so
	 * it only means something within that call.
	 */
	private Holder mHolder;
	private DecimalFormat mFnum;

	public OrderMissedAdapter(Context context, Handler handler) {
		super(context);
		this.mHandler = handler;
		mFnum = new DecimalFormat("#.#");
	}

	/**
	 * Binds one order to a new or recycled row. Each optional block is either filled and set
	 * VISIBLE or set GONE, and both branches are needed because a recycled row still carries the
	 * previous order's text and visibility.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A newly inflated row looks up each child once and stores the Holder as its tag, while a
		// recycled row takes the Holder back from its tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wait_for_order_list_item, parent, false);
			mHolder.tv_community_district = (TextView) convertView
					.findViewById(R.id.tv_district);
			mHolder.tv_community = (TextView) convertView
					.findViewById(R.id.tv_community);
			mHolder.tv_measure_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			mHolder.tv_receive = (TextView) convertView
					.findViewById(R.id.tv_jiedan);
			mHolder.tv_missed = (TextView) convertView
					.findViewById(R.id.tv_jiedan_missed);
			// The listener is attached once per inflated row, not on each bind, so the position it
			// reports must come from the view tag that is refreshed on every bind.
			mHolder.tv_receive.setOnClickListener(clickListener);
			mHolder.tv_user_remark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			mHolder.tv_title_date = (TextView) convertView
					.findViewById(R.id.tv_title_date);
			mHolder.tv_title_time = (TextView) convertView
					.findViewById(R.id.tv_title_time);
			mHolder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_location);
			mHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			mHolder.location = (LinearLayout) convertView
					.findViewById(R.id.location);
			mHolder.area = (LinearLayout) convertView.findViewById(R.id.area);
			mHolder.remark = (LinearLayout) convertView
					.findViewById(R.id.remark);
			mHolder.district_and_name = (LinearLayout) convertView
					.findViewById(R.id.district_and_name);
			mHolder.liang_date = (LinearLayout) convertView
					.findViewById(R.id.liang_date);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		JobOrder messages = getItem(position);

		// A null or empty remark hides the block; otherwise the text is the label resource, then
		// ":", then the remark.
		if (!TextUtils.isEmpty(messages.getRemark())) {
			mHolder.remark.setVisibility(View.VISIBLE);
			mHolder.tv_user_remark.setText(new StringBuilder(mContext
					.getResources().getString(
							R.string.txt_client_order_message)).append(":")
					.append(messages.getRemark()).toString());
		} else {
			mHolder.remark.setVisibility(View.GONE);
		}
		// Tags are rewritten on each bind so that a recycled row reports the position it now
		// shows, not the one it was created for.
		mHolder.tv_receive.setTag(position);
		mHolder.tv_missed.setTag(position);
		// In this list the receive action is always hidden and the missed label is always shown.
		mHolder.tv_receive.setVisibility(View.GONE);
		mHolder.tv_missed.setVisibility(View.VISIBLE);
		// Only the two flag values known to the activity change the text; any other value leaves
		// tv_missed holding whatever a recycled row showed before.
		if (messages.getMissed_flag() == HomeOrderMissedActivity.ORDER_USELESS) {
			mHolder.tv_missed.setText("订单已失效");
		} else if (messages.getMissed_flag() == HomeOrderMissedActivity.ORDER_GRABED) {
			// The format resource takes the store name as its single argument.
			mHolder.tv_missed.setText(mContext.getString(
					R.string.txt_order_missed, messages.getMissed_store_name()));
		}

		// The date value is turned into its decimal string form before DateUtil parses it.
		String time = String.valueOf(messages.getDate());
		String date = DateUtil.getTimeState(time, null); // 将时间戳转换为日期

		mHolder.tv_title_date.setText(date);

		if (messages.getHouse_name() != null) {
			mHolder.tv_community.setText(messages.getHouse_name());
			mHolder.tv_community.setVisibility(View.VISIBLE);
		} else {
			mHolder.tv_community.setVisibility(View.GONE);
		}
		if (messages.getDistrict_name() != null) {
			mHolder.tv_community_district.setText(messages.getDistrict_name());
			mHolder.tv_community_district.setVisibility(View.VISIBLE);
		} else {
			mHolder.tv_community_district.setVisibility(View.GONE);
		}
		// The container is hidden only when both names are null; with only a district, the
		// container shows and the community text stays GONE.
		if (messages.getHouse_name() == null
				&& messages.getDistrict_name() == null) {
			mHolder.district_and_name.setVisibility(View.GONE);
		} else {
			mHolder.district_and_name.setVisibility(View.VISIBLE);
		}
		// A measure date counts as absent when it is null or the exact string "0"; otherwise it is
		// shown as the label, ":" and the month and day formatted with the "MM月dd日" pattern.
		if (messages.getLiang_date() != null
				&& !messages.getLiang_date().equals("0")) {
			mHolder.liang_date.setVisibility(View.VISIBLE);
			mHolder.tv_measure_time
					.setText(new StringBuilder(mContext
							.getResources().getString(
									R.string.txt_client_order_time)).append(":")
							.append(DateUtil.timestampToSdate(
									messages.getLiang_date(), "MM月dd日"))
							.toString());
		} else {
			mHolder.liang_date.setVisibility(View.GONE);
		}

		if (messages.getHouse_address() != null) {
			mHolder.location.setVisibility(View.VISIBLE);
			mHolder.tv_location.setText(messages.getHouse_address());
		} else {
			mHolder.location.setVisibility(View.GONE);
		}

		// The area is printed with String.valueOf followed by "m²", so a value printing as 89.5
		// gives "89.5m²".
		if (messages.getHouse_type_area() != null) {
			mHolder.area.setVisibility(View.VISIBLE);
			mHolder.tv_area.setText(new StringBuilder(
					String.valueOf(messages.getHouse_type_area()))
					.append("m²").toString());
		} else {
			mHolder.area.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Keeps the child views found when a row is inflated, so a bind on a recycled row needs no
	 * findViewById.
	 */
	private class Holder {
		LinearLayout location;
		LinearLayout area;
		TextView tv_community;
		TextView tv_community_district;
		TextView tv_measure_time;
		TextView tv_receive;
		TextView tv_missed;
		LinearLayout remark;
		TextView tv_user_remark;
		LinearLayout district_and_name;
		LinearLayout liang_date;
		TextView tv_title_date;
		TextView tv_title_time;
		TextView tv_location;
		TextView tv_area;
	}
	
	/**
	 * Reads the row position from the clicked view's tag. what stays 0 unless the view id is
	 * R.id.tv_receive, in which case it becomes 3; the message then goes to mHandler with arg1 set
	 * to that position.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			int what = 0;
			switch (v.getId()) {
			case R.id.tv_receive:
				what = 3;
				break;
			}

			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = position;
			mHandler.sendMessage(msg);
		};
	};
}
