/*
 * Lists floor-plan images, each with a thumbnail, a room remark and either a set-cover button or,
 * in edit mode, a selection checkbox. Checkbox states are kept by position in a
 * SparseBooleanArray, which the getters read to return the selected ids, the first selected item
 * or the selected thumbnail paths. Leaving edit mode clears them. Set-cover clicks go to an
 * OnSetCoverClickListener that the caller registers.
 */
package com.cylerio.foreman.view.adapter.design;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.design.XgImage;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 平面图列表的列表适配器
 *
 */
public class DesignSketchPhotoListAdapter extends CommonBaseAdapter<XgImage> {
	private static final String TAG = DesignSketchPhotoListAdapter.class
			.getSimpleName();

	private boolean mIsEditMode = false;
	/**
	 * Maps row position to checked state, and unset positions read as false. Because the keys are
	 * positions, changing the data without leaving edit mode leaves old selections on whatever
	 * items now sit at those indexes.
	 */
	private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
	private OnSetCoverClickListener mOnSetCoverClickListener;

	public DesignSketchPhotoListAdapter(Context context) {
		super(context);
	}

	public boolean isEditMode() {
		return mIsEditMode;
	}

	/**
	 * Redraws the rows so that checkboxes and cover buttons switch; leaving edit mode also drops
	 * all selections, after which the getters return nothing selected.
	 */
	public void setEditMode(boolean isEditMode) {
		mIsEditMode = isEditMode;
		notifyDataSetChanged();

		if (!isEditMode) {
			mSparseBooleanArray.clear();
		}
	}

	/**
	 * Joins the selected ids with commas in position order, so positions 0 and 2 selected with ids
	 * 11 and 15 give "11,15"; no selection gives an empty string.
	 */
	public String getSelectPhotoIds() {
		StringBuffer stringBuffer = new StringBuffer();
		for (int index = 0; index < getCount(); index++) {
			if (mSparseBooleanArray.get(index)) {
				if (stringBuffer.length() > 0) {
					stringBuffer.append(",");
				}
				stringBuffer.append(getItem(index).getId());
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns the selected item at the lowest position, or null if nothing is selected.
	 */
	public XgImage getSelectSingleItem() {
		for (int index = 0; index < getCount(); index++) {
			if (mSparseBooleanArray.get(index)) {
				return getItem(index);
			}
		}
		return null;
	}

	public ArrayList<String> getSelectPhotoUrlList() {
		ArrayList<String> photoUrlList = new ArrayList<String>();
		for (int index = 0; index < getCount(); index++) {
			if (mSparseBooleanArray.get(index)) {
				photoUrlList.add(getItem(index).getImage()
						.getThumb_path());
			}
		}
		return photoUrlList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XgImage xgImage = getItem(position);
		LoggerUtil
				.d(TAG, "getView position = " + position + " XgImage = " + xgImage);

		ViewHolder viewHolder;
		// 加载每个Item的布局，并实现view的复用
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_design_sketch_photo_list_adapter, null);

			viewHolder.itemIvSketchPhoto = (ImageView) convertView
					.findViewById(R.id.tv_sketch_photo);
			viewHolder.itemTvSketchRemark = (TextView) convertView
					.findViewById(R.id.tv_sketch_remark);
			viewHolder.itemTvSetCover = (TextView) convertView
					.findViewById(R.id.tv_set_conver);
			// Reads the image to make the cover from this view's tag, which getView resets on
			// every bind; nothing happens if no listener is registered.
			viewHolder.itemTvSetCover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					XgImage blueprint = (XgImage) v.getTag();
					if (null != mOnSetCoverClickListener) {
						mOnSetCoverClickListener.onSetCoverClick(blueprint);
					}
				}
			});
			viewHolder.itemCkbSelect = (CheckBox) convertView
					.findViewById(R.id.ckb_select);
			viewHolder.itemCkbSelect
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The tag holds the row's current position, so the state is stored for
							// that row even after the view is recycled.
							int position = (Integer) buttonView.getTag();
							mSparseBooleanArray.put(position, isChecked);
						}
					});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				xgImage.getImage().getThumb_path(),
				viewHolder.itemIvSketchPhoto,
				ImageLoaderOptions.getDefaultImageOption(false));
		StringBuffer stringBuffer = new StringBuffer();
		// Builds the remark from the room space name followed by each room detail, all joined with
		// slashes, so space Kitchen with details Sink and Oven gives "Kitchen/Sink/Oven"; with no
		// details it ends in a bare slash.
		for (KeyValue roomDetail : xgImage.getRoom_detail()) {
			if (stringBuffer.length() > 0) {
				stringBuffer.append("/");
			}
			stringBuffer.append(roomDetail.getName());
		}
		viewHolder.itemTvSketchRemark.setText(xgImage.getRoom_space().getName()
				+ "/" + stringBuffer.toString());
		if (mIsEditMode) {
			viewHolder.itemCkbSelect.setVisibility(View.VISIBLE);
			viewHolder.itemTvSetCover.setVisibility(View.GONE);
		} else {
			viewHolder.itemCkbSelect.setVisibility(View.GONE);
			viewHolder.itemTvSetCover.setVisibility(View.VISIBLE);
			
			int isThumb = xgImage.getIs_thumb();
			// An is_thumb of 1 disables the button, so the image already marked as cover cannot be
			// set again.
			if (isThumb == 1) {
				viewHolder.itemTvSetCover.setEnabled(false);
			} else {
			    viewHolder.itemTvSetCover.setEnabled(true);
			}
		}
		viewHolder.itemTvSetCover.setTag(xgImage);
		// The position tag must be set before the setChecked call below, because setChecked can
		// fire the listener above, which stores the state under the tag's position.
		viewHolder.itemCkbSelect.setTag(position);
		// 动态设置CKB的状态，如果不动态设置，则CKB稍微滚动就会乱
		viewHolder.itemCkbSelect.setChecked(mSparseBooleanArray.get(position));

		return convertView;
	}

	static class ViewHolder {
		private ImageView itemIvSketchPhoto;
		private TextView itemTvSketchRemark;
		private TextView itemTvSetCover;
		private CheckBox itemCkbSelect;
	}

	public void setOnSetCoverClickListener(OnSetCoverClickListener onSetCoverClickListener) {
		this.mOnSetCoverClickListener = onSetCoverClickListener;
	}

	/**
	 * Receives the image whose set-cover button was tapped; the adapter does not change is_thumb
	 * itself.
	 */
	public interface OnSetCoverClickListener {
		void onSetCoverClick(XgImage item);
	}

}
