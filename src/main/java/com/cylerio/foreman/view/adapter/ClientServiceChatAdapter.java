/*
 * Shows chat messages as sent or received bubbles, chosen by author type, with the current user's
 * thumbnail as the sender's avatar. The thumbnail path is read from the application's user when
 * the adapter is created, and the image is loaded once in the constructor. getView then builds a
 * fresh row for every message instead of reusing convertView.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.client.ClientChat;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClientServiceChatAdapter extends CommonBaseAdapter<ClientChat> {
	Context context;
	private DisplayImageOptions mOptions;
	private Bitmap mBitmap;
	/**
	 * Field initializers run before the constructor body, so the path is read from the application
	 * as soon as the adapter is built.
	 */
	String thumb_path = CyleRioApplication.getInstance().getUser_2()
			.getImage().getThumb_path();

	public ClientServiceChatAdapter(Context context) {
		super(context);
		this.context = context;
		mOptions = ImageLoaderOptions.getDisplayImageOptions(
				R.drawable.bg_photo_default, 0);
		if (thumb_path != null) {
			// loadImageSync blocks the calling thread until the image is loaded; every sent bubble
			// then shares the resulting bitmap.
			mBitmap = ImageLoader.getInstance().loadImageSync(thumb_path);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClientChat data = getItem(position);

		String authorType = data.getAuthor_type();
		String mContent = data.getContent();
		data.getAdd_time();

		// A null author type throws here; an author type other than designer or admin returns the
		// convertView that was passed in.
		if (authorType.equals("designer")) {
			convertView = View
					.inflate(context, R.layout.item_client_chat_send, null);
			TextView content = (TextView) convertView
					.findViewById(R.id.client_chat_send_content);
			ImageView header = (ImageView) convertView
					.findViewById(R.id.client_chat_send_header);
			content.setText(mContent);

			if (mBitmap != null) {
				header.setImageBitmap(mBitmap);
			} else {
				// The launcher icon stands in when no thumbnail bitmap was loaded.
				header.setImageResource(R.drawable.ic_launcher);
			}

		}
		if (authorType.equals("admin")) {
			convertView = View.inflate(context,
					R.layout.item_client_chat_receive, null);
			TextView content = (TextView) convertView
					.findViewById(R.id.client_chat_receive_content);
			ImageView view = (ImageView) convertView
					.findViewById(R.id.client_chat_receive_header);
			content.setText(mContent);

		}

		return convertView;
	}

	class ViewHolder {
		TextView tvTime;
		TextView tvContent;
		ImageView ivHeader;
	}

	@Override
	public boolean isEnabled(int position) {

		// Every row reports itself as disabled, so the list does not treat rows as clickable or
		// selectable.
		return false;
	}

}
