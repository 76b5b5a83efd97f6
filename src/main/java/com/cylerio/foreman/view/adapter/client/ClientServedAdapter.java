/*
 * Fills the rows of a client list from ClientServedItem entries and turns taps into Handler
 * messages. getView reuses the Holder kept in a recycled row's tag, or inflates a row and stores a
 * new one, then writes the name with an honorific, the last time formatted by DateUtil, the
 * housing name and the district name.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientServedItem;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

import java.text.DecimalFormat;

public class ClientServedAdapter extends CommonBaseAdapter<ClientServedItem> {
	/**
	 * Overwritten on every getView call, so it only refers to the row being bound in the current
	 * call.
	 */
	private Holder mHolder;
	private Handler mHandler;
	/**
	 * Formats with at most one decimal place and no trailing zero, e.g. 2.46 gives "2.5" and 3.0
	 * gives "3".
	 */
	private DecimalFormat mFnum;
	/**
	 * The Handler has to test msg.what against this same value to recognise a receive tap.
	 */
	private static final int MSG_RECEIVE = 3;

	public ClientServedAdapter(Context context, Handler hdlr) {
		super(context);
		mHandler = hdlr;
		mFnum = new DecimalFormat("#.#");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null convertView means there is no row to recycle. Inflating with the parent but
		// attachToRoot false gives the row the parent's layout params and leaves the ListView to
		// attach it.
		if (convertView == null) {
				mHolder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_client_state, parent, false);
				mHolder.tv_wait_deal_state = (TextView) convertView
						.findViewById(R.id.wait_deal_state);
				
				mHolder.tv_wait_deal_client_name = (TextView) convertView
						.findViewById(R.id.wait_deal_client_name);
				mHolder.tv_wait_deal_client_address = (TextView) convertView
						.findViewById(R.id.wait_deal_client_address);
				mHolder.tv_wait_deal_client_area = (TextView) convertView
						.findViewById(R.id.wait_deal_client_area);
				mHolder.tv_wait_deal_date = (TextView) convertView
						.findViewById(R.id.wait_deal_date);
				mHolder.tv_wait_deal_time = (TextView) convertView
						.findViewById(R.id.wait_deal_time);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}

			// 获取的数据
			ClientServedItem messages = getItem(position);
			
			

			// 1 男 2 女
			switch (messages.getSex()) {
			// Sex values other than 1 or 2 show the name alone.
			case 1:
				// Sex 1 appends "先生" (Mr.) and sex 2 appends "女士" (Ms.) to the name.
				mHolder.tv_wait_deal_client_name.setText(messages.getName()
						+ "先生");
				break;
			case 2:
				mHolder.tv_wait_deal_client_name.setText(messages.getName()
						+ "女士");
				break;
			default:
				mHolder.tv_wait_deal_client_name.setText(messages.getName());
				break;
			}

			// getTimeState takes a String, so the last-time value is first turned into its string
			// form. A null second argument is passed on as is.
			String getdate = String.valueOf(messages.getLast_time());
			String date = DateUtil.getTimeState(getdate, null);
			mHolder.tv_wait_deal_date.setText(date);
			mHolder.tv_wait_deal_client_address.setText(messages
					.getHousing_name());
			mHolder.tv_wait_deal_client_area.setText(messages.getDistrict_name());

		return convertView;
	}

	private class Holder {
		TextView tv_wait_deal_client_name;
		TextView tv_wait_deal_client_address;
		TextView tv_wait_deal_client_area;
		TextView tv_wait_deal_state;

		TextView tv_wait_deal_date;

		TextView tv_wait_deal_time;

	}

	// 点击后把对应的消息和位置发给 Handler
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tapped view's tag must be an Integer position. A missing tag throws
			// NullPointerException on unboxing, and a tag of another type throws
			// ClassCastException.
			int pos = (Integer) v.getTag();
			Message msg = mHandler.obtainMessage();
			// Ids other than tv_receive leave what at 0, so the Handler gets code 0 for them.
			int what = 0;
			switch (v.getId()) {
			case R.id.tv_receive:
				what = MSG_RECEIVE;
				break;

			}
			msg.what = what;
			// For example, a receive tap on the fifth row sends what 3 with arg1 4.
			msg.arg1 = pos;
			mHandler.sendMessage(msg);
		}
	};

}
