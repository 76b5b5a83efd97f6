/*
 * Feeds a two-group expandable list of solution cases: group 0 holds the recommended cases and
 * group 1 holds all cases, both supplied through setData. Group headers are TextViews built on
 * each call. Each child row is an ItemPushCaseView built with the extra argument 1, set to show
 * type 0, and filled with thumbnail, community, style, budget, renovation label, area and node
 * name.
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

import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.solution.SolutionCase;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.view.widget.ItemPushCaseView;

import java.util.List;

/**
 * 推荐案例
 */
public class PushShowCaseAdapter implements ExpandableListAdapter {

	private Context mContext;

	/**
	 * 定义一个上下文对象，用于加载布局
	 * 
	 * @param context
	 */
	public PushShowCaseAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * The full list backs group 1 and the recommended list backs group 0; either may be null.
	 */
	private List<SolutionCase> mSolutionCaseList;
	private List<SolutionCase> mRecommendSolutionCaseList;
	
	/**
	 * Stores both references unchanged, and no observer is notified because none are kept.
	 */
	public void setData(List<SolutionCase> solutionCases ,List<SolutionCase> recommendSolutionCases){
		this.mSolutionCaseList = solutionCases;
		this.mRecommendSolutionCaseList = recommendSolutionCases;
	}

	/**
	 * Observers are ignored.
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
	private String[] pushTitles = { "自动匹配推荐", "所有案例" };

	/**
	 * A null list counts as empty, and every group index except 1 uses the recommended list.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if (groupPosition == 1) {
			if (mSolutionCaseList != null) {
				count = mSolutionCaseList.size();
			}
		} else {
			if (mRecommendSolutionCaseList != null) {
				count = mRecommendSolutionCaseList.size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pushTitles[groupPosition];
	}

	/**
	 * There is no null or range check, so this is valid only for positions counted by
	 * getChildrenCount.
	 */
	@Override
	public SolutionCase getChild(int groupPosition, int childPosition) {
		SolutionCase case2 = null;
		if(groupPosition == 0){
			case2 = mRecommendSolutionCaseList.get(childPosition);
		}else{
			case2 = mSolutionCaseList.get(childPosition);
		}
		return case2;
	}

	/**
	 * Ids are all 0, and hasStableIds returns false.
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
	 * A new TextView is made per call and convertView is unused. It has 15sp text, 17dp left
	 * padding and 6dp on the other sides via DensityUtil.dip2px.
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
	 * A reused view is cast back to ItemPushCaseView, and show type 0 is applied on every bind.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemPushCaseView itemPushCaseView;
		if (convertView == null) {
			itemPushCaseView = new ItemPushCaseView(mContext,1);
		} else {
			itemPushCaseView = (ItemPushCaseView) convertView;
		}
		itemPushCaseView.setShowType(0);
		SolutionCase case2 = null;
		if(groupPosition == 0){
			case2 = mRecommendSolutionCaseList.get(childPosition);
		}else{
			case2 = mSolutionCaseList.get(childPosition);
		}
		Housing community = case2.getHousing();
		String communityName = null;
		if(community != null){
			communityName = community.getName();
		}
		// Only a renovation_way of 2 selects the second label; any other value, including 0, keeps
		// the default label.
		int type = case2.getRenovation_way();
		String strType = "半包";
		if (type == 2) {
			strType = "全包";
		}
		// Without an image the thumbnail URL stays an empty string rather than null.
		String url = "";
		if(case2.getImage() != null){
			url = case2.getImage().getThumb_path();
		}
		// Room style, house type and zx_node are dereferenced directly, so each case needs all
		// three, while communityName may be null.
		itemPushCaseView.setItemInfo(url, communityName,
				case2.getRoom_style().getName(), case2.getBudget(), strType,
				case2.getHouse_type().getArea(), case2.getZx_node().getName());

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
	 * Returns false even when both lists are empty.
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
