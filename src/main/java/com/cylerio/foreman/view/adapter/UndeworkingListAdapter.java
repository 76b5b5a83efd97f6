/*
 * Binds each WorkingItem of the adapter's list into a recycled row of
 * R.layout.adapter_client_wait_deal and reports taps back to the Handler passed to the
 * constructor. getView inflates a row once, caches its child views in a Holder stored as the row's
 * tag, and on every bind rewrites the stage label, client name, district, shortened house name and
 * date from the item at that position. During each bind the position is written into the tag of
 * every tappable view. The shared click listener reads that tag back and sends a Message whose
 * what code names the tapped view and whose arg1 is the position. The Handler's owner maps arg1
 * back to the list to find the item.
 */
package com.cylerio.foreman.view.adapter;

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
import com.cylerio.foreman.http.bean.client.WorkingItem;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 工地adpter
 */
public class UndeworkingListAdapter extends CommonBaseAdapter<WorkingItem> {
	/**
	 * Holder of the row currently being bound; it is reassigned on every getView call, so its
	 * value only means something inside one call.
	 */
	private Holder mHolder;
	/**
	 * Receives every click Message built by clickListener.
	 */
	private Handler mHandler;
	private DisplayImageOptions mOptions;

	public UndeworkingListAdapter(Context context, Handler handler) {
		super(context);
		mHandler = handler;
		mOptions = ImageLoaderOptions.getDisplayImageOptions(
				R.drawable.bg_photo_default, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// A null convertView means there is no row to recycle, so the layout is inflated, its
		// views are looked up and the listeners attached here once; later binds of a recycled row
		// only swap data.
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
			// One listener serves all four views and tells them apart by view id, not by instance.
			mHolder.deal_state.setOnClickListener(clickListener);
			mHolder.ivIM.setOnClickListener(clickListener);
			mHolder.ivPhone.setOnClickListener(clickListener);
			mHolder.ivDel.setOnClickListener(clickListener);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		WorkingItem client = getItem(position);
		int status = client.getNode();
		// Node values 1 to 6 each pick a stage label and badge drawable: 1 is orange, 2 to 4 blue,
		// 5 and 6 green. Every case shows the chat and phone icons, hides money and delete, and
		// enables the stage area, so only the text and colour differ between stages.
		switch (status) {
		case 1:
			mHolder.tvState.setText("开工\n阶段");
			mHolder.tvState.setBackgroundResource(R.drawable.corner_orange);
			mHolder.tvMoney.setVisibility(View.INVISIBLE);
			mHolder.ivDel.setVisibility(View.INVISIBLE);
			mHolder.deal_state.setEnabled(true);
			mHolder.ivIM.setVisibility(View.VISIBLE);
			mHolder.ivPhone.setVisibility(View.VISIBLE);
			break;
		case 2:
			mHolder.tvState.setText("水电\n阶段");
			mHolder.tvState.setBackgroundResource(R.drawable.corner_blue);
			mHolder.tvMoney.setVisibility(View.INVISIBLE);
			mHolder.ivDel.setVisibility(View.INVISIBLE);
			mHolder.deal_state.setEnabled(true);
			mHolder.ivIM.setVisibility(View.VISIBLE);
			mHolder.ivPhone.setVisibility(View.VISIBLE);
			break;
		case 3:
			mHolder.tvState.setText("泥木\n阶段");
			mHolder.tvState.setBackgroundResource(R.drawable.corner_blue);
			mHolder.tvMoney.setVisibility(View.INVISIBLE);
			mHolder.ivDel.setVisibility(View.INVISIBLE);
			mHolder.deal_state.setEnabled(true);
			mHolder.ivIM.setVisibility(View.VISIBLE);
			mHolder.ivPhone.setVisibility(View.VISIBLE);
			break;
		case 4:
			mHolder.tvState.setText("油漆\n阶段");
			mHolder.tvState.setBackgroundResource(R.drawable.corner_blue);
			mHolder.tvMoney.setVisibility(View.INVISIBLE);
			mHolder.ivDel.setVisibility(View.INVISIBLE);
			mHolder.deal_state.setEnabled(true);
			mHolder.ivIM.setVisibility(View.VISIBLE);
			mHolder.ivPhone.setVisibility(View.VISIBLE);
			break;
		case 5:
			mHolder.tvState.setText("竣工\n阶段");
			mHolder.tvState.setBackgroundResource(R.drawable.corner_green);
			mHolder.tvMoney.setVisibility(View.INVISIBLE);
			mHolder.ivDel.setVisibility(View.INVISIBLE);
			mHolder.deal_state.setEnabled(true);
			mHolder.ivIM.setVisibility(View.VISIBLE);
			mHolder.ivPhone.setVisibility(View.VISIBLE);
			break;
		case 6:
			mHolder.tvState.setText("巡查");
			mHolder.tvState.setBackgroundResource(R.drawable.corner_green);
			mHolder.tvMoney.setVisibility(View.INVISIBLE);
			mHolder.ivDel.setVisibility(View.INVISIBLE);
			mHolder.deal_state.setEnabled(true);
			mHolder.ivIM.setVisibility(View.VISIBLE);
			mHolder.ivPhone.setVisibility(View.VISIBLE);
			break;
		}
		// Tags are rewritten on every bind, not only at inflation, because a recycled row can be
		// shown at a new position; clickListener reads these Integers as arg1.
		mHolder.deal_state.setTag(Integer.valueOf(position));
		mHolder.ivIM.setTag(Integer.valueOf(position));
		mHolder.ivPhone.setTag(Integer.valueOf(position));
		mHolder.ivDel.setTag(Integer.valueOf(position));

		int sex = client.getSex();
		// A sex value other than 1 or 2 shows the name alone.
		switch (sex) {
		case 1:
			mHolder.tvName.setText(client.getName()+"先生");
			break;
		case 2:
			mHolder.tvName.setText(client.getName()+"女士");
			break;
		default:
			mHolder.tvName.setText(client.getName());
			break;
		}
		
		mHolder.tvArea.setText(client.getDistrict_name());
		String address = client.getHouse_name();
		// House names longer than five characters are cut to the first five plus an ellipsis, so a
		// seven-character name ABCDEFG becomes ABCDE..., while a five-character name is shown
		// whole.
		if(address.length() > 5){
			address = new StringBuilder(address.substring(0, 5)).append("...")
					.toString();
		}
		mHolder.tvAddress.setText(address);
		String date = DateUtil.getTimeState(String.valueOf(client.getLast_time()),null);
		
		
		mHolder.tvDate.setText(date);

		return convertView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the Integer position set during the last bind of this view.
			int position = (Integer) v.getTag();
			int what = 0;
			final Bundle bundle = new Bundle();
			// Phone maps to 2, the stage area to 1 and chat to 3; the delete icon also uses this
			// listener but has no case, so its taps leave what at 0.
			switch (v.getId()) {
			case R.id.wait_deal_phone:
				what = 2;
				break;
			case R.id.deal_state:
				what = 1;
				break;
			case R.id.wait_deal_IM:
				what = 3;
				break;
			}

			// obtainMessage takes a Message from the Handler's pool with the Handler already set
			// as its target; obj carries an empty Bundle.
			final Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = position;
			msg.obj = bundle;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Caches the row's child views so findViewById runs only at inflation; it is stored as the
	 * convertView tag.
	 */
	private class Holder {
		TextView tvDate;
		TextView tvTime;
		TextView tvAddress;
		TextView tvArea;
		TextView tvName;
		TextView tvState;
		TextView tvMoney;
		ImageView ivDel;
		ImageView ivIM;
		ImageView ivPhone;
		RelativeLayout deal_state;
	}
}
