/*
 * Shows name-and-address suggestions in an ArrayAdapter list and reports a tap on a row's choose
 * area to a Handler the caller supplies. getView reuses rows through a Holder kept in the view's
 * tag and stamps the current position on the choose view. The shared click listener reads that tag
 * and sends a Message whose arg1 is the position.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.AutoEditText;

import java.util.ArrayList;

public class AutoEditTextAdapter extends ArrayAdapter<AutoEditText> {
	private Handler mHandler;
	private Context mContext;
	private Holder mHolder;
	/**
	 * One listener serves every row; what is 1 for the choose view and 0 for any other id, so the
	 * handler can tell the sources apart.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int what = 0;
			final int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.item_choose:
				what = 1;
				break;
			}
			final Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = position;
			mHandler.sendMessage(msg);
		}

	};

	public AutoEditTextAdapter(Context context, int textViewResourceId,
			ArrayList<AutoEditText> objects, Handler handler) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mHandler = handler;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_auto_edittext, parent,false);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			mHolder.item_choose = (RelativeLayout) convertView
					.findViewById(R.id.item_choose);
			mHolder.item_choose.setOnClickListener(clickListener);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
  
		// The tag is rewritten on every bind because the listener is attached only once, when the
		// row is inflated; without this, a recycled row would report the position it was first
		// built for.
		mHolder.item_choose.setTag(position);
		AutoEditText messages = getItem(position);
		mHolder.tv_name.setText(messages.getName());
		mHolder.tv_address.setText(messages.getAddress());

		return convertView;
	}

	private class Holder {
		TextView tv_name;
		TextView tv_address;
		RelativeLayout item_choose;
	}

}
