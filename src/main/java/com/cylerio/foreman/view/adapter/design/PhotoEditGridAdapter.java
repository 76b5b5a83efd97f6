/*
 * Binds a list of strings to grid cells that each hold one ImageView. An entry equal to ITEM_ADD
 * shows the add-button image, and any other entry goes to Universal Image Loader as a photo URL.
 * Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.cylerio.foreman.view.adapter.design;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 可编辑照片表格的适配器：每项一张照片，值为"BTN_ADD"的项显示添加按钮。
 */
public class PhotoEditGridAdapter extends CommonBaseAdapter<String> {

	/** 添加按钮在列表中的占位值 **/
	private static final String ITEM_ADD = "BTN_ADD";

	public PhotoEditGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String itemUrl = getItem(position);

		ViewHolder viewHolder;
		// A new cell inflates the layout once and keeps its holder in the tag, and a recycled cell
		// reads that holder back instead of searching its views again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_photo_edit_grid, null);
			viewHolder.itemIvPhoto = (ImageView) convertView.findViewById(R.id.item_iv_photo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The constant is the receiver, so a null item takes the photo branch instead of throwing.
		if (ITEM_ADD.equals(itemUrl)) {
			// A null URI makes the image loader show the image that optionsUploadPhotoAdd sets
			// for an empty URI.
			ImageLoader.getInstance().displayImage(null, viewHolder.itemIvPhoto,
					ImageLoaderOptions.optionsUploadPhotoAdd);
		} else {
			ImageLoader.getInstance().displayImage(itemUrl, viewHolder.itemIvPhoto,
					ImageLoaderOptions.optionsDefaultImage);
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView itemIvPhoto;
	}

}
