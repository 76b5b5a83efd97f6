/*
 * Shows quote categories as groups and each category's items as children, reading both directly
 * from the list set by setDataList. Child rows reuse a holder of three text views, while group
 * rows look up their title view on every bind. Before setDataList the list is empty and mContext
 * is null, so nothing is drawn.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.quotation.QuoteCate;
import com.cylerio.foreman.http.bean.quotation.QuoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价单的可展开列表适配器：每个报价分类一组，组内每项显示说明、单价和数量。
 */
public class ClientQuoteAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<QuoteCate> mList = new ArrayList<QuoteCate>();

	/**
	 * 设置数据并刷新。The list is kept as given, so quantities changed in its items show on the
	 * next redraw.
	 */
	public void setDataList(Context context, List<QuoteCate> list) {
		mContext = context;
		mList = list;
		// Makes an attached list redraw with the new groups and child counts.
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<QuoteItem> items = getGroup(groupPosition).getItem_list();
		// A category without an item list counts as having no children, so getChild is not asked
		// for it.
		return items == null ? 0 : items.size();
	}

	@Override
	public QuoteCate getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public QuoteItem getChild(int groupPosition, int childPosition) {
		// No null check here; getChildrenCount returning 0 for a null item list keeps calls within
		// range.
		return getGroup(groupPosition).getItem_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		TextView tvCateName;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_client_quote_group, parent, false);
		}
		// Looked up on every call because group rows store no holder.
		tvCateName = (TextView) convertView.findViewById(R.id.tv_cate_name);
		tvCateName.setText(getGroup(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_client_quote_child, parent, false);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_price);
			holder.tvQuantity = (TextView) convertView.findViewById(R.id.tv_item_quantity);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		QuoteItem item = getChild(groupPosition, childPosition);
		holder.tvDesc.setText(item.getDesc());
		// Price and quantity are converted with String.valueOf and inserted into format strings,
		// e.g. a price of 1200 fills the placeholder with "1200".
		holder.tvPrice.setText(mContext.getString(R.string.txt_quote_item_price,
				String.valueOf(item.getPrice())));
		holder.tvQuantity.setText(mContext.getString(R.string.txt_quote_item_quantity,
				String.valueOf(item.getQuantity())));
		return convertView;
	}

	/**
	 * Items are selectable so the screen's child click opens the edit dialog.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ChildHolder {
		TextView tvDesc;
		TextView tvPrice;
		TextView tvQuantity;
	}

}
