/*
 * Binds each change log to a row that shows its text and its add_time formatted as month/day and
 * 24-hour time, reusing a holder stored in the row's tag.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientDynamic;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

/**
 * 变更记录列表：每行一条变更内容和时间
 */
public class ClientStateRecordAdapter extends CommonBaseAdapter<ClientDynamic.ChangeLog> {

	/**
	 * Month and day have no leading zeros and hours run from 00 to 23, e.g. 3/7 09:05.
	 */
	private static final String TIME_FORMAT_DATE = "M/d HH:mm";

	public ClientStateRecordAdapter(Context context) {
		super(context);
	}

	static class ViewHolder {
		private TextView tvRecordText;
		private TextView tvRecordTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the root's layout_ attributes are ignored and the list
			// gives the row default params.
			convertView = View.inflate(mContext,
					R.layout.item_client_record, null);
			viewHolder.tvRecordText = (TextView) convertView
					.findViewById(R.id.tv_record_text);
			viewHolder.tvRecordTime = (TextView) convertView
					.findViewById(R.id.tv_record_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClientDynamic.ChangeLog changeLog = getItem(position);
		viewHolder.tvRecordText.setText(changeLog.getText());
		// add_time 是秒级时间戳，显示为 "M/d HH:mm"
		viewHolder.tvRecordTime.setText(DateUtil.timestampToSdate(
				String.valueOf(changeLog.getAdd_time()), TIME_FORMAT_DATE));
		return convertView;
	}
}
