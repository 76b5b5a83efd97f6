/*
 * Lists inspection scene items, each with a sample image, the site photo, a title and a remark.
 * Tapping the site photo sends a message whose arg1 is the row position to the Handler passed to
 * the constructor, leaving the action to the caller. The constructor also registers mHandler_back
 * with the ClientUnderWokingScene singleton. The site photo source depends on its path: local
 * file, remote URL, or a take-photo placeholder when the path is empty.
 */
package com.cylerio.foreman.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.WorkingClientSceneItem;
import com.cylerio.foreman.ui.activity.client.ClientUnderWokingScene;
import com.cylerio.foreman.util.ImageLoaderUriUtils;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * 巡查阶段目录列表Adapter
 * 
 */
public class UnderworkingSceneListAdapter extends
		CommonBaseAdapter<WorkingClientSceneItem> {

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs the adapter; the constructor hands it to ClientUnderWokingScene.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler_back = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unused")
			int position = msg.arg1;
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	private DecimalFormat mFnum;
	private Holder mHolder;
	private Context mContext;
	/**
	 * Caller-supplied Handler that receives a message for each tap on a site photo.
	 */
	private Handler mHandler;

	private class Holder {

		ImageView real;
		ImageView sample;
		TextView remark;
		TextView title;

	}

	public UnderworkingSceneListAdapter(Context context, Handler mHandler) {
		super(context);
		this.mContext = context;
		this.mHandler = mHandler;
		mFnum = new DecimalFormat("#.#");
		ClientUnderWokingScene.getInstance().setHandlerBack(mHandler_back);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.under_working_scene_list_item, parent, false);
			mHolder.remark = (TextView) convertView.findViewById(R.id.remark);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.sample = (ImageView) convertView.findViewById(R.id.sample);
			mHolder.real = (ImageView) convertView.findViewById(R.id.real);

			mHolder.real.setOnClickListener(clickListener);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		WorkingClientSceneItem item = getItem(position);

		// The position tag is refreshed on every bind so the shared click listener reports the row
		// currently shown.
		mHolder.real.setTag(position);// 控件tag
		// A null or empty demo path passes a null URI to the loader rather than leaving the view
		// untouched.
		if (!TextUtils.isEmpty(item.getDemo_thumb_path())) {
			ImageLoader.getInstance().displayImage(item.getDemo_thumb_path(),
					mHolder.sample);
		} else {
			ImageLoader.getInstance().displayImage(null, mHolder.sample);
		}
		// Paths containing "storage" or "mnt" are treated as local files and converted to a loader
		// URI, e.g. "/storage/emulated/0/a.jpg"; any other non-empty path is handed to the loader
		// unchanged; an empty path shows the take_photo drawable.
		if (!item.getScene_thumb_path().isEmpty()) {
			if (item.getScene_thumb_path().contains("storage")
					|| item.getScene_thumb_path().contains("mnt")) {
				mHolder.real.setBackgroundDrawable(null);
				String urliStr = ImageLoaderUriUtils
						.getUriFromLocalFile(item.getScene_thumb_path());
				ImageLoader.getInstance().displayImage(urliStr, mHolder.real);
			} else {
				mHolder.real.setBackgroundDrawable(null);
				ImageLoader.getInstance().displayImage(null, mHolder.real);
				ImageLoader.getInstance().displayImage(
						item.getScene_thumb_path(), mHolder.real);
			}
		} else {
			ImageLoader.getInstance().displayImage(null, mHolder.real);
			mHolder.real.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.take_photo));
		}
		// Title and remark are set to "" when absent so a recycled row does not keep the previous
		// item's text.
		if (!TextUtils.isEmpty(item.getDemo_remark())) {
			mHolder.remark.setText(item.getDemo_remark());
		} else {
			mHolder.remark.setText("");
		}
		if (!TextUtils.isEmpty(item.getDemo_title())) {
			mHolder.title.setText(item.getDemo_title());
		} else {
			mHolder.title.setText("");
		}
		return convertView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// The listener is attached only to the R.id.real view, so what is 0 for it; any other
			// id would also leave what at 0.
			int what = 0;
			switch (v.getId()) {
			case R.id.real:
				what = 0;
				break;
			default:
				break;
			}
			// obtainMessage takes a pooled Message from the caller's handler; what carries the
			// tapped control and arg1 the row position.
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = position;
			mHandler.sendMessage(msg);
		}
	};
}
