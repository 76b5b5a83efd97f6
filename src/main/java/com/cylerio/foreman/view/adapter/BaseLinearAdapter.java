/*
 * Binds news reply items to rows that show the store id and the reply text, reusing rows through a
 * Holder kept in the view's tag.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.NewsReplyItem;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

public class BaseLinearAdapter extends CommonBaseAdapter<NewsReplyItem> {

	private Holder mHolder;

	public BaseLinearAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_reply_list_item, parent,false);
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_reply_id);
			mHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_reply_content);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		NewsReplyItem reply_content = getItem(position);
		// Reply text is written when present, else cleared.
		if (reply_content.getReply_content() != null) {

			mHolder.tv_content.setText(reply_content.getReply_content());
		} else {
			mHolder.tv_content.setText("");
		}

		// Appending an empty string turns the store id into its text form, so 12 becomes 12, and
		// setText receives a string whatever the id's type.
		mHolder.tv_name.setText(reply_content.getStore_id() + "");

		return convertView;
	}

	@Override
	public int getCount() {
		// Returns the base adapter's count unchanged.
		return super.getCount();
	}

	private class Holder {
		TextView tv_name;
		TextView tv_content;
	}
}
