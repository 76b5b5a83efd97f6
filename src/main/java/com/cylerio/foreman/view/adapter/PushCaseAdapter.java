/*
 * Feeds a two-group expandable list of blueprints: group 0 is backed by the recommended list and
 * group 1 by the full list, both supplied together through setData. Headers are TextViews built
 * anew on each call. Child rows reuse ItemPushCaseView and are filled with thumbnail, name,
 * community, image count and a style/type line.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.view.widget.ItemPushCaseView;

import java.util.List;

/**
 * 推荐案例
 */
public class PushCaseAdapter implements ExpandableListAdapter {

	private Context mContext;

	/**
	 * 定义一个上下文对象，用于加载布局
	 * 
	 * @param context
	 */
	public PushCaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Backs group 1 and is null until setData runs.
	 */
	private List<BluePrintList> mBluePrintList;

	/**
	 * Backs group 0 and may also be null.
	 */
	private List<BluePrintList> mReBluePrintList;

	/**
	 * Keeps the two references as given and sends no change notice, since no observers are stored.
	 */
	public void setData(List<BluePrintList> blueprints,
			List<BluePrintList> reblueprints) {
		this.mBluePrintList = blueprints;
		this.mReBluePrintList = reblueprints;
	}

	/**
	 * Observer registration is a no-op.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public int getGroupCount() {
		return pushTitles.length;
	}
	
	/**
	 * 获取二级列表标题
	 */
	private String[] pushTitles = { "自动匹配推荐", "所有方案" };

	/**
	 * A null list gives 0 children, and any group other than 1 reads the recommended list.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if (groupPosition == 1) {
			if (mBluePrintList != null) {
				count = mBluePrintList.size();
			}
		} else {
			if (mReBluePrintList != null) {
				count = mReBluePrintList.size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pushTitles[groupPosition];
	}

	/**
	 * There is no null or bounds check, so callers must stay within getChildrenCount.
	 */
	@Override
	public BluePrintList getChild(int groupPosition, int childPosition) {
		BluePrintList case2 = null;
		if(groupPosition == 0){
			case2 = mReBluePrintList.get(childPosition);
		}else{
			case2 = mBluePrintList.get(childPosition);
		}
		return case2;
	}

	/**
	 * All group and child ids are 0 and are not stable.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * convertView is ignored and a fresh header is built each time, with 15sp text and 17dp left
	 * and 6dp other padding converted through DensityUtil.dip2px.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView mTextView = new TextView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mTextView.setLayoutParams(params);
		mTextView.setText(pushTitles[groupPosition]);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTextView.setTextColor(0xff999999);
		mTextView.setBackgroundColor(0xfff0f0f0);
		mTextView.setPadding(DensityUtil.dip2px(mContext, 17), 
				DensityUtil.dip2px(mContext, 6), DensityUtil.dip2px(mContext, 6), DensityUtil.dip2px(mContext, 6));
		return mTextView;
	}

	/**
	 * No show type is set here, so a reused view keeps whatever type it already has.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemPushCaseView itemPushCaseView;
		if (convertView == null) {
			itemPushCaseView = new ItemPushCaseView(mContext);
		} else {
			itemPushCaseView = (ItemPushCaseView) convertView;
		}
		BluePrintList blueprint = null;
		if(groupPosition == 0){
			blueprint = mReBluePrintList.get(childPosition);
		}else{
			blueprint = mBluePrintList.get(childPosition);
		}
		
		// A missing housing, style or type leaves its name null.
		KeyValue community = blueprint.getHousing();
		String communityName = null;
		if(community != null){
			communityName = community.getName();
		}
		// 风格
		KeyValue roomStyle = blueprint.getRoom_style();
		String roomStyleName = null;
		if(roomStyle != null){
			roomStyleName = roomStyle.getName();
		}
		
		// 户型
		HouseType houseType = blueprint.getHouse_type();
		String houseTypeName = null;
		if(houseType != null){
			houseTypeName = houseType.getName();
		}
		// getImage() must not be null. Null names print as "null" in the subtitle, for example
		// "null  X" when only the type is known.
		itemPushCaseView.setItemInfo(blueprint.getImage().getThumb_path(),
				blueprint.getName(), communityName,
				blueprint.getImage_count(), roomStyleName + "  " + houseTypeName);

		return itemPushCaseView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Always reports non-empty, whatever the lists hold.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}

}
