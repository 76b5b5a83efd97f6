/*
 * Lists orders whose money can be withdrawn; each row shows the client, place, amount, a status
 * button, an optional denial reason and a selection checkbox. getView reuses rows through a Holder
 * kept in the view's tag. It maps the order status to the button's text, colours and background
 * and to whether the checkbox is visible. A tap on a checkbox goes to the caller's Handler as a
 * Message that carries the row position, and the adapter reads the selection back only through
 * getIscheck.
 */
package com.cylerio.foreman.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.account.Order;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

@SuppressLint("ResourceAsColor")
public class CanTakeMoneyListAdapter extends CommonBaseAdapter<Order> {

	private Handler mHandler;
	private Holder mHolder;
	private static final int FREEZE = 0;
	private static final int IN = 1;
	private static final int OUT = -1;
	/**
	 * Only the checkbox uses this listener, so the handler receives what 1 with the position in
	 * arg1; the default branch leaves what at 0.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int what = 0;
			final int position = (Integer) v.getTag();
			switch (v.getId()) {

			case R.id.checkBox:
				what = 1;
				break;
			default:
				break;
			}
			final Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = position;
			mHandler.sendMessage(msg);
		}
	};

	public CanTakeMoneyListAdapter(Context context, Handler handler) {
		super(context);
		mHandler = handler;

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_can_take_money, parent, false);
			mHolder.tv_clientname = (TextView) convertView
					.findViewById(R.id.tv_clientname);
			mHolder.tv_place = (TextView) convertView
					.findViewById(R.id.tv_place);
			mHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			mHolder.btn_handle = (TextView) convertView
					.findViewById(R.id.btn_handle);
			mHolder.tv_fail = (TextView) convertView.findViewById(R.id.tv_fail);
			mHolder.check = (CheckBox) convertView.findViewById(R.id.checkBox);
			mHolder.check.setOnClickListener(clickListener);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		Order order = getItem(position);
		mHolder.tv_clientname.setText(order.getClient_name());
		// The place text is the housing name, a slash, then the area with the square metre sign;
		// for example, Garden with 89.5 gives Garden/89.5㎡.
		mHolder.tv_place.setText(order.getHousing_name() + "/"
				+ String.valueOf(order.getHouse_type_area()) + "㎡");
		// The position is stamped again on each bind, so a recycled checkbox reports the row it
		// now shows.
		mHolder.check.setTag(position);
		mHolder.tv_money.setText("￥" + String.valueOf(order.getAmount()));

		// Status -1 offers a retry, 0 offers withdrawal, 1 and 2 show the order as under review,
		// and 3 shows it as withdrawn; any other value leaves the button as the recycled row last
		// set it.
		if (order.getStatus() == OUT) {
			mHolder.btn_handle.setText("重新提现");
			mHolder.btn_handle.setTextColor(mContext.getResources().getColor(
					R.color.color_ffa300));
			mHolder.btn_handle.setBackgroundResource(R.drawable.corner_grey);
		} else if (order.getStatus() == 0) {
			mHolder.btn_handle.setTextColor(mContext.getResources().getColor(
					R.color.white));
			mHolder.btn_handle.setText("可提现");
			mHolder.btn_handle
					.setBackgroundResource(R.drawable.corner_actionbar_bg);
		} else if (order.getStatus() == 2 || order.getStatus() == 1) {
			mHolder.btn_handle.setTextColor(mContext.getResources().getColor(
					R.color.color_e0e0e0));
			mHolder.btn_handle.setText("审核中");
			mHolder.btn_handle
					.setBackgroundResource(R.drawable.corner_green_shenhezhong);
		} else if (order.getStatus() == 3) {
			mHolder.btn_handle.setTextColor(mContext.getResources().getColor(
					R.color.color_e0e0e0));
			mHolder.btn_handle.setText("已提现");
			mHolder.btn_handle
					.setBackgroundResource(R.drawable.corner_blue_tixiandone);
		}

		// The checkbox is hidden while a withdrawal is under review or done (statuses 1, 2 and 3)
		// and is shown for -1, 0 and any other value.
		if (order.getStatus() == 3 || order.getStatus() == 1
				|| order.getStatus() == 2) {
			mHolder.check.setVisibility(View.GONE);

		} else {
			mHolder.check.setVisibility(View.VISIBLE);
		}

		// Selection is drawn by swapping the background according to the order's ischeck flag, not
		// by the CheckBox's own checked state, so the item data decides how it looks.
		if (order.getIscheck() == 1) {
			mHolder.check
					.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			mHolder.check
					.setBackgroundResource(R.drawable.checkbox_normal);
		}

		// The denial reason line appears only when the order has a reason.
		if (order.getDeny_reason() != null) {
			mHolder.tv_fail.setText(order.getDeny_reason());
			mHolder.tv_fail.setVisibility(View.VISIBLE);
		} else {
			mHolder.tv_fail.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class Holder {
		TextView tv_clientname;
		TextView tv_place;
		TextView tv_money;
		TextView btn_handle;
		TextView tv_fail;
		CheckBox check;
	}
}
