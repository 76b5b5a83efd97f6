/*
 * Binds each case item into a row with the user name, housing name, last upload date and a
 * three-column image grid, or a placeholder text when the item has no sub-case image list. Click
 * listeners are attached once per inflated row. They find their item through the row position that
 * each bind writes into the view tags, so a recycled row always acts on the item it currently
 * shows. The add button and the edit area open edit screens with the item's id under
 * SolutionCaseActivity.REQ_EDIT_CODE, and tapping the grid opens the detail screen. Items whose
 * is_auto is nonzero hide the add button and make both controls unclickable.
 */
package com.cylerio.foreman.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.solution.SolutionCaseItem3;
import com.cylerio.foreman.ui.activity.solution.SolutionCaseActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionDetailActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionModifyActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionNodeEditActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 流水管理(二)列表适配器
 * 
 */
public class SolutionCaseListTwoAdapter extends CommonBaseAdapter<SolutionCaseItem3> {

	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it only describes
	 * the current row during that call.
	 */
	private Holder mHolder;
	private DisplayImageOptions mOptions;

	private class Holder {
		TextView tvName;
		TextView tvHousingNane;
		TextView tvTime;
		TextView tvNone;
		ImageView btnAdd;
		RelativeLayout editLayout;
		GridView gvImage;
	}

	public SolutionCaseListTwoAdapter(Context context) {
		super(context);
		mOptions = ImageLoaderOptions.getDisplayImageOptions(
				R.drawable.bg_photo_default, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_solution, parent, false);
			mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tvHousingNane = (TextView) convertView
					.findViewById(R.id.tv_housing_name);
			mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tvNone = (TextView) convertView.findViewById(R.id.tv_none);
			mHolder.btnAdd = (ImageView) convertView.findViewById(R.id.btn_add);
			
			// The position is read from the tag at click time rather than captured here, because
			// this listener lives as long as the recycled view and would otherwise always point at
			// the item it was first created for.
			mHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					SolutionCaseItem3 item = getItem(position);
					Bundle bd = new Bundle();
					bd.putInt("showcase_id", item.getId());
					ActivityUtil.next((Activity)mContext, SolutionNodeEditActivity.class, bd,
							SolutionCaseActivity.REQ_EDIT_CODE);
				}
			});
			mHolder.editLayout = (RelativeLayout) convertView.findViewById(R.id.ll_edit);
			mHolder.gvImage = (GridView) convertView.findViewById(R.id.gv_image);
			
			// Opens the modify screen for the row's case under the same request code; whether this
			// area reacts is decided by the clickable flag reset on every bind below.
			mHolder.editLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					int index = (Integer) v.getTag();
					SolutionCaseItem3 item = getItem(index);
					Bundle bd = new Bundle();
					bd.putInt("showcase_id", item.getId());
					ActivityUtil.next((Activity)mContext, SolutionModifyActivity.class, bd,
							SolutionCaseActivity.REQ_EDIT_CODE);
				}
			});
			
			// The list row comes from the grid's own tag, and the tapped cell's position is
			// ignored, so any image opens the detail of the whole case with its id and housing
			// name and no result code (-1).
			mHolder.gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					int index = (Integer) parent.getTag();
					Bundle bd = new Bundle();
					bd.putInt("showcase_id", getItem(index).getId());
					bd.putString("housing_name", getItem(index).getHousing_name());
					
					ActivityUtil.next((Activity)mContext, SolutionDetailActivity.class, bd, -1);
				}
			});
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		// These tags must be rewritten on every bind, including for recycled rows, because the
		// three listeners above read them to find their item.
		mHolder.btnAdd.setTag(position);
		mHolder.editLayout.setTag(position);
		mHolder.gvImage.setTag(position);
		
		SolutionCaseItem3 item = getItem(position);
		
		mHolder.tvName.setText(item.getUser_name());
		mHolder.tvHousingNane.setText(item.getHousing_name());
		mHolder.tvTime.setText("最后上传日期："+DateUtil.timestampToSdate(item.getUpdate(),
				"yyyy年MM月dd日"));
		// Only a null image list counts as "no images"; an empty but non-null list still takes
		// this branch and shows an empty grid along with the date.
		if(item.getSub_case_image()!=null){
			int num = 3;
			// A fresh grid adapter is built on each bind, and the same column count of 3 is passed
			// to both the adapter and setNumColumns.
			SolutionCaseImageGridViewAdapter adapter = new SolutionCaseImageGridViewAdapter(mContext, num);
			adapter.setList(item.getSub_case_image());
			mHolder.gvImage.setNumColumns(num);
			mHolder.gvImage.setAdapter(adapter);
			mHolder.gvImage.setVisibility(View.VISIBLE);
			mHolder.tvTime.setVisibility(View.VISIBLE);
			mHolder.tvNone.setVisibility(View.GONE);
		}else{
			mHolder.gvImage.setVisibility(View.GONE);
			mHolder.tvTime.setVisibility(View.GONE);
			mHolder.tvNone.setVisibility(View.VISIBLE);
		}
		/**
		 * 根据条目的is_auto值，判断是否显示列表中的添加节点功能
		 */
		if (item.getIs_auto()!=0) {
			// Any nonzero is_auto disables adding; INVISIBLE keeps the button's space in the
			// layout, and both the button and the edit area stop reacting to taps.
			mHolder.btnAdd.setVisibility(View.INVISIBLE); //添加按钮不显示
			mHolder.btnAdd.setClickable(false);
			mHolder.editLayout.setClickable(false);
		} else {
			// This branch re-enables everything explicitly because a recycled row may still carry
			// the disabled state from an auto item.
			mHolder.btnAdd.setVisibility(View.VISIBLE); //添加按钮显示
			mHolder.btnAdd.setClickable(true);
			mHolder.editLayout.setClickable(true);
		}
		return convertView;
	}
}
