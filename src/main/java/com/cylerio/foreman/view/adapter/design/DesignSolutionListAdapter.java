/*
 * Builds list rows for Blueprint items, reusing row views through a ViewHolder stored as each
 * row's tag. Click listeners are attached once, when a row is inflated, and read the item from the
 * clicked view's tag; getView resets those tags on every bind, so a reused row reports the item it
 * now shows. All four kinds of click go to one listener set through setOnEditSchemeClickListener,
 * and clicks do nothing while none is set. The active zone is enabled only while
 * LocalRestrictClicksUtil allows the user to click that item under the day key taken at
 * construction.
 */
package com.cylerio.foreman.view.adapter.design;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.design.Blueprint;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LocalRestrictClicksUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DesignSolutionListAdapter extends CommonBaseAdapter<Blueprint> {

	private static final String TAG = DesignSolutionListAdapter.class
			.getSimpleName();
	
	/**
	 * Day key in yyyyMMdd form, computed once in the constructor and not per row, so every row is
	 * checked against the same day for the adapter's whole life.
	 */
	private final String mkeyCurrentTime;
	/**
	 * 编辑图纸点击事件处理接口
	 */
	public static interface OnEditSchemeClickListener{

		/**
		 * 编辑图纸
		 * @param item
		 */
		void onEditSchemeClick(Blueprint item);
		
		/**
		 * 活动按钮点击事件
		 * @param item
		 */
		void onBtnActiveClick(Blueprint item);
		
		/**
		 * 分享图纸
		 * @param item
		 */
		void onBtnShareClick(Blueprint item);
		
		/**
		 * 在线申请点击事件
		 * @param item
		 */
		void onBtnApplyOnlineClick(Blueprint item);
	}
	
	/**
	 * Single receiver for all row button events; while it is null every click handler below
	 * returns without doing anything.
	 */
	private OnEditSchemeClickListener mOnEditSchemeClickListener;

	public DesignSolutionListAdapter(Context context) {
		super(context);
        mkeyCurrentTime = DateUtil.getStringDate("yyyyMMdd");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Blueprint item = getItem(position);
		LoggerUtil.d(TAG, "getView position = " + position + " Blueprint = "
				+ item);
		ViewHolder holder = null;
		// A null convertView means a new row must be inflated and wired; otherwise the cached
		// holder is reused and only the binding below runs.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_design_solution_list, null);
			holder.itemIvPhoto = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			holder.itemIvEdit = (ImageView) convertView
					.findViewById(R.id.iv_edit);
			// Created once per inflated row, so the item cannot be captured here; it is read from
			// the view's tag, which is set at the end of getView.
			holder.itemIvEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnEditSchemeClickListener != null) {
						Blueprint tag = (Blueprint) v.getTag();
						mOnEditSchemeClickListener.onEditSchemeClick(tag);
					}
				}
			});
			holder.itemTvType = (TextView) convertView
					.findViewById(R.id.tv_type);
			holder.itemIvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.itemTvRanking = (TextView) convertView
					.findViewById(R.id.tv_raking);
			holder.itemTvLikedCount = (TextView) convertView
					.findViewById(R.id.tv_liked_count);
			holder.itmeTvFavoriteCount = (TextView) convertView
					.findViewById(R.id.tv_favorite_count);
			holder.itemBtnApplyOnline = (Button) convertView
					.findViewById(R.id.btn_apply_online);
			holder.itemBtnApplyOnline
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnEditSchemeClickListener != null) {
								Blueprint tag = (Blueprint) v.getTag();
								mOnEditSchemeClickListener
										.onBtnApplyOnlineClick(tag);
							}
						}
					});

			holder.itemActivieZone = (ViewGroup) convertView
					.findViewById(R.id.rl_active_zone);
			holder.itemActivieZone.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mOnEditSchemeClickListener != null) {
										Blueprint tag = (Blueprint) v.getTag();
										CyleRioApplication.getInstance().getUser_2();
										mOnEditSchemeClickListener.onBtnActiveClick(tag);
									}
								}
							});
			holder.itemIvActive = (ImageView) convertView
					.findViewById(R.id.iv_active);
			holder.itemIvShare = (ImageView) convertView
					.findViewById(R.id.iv_share);
			holder.itemIvShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnEditSchemeClickListener != null) {
						Blueprint tag = (Blueprint) v.getTag();
						mOnEditSchemeClickListener.onBtnShareClick(tag);
					}
				}
			});
			// Storing the holder in the row's tag lets the reuse branch skip findViewById on later
			// binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The path stays null when there is no image or its path contains "nopic", for example
		// ".../nopic.jpg". The loader then gets a null URI and applies the option set's empty-URI
		// handling instead of fetching.
		Image image2 = item.getImage();
		String path = null;
		if (image2 != null) {
			String img_path = image2.getImg_path();
			if (!img_path.contains("nopic")) {
				path = img_path;
			}
		}
		ImageLoader.getInstance().displayImage(path,
				holder.itemIvPhoto, ImageLoaderOptions.getDefaultImageOption());
		holder.itemIvName.setText(item.getName());
		// Shows the room style and the house type joined by a slash, e.g. "Modern/Loft"; both must
		// be non-null.
		holder.itemTvType.setText(item.getRoom_style().getName() + "/"
				+ item.getHouse_type().getName());
		holder.itemTvLikedCount.setText(String.valueOf(item.getLike_sum()));
		holder.itmeTvFavoriteCount.setText(String.valueOf(item.getFavor_sum()));
		CyleRioApplication.getInstance().getUser_2();
		// 通过LocalRestrictClicksUtil判断用户今天是否还能点击
		if(LocalRestrictClicksUtil.getInstance().isUserCanClick(mkeyCurrentTime, item.getId())){
			// The zone and its icon always get the same enabled state, so the icon matches whether
			// the zone accepts clicks. The else branch is needed because a reused row may still
			// carry the previous item's state.
			holder.itemActivieZone.setEnabled(true);
            holder.itemIvActive.setEnabled(true);
		}else{
			holder.itemActivieZone.setEnabled(false);
			holder.itemIvActive.setEnabled(false);
		}
		// Tags are refreshed on every bind so the listeners created for a reused row deliver this
		// position's item, not the one it first showed.
		holder.itemIvEdit.setTag(item);
		holder.itemActivieZone.setTag(item);
		holder.itemIvShare.setTag(item);
		holder.itemBtnApplyOnline.setTag(item);
		return convertView;
	}

	/**
	 * Caches the row's child views so that binding a reused row does not search the layout again.
	 */
	static class ViewHolder {
		private ImageView itemIvPhoto;
		private ImageView itemIvEdit;
		private TextView itemTvType;
		private TextView itemIvName;
		private TextView itemTvRanking;
		private TextView itemTvLikedCount;
		private TextView itmeTvFavoriteCount;
		private ImageView itemIvActive;
		private ImageView itemIvShare;
		private Button itemBtnApplyOnline;
		private ViewGroup itemActivieZone;
	}

	/**
	 * 设置编辑图纸点击处理事件
	 * 
	 * @param l
	 */
	public void setOnEditSchemeClickListener(OnEditSchemeClickListener l) {
		// Replaces any earlier listener; passing null turns off all row callbacks.
		mOnEditSchemeClickListener = l;
	}
}
