/*
 * Lists fee change items; each row has a collapsible detail area, a delete icon, and prices and
 * totals stored in hundredths. getView reuses rows through a Holder kept in the view's tag, writes
 * the item's values, and starts setAnimation on the detail area, which slides it and then hides
 * it. A tap on the header shows the details, or collapses them the same way. A delete tap goes to
 * the caller's Handler as a Message carrying the position and an empty Bundle.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.client.ChangeFeesItem;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ChangeFeesAdapter extends CommonBaseAdapter<ChangeFeesItem> {
	/**
	 * Every setAnimation call shares this field and replaces its value, so it holds only the
	 * newest slide.
	 */
	Animation scaleAnimation;
	private Holder mHolder;
	private Handler mHandler;
	private DisplayImageOptions mOptions;
	/**
	 * Only the delete icon uses this listener and gives what 1; the Bundle is created empty and
	 * sent as obj.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int what = 0;
			final int position = (Integer) v.getTag();
			Bundle bundle = new Bundle();
			switch (v.getId()) {

			case R.id.delete:
				what = 1;
				break;
			}
			final Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = position;
			msg.obj = bundle;
			mHandler.sendMessage(msg);
		}

	};

	public ChangeFeesAdapter(Context context, Handler handler) {
		super(context);
		mHandler = handler;
		mOptions = ImageLoaderOptions.getDisplayImageOptions(
				R.drawable.bg_photo_default, 0);
	}

	private void setAnimation(final View view) {
		// The view moves from one pixel down back to its own place over 200 ms; when the slide
		// ends, the listener sets the view to GONE, which is how a detail area collapses.
		scaleAnimation = new TranslateAnimation(0.0f, 0.0f, 1.0f, 0.0f);
		scaleAnimation.setDuration(200);
		view.startAnimation(scaleAnimation);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);

			}

		});

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_change_fee_item, parent, false);
			mHolder.cost_type = (TextView) convertView
					.findViewById(R.id.cost_type);
			mHolder.cost_name = (TextView) convertView
					.findViewById(R.id.cost_name);
			mHolder.cost_number = (TextView) convertView
					.findViewById(R.id.cost_number);
			mHolder.cost_price = (TextView) convertView
					.findViewById(R.id.cost_price);
			mHolder.total = (TextView) convertView.findViewById(R.id.total);
			mHolder.cause = (TextView) convertView.findViewById(R.id.cause);
			mHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
			mHolder.delete.setOnClickListener(clickListener);
			mHolder.expand = (RelativeLayout) convertView
					.findViewById(R.id.expand);

			mHolder.expandable = (LinearLayout) convertView
					.findViewById(R.id.expandable);

			mHolder.count = (TextView) convertView.findViewById(R.id.count);

			// keep this row's holder; mHolder changes with every getView call
			final Holder holder = mHolder;
			// Tapping the header shows this row's details, or runs the same slide and hides them.
			mHolder.expand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.expandable.getVisibility() == View.GONE) {
						holder.expandable.setVisibility(View.VISIBLE);
					} else {
						setAnimation(holder.expandable);
					}

				}
			});
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		mHolder.delete.setTag(position);
		mHolder.expand.setTag(position);
		// This runs on every bind, so each row's detail area collapses 200 ms after the row is
		// bound, whatever state its recycled view was in.
		setAnimation(mHolder.expandable);

		ChangeFeesItem messages = getItem(position);

		// Cost type 1 reads as 增项; any other value reads as 减项.
		if (messages.getCost_type() == 1) {
			mHolder.cost_type.setText("增项");
		} else {
			mHolder.cost_type.setText("减项");
		}
		mHolder.cost_name.setText(messages.getCost_name());
		mHolder.cost_number.setText(messages.getCost_number() + "");

		// Dividing by 100.0 gives a double, so 12345 shows as 123.45 and 1200 shows as 12.0.
		mHolder.cost_price.setText(messages.getCost_price() / 100.0 + "");
		mHolder.total.setText(messages.getTotal() / 100.0 + "");
		mHolder.cause.setText(messages.getCause());
		// Rows are numbered from one; for example, position 0 gives 增减项目1.
		mHolder.count.setText("增减项目" + (position + 1));

		return convertView;
	}

	private class Holder {
		TextView cost_type;
		TextView cause;
		TextView cost_name;
		TextView cost_number;
		TextView cost_price;
		TextView total;
		TextView count;
		ImageView delete;
		RelativeLayout expand;
		LinearLayout expandable;
	}

}
