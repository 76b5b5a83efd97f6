/*
 * Binds Client rows into adapter_client_state rows that carry IM and phone icons, and reports icon
 * taps to a listener supplied by the caller. Each icon gets the listener once, when its row is
 * inflated. Every bind then re-tags both icons with the current position, so the listener can tell
 * which row was tapped even after recycling. Text shows name, housing name and add_time in two
 * forms, plus fixed state and area text.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ClientSolutionListAdapter extends CommonBaseAdapter<Client> {

	/**
	 * Overwritten on every getView call, so it only refers to the row being bound in the current
	 * call.
	 */
	private Holder mHolder;
	private DisplayImageOptions mOptions = ImageLoaderOptions
			.getDisplayImageOptions(R.drawable.bg_photo_default, 0);

	/** Taps on a row's IM or phone icon; the icon's tag holds the row position. */
	private View.OnClickListener mIconListener;

	/**
	 * iconListener is attached to both icons of every row. Passing null leaves the icons without a
	 * click handler.
	 */
	public ClientSolutionListAdapter(Context context, View.OnClickListener iconListener) {
		super(context);
		mIconListener = iconListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_client_state, parent, false);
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
			mHolder.ivMore = (ImageView) convertView
					.findViewById(R.id.wait_deal_more);
			mHolder.ivIM = (ImageView) convertView
					.findViewById(R.id.wait_deal_IM);
			mHolder.ivPhone = (ImageView) convertView
					.findViewById(R.id.wait_deal_phone);
			// The listener is attached only at inflation because it is the same for every row. The
			// part that differs per row is the tag set on each bind.
			mHolder.ivIM.setOnClickListener(mIconListener);
			mHolder.ivPhone.setOnClickListener(mIconListener);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		// 获取的数据
		Client client = getItem(position);
		client.getStatus();
		// Re-tagging on every bind matters because a recycled row still carries its previous
		// position. Without it, a tap would report the wrong row.
		mHolder.ivIM.setTag(position);
		mHolder.ivPhone.setTag(position);

		mHolder.tvState.setText("待服务器数据");
		mHolder.tvName.setText(client.getName());
		mHolder.tvArea.setText("待添加");
		// getHousing() must be non-null for every client, or binding throws NullPointerException.
		mHolder.tvAddress.setText(client.getHousing().getName());
		// The same add_time feeds both the date-state text and the getHourAndMin text.
		String date = DateUtil.getTimeState(client.getAdd_time(), null);
		mHolder.tvDate.setText(date);
		String time = DateUtil.getHourAndMin(client.getAdd_time());
		mHolder.tvTime.setText(time);

		return convertView;
	}

	private class Holder {
		TextView tvName;
		TextView tvAddress;
		TextView tvArea;
		TextView tvState;
		TextView tvDate;
		TextView tvTime;
		ImageView ivIM;
		ImageView ivPhone;
		ImageView ivMore;
	}
}
