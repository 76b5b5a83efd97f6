/*
 * Shows a grid of photo URLs through ImageLoader and, in editable mode, turns the last cell into
 * an add button. Read-only is the default; setItemReadOnly switches the mode and isItemReadOnly
 * reports it.
 */
package com.cylerio.foreman.view.adapter.design;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 可追加照片列表的列表适配器
 *
 */
public class DesignSketchPhotoGridAdapter extends
		CommonBaseAdapter<String> {
	private static final String TAG = DesignSketchPhotoGridAdapter.class
			.getSimpleName();

	/**
	 * When false, the item at the last position is drawn as the add button and its string is never
	 * displayed.
	 */
	private boolean mIsReadOnly = true;

	public DesignSketchPhotoGridAdapter(Context context) {
		super(context);
	}

	/**
	 * 是否是只读模式，如果为true则无最后一个追加按钮，默认为true（只读模式）
	 *
	 * @param isReadOnly
	 */
	public void setItemReadOnly(boolean isReadOnly) {
		mIsReadOnly = isReadOnly;
	}

	/**
	 * 当前是否是只读模式，如果为true则无最后一个追加按钮
	 *
	 * @return
	 */
	public boolean isItemReadOnly() {
		return mIsReadOnly;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String itemUrl = getItem(position);
		LoggerUtil.d(TAG, "getView position = " + position + " itemUrl = "
				+ itemUrl);

		ViewHolder viewHolder;
		// 加载每个Item的布局，并实现view的复用
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_design_sketch_photo_grid, null);

			viewHolder.itemIvSketchPhoto = (ImageView) convertView
					.findViewById(R.id.item_iv_sketch_photo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// In editable mode with three items, positions 0 and 1 load their URLs, and position 2
		// shows the add image, loaded with a null URL and the upload options.
		if (!mIsReadOnly) {
			if (position == getCount() - 1) {
				ImageLoader.getInstance().displayImage(null,
						viewHolder.itemIvSketchPhoto,
						ImageLoaderOptions.optionsUploadPhotoAdd);
			} else {
				ImageLoader.getInstance().displayImage(itemUrl,
						viewHolder.itemIvSketchPhoto,
						ImageLoaderOptions.optionsDefaultImage);
			}
		} else {
			// Read-only mode loads every position as a photo with the default image options.
			ImageLoader.getInstance().displayImage(itemUrl,
					viewHolder.itemIvSketchPhoto,
					ImageLoaderOptions.optionsDefaultImage);
		}

		return convertView;
	}

	static class ViewHolder {
		private ImageView itemIvSketchPhoto;
	}

}
