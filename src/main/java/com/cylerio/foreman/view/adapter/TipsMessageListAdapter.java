/*
 * Binds job heartbeat messages into rows showing a content text and the add time formatted as
 * month/day hour:minute. When the store name is present, the content reads store name, a fixed
 * "grabbed the order" phrase and the housing name; otherwise it shows only the housing name.
 * Holders are cached in the row tag and reused for recycled rows.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.job.JobHeartbeatMessage;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

public class TipsMessageListAdapter extends
		CommonBaseAdapter<JobHeartbeatMessage> {

	private Holder mHolder;

	private class Holder {
		TextView tvContent;
		TextView tvDatetime;
	}

	public TipsMessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.job_tips_message_list_item, parent, false);
			mHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			mHolder.tvDatetime = (TextView) convertView
					.findViewById(R.id.tv_datetime);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		JobHeartbeatMessage message = getItem(position);

		// TextUtils.isEmpty treats null and "" alike, so both fall back to showing the housing
		// name alone.
		if(!TextUtils.isEmpty(message.getStore_name())){
			mHolder.tvContent.setText(message.getStore_name() + "成功抢到" +
					message.getHousing_name() + "订单");
		}else{
			mHolder.tvContent.setText(message.getHousing_name());
		}
		
		mHolder.tvDatetime.setText(DateUtil.timestampToSdate(
				message.getAdd_time(), "MM/dd  HH:mm"));
		return convertView;
	}
}
