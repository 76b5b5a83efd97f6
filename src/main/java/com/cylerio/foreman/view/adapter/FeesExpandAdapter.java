/*
 * Adapts a list of fee change items to an expandable list in which each item forms a group with
 * exactly one child holding its details, and both group and child read the same element by group
 * position. Group rows number items from 1 and label them as added or reduced. The delete icon's
 * tag carries the row position into the message sent to the constructor's Handler. setDataList
 * swaps the list without notifying the list view.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ChangeFeesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 增减项的可展开列表适配器：每个增减项一组，组头显示序号、类型和删除按钮，展开后显示明细。
 * A delete tap sends what 4 with the group position in arg1 to the handler.
 */
public class FeesExpandAdapter extends BaseExpandableListAdapter {

	/** 删除增减项的消息 **/
	private static final int MSG_DELETE = 4;

	private Context mContext;
	/**
	 * Receives the delete messages; the click listener uses it without a null check.
	 */
	private Handler mHandler;
	/**
	 * Starts empty so the group count is 0 before setDataList; after that it is the caller's own
	 * list.
	 */
	private List<ChangeFeesItem> mList = new ArrayList<ChangeFeesItem>();

	/**
	 * One listener is shared by every group row, so the tapped row is known only from the view's
	 * tag.
	 */
	private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_DELETE;
			// Unboxes the Integer tag set in getGroupView; its value is the position from the
			// row's last bind.
			msg.arg1 = (Integer) v.getTag();
			mHandler.sendMessage(msg);
		}
	};

	public FeesExpandAdapter(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/**
	 * 设置数据。This does not refresh the list; the caller sets the adapter on the list again.
	 */
	public void setDataList(Context context, List<ChangeFeesItem> list) {
		mContext = context;
		// The caller's list is kept by reference, so later changes to it show on the next redraw,
		// and a null list makes getGroupCount throw.
		mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	/**
	 * 每组只有一条明细
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// The single child is the same item as its group.
		return 1;
	}

	@Override
	public ChangeFeesItem getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public ChangeFeesItem getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0, because each group has exactly one child.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_fees_expand_group, parent, false);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.cost_type = (TextView) convertView.findViewById(R.id.cost_type);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			// The listener is attached once when the row is inflated; recycled rows keep it, and
			// only their tag changes below.
			holder.delete.setOnClickListener(mDeleteClickListener);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		ChangeFeesItem item = getGroup(groupPosition);
		// The tag is reset on every bind because recycled rows move between positions, e.g. group
		// 2 shows index 3 and a delete tap sends arg1 2.
		holder.delete.setTag(groupPosition);
		// Groups are numbered from 1; cost_type 1 is an added item, any other value a reduced one.
		holder.count.setText(mContext.getString(R.string.txt_fees_item_index, groupPosition + 1));
		if (item.getCost_type() == 1) {
			holder.cost_type.setText(R.string.txt_fees_add_item);
		} else {
			holder.cost_type.setText(R.string.txt_fees_reduce_item);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_fees_expand_child, parent, false);
			holder.cost_name = (TextView) convertView.findViewById(R.id.cost_name);
			holder.cost_number = (TextView) convertView.findViewById(R.id.cost_number);
			holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
			holder.total = (TextView) convertView.findViewById(R.id.total);
			holder.cause = (TextView) convertView.findViewById(R.id.cause);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		ChangeFeesItem item = getChild(groupPosition, childPosition);
		holder.cost_name.setText(item.getCost_name());
		// Appending "" builds a String, so setText shows the number as text instead of treating it
		// as a resource id.
		holder.cost_number.setText(item.getCost_number() + "");
		// Price and total are divided by 100 before display, as in ChangeFeesAdapter.
		holder.cost_price.setText(item.getCost_price() / 100.0 + "");
		// Dividing by 100.0 yields a double, e.g. 12345 shows as 123.45 and 1200 as 12.0.
		holder.total.setText(item.getTotal() / 100.0 + "");
		holder.cause.setText(item.getCause());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Detail rows are not selectable, so child clicks are not reported.
		return false;
	}

	/**
	 * Holds the group row's views so recycled rows skip findViewById.
	 */
	private class GroupHolder {
		TextView count;
		TextView cost_type;
		ImageView delete;
	}

	private class ChildHolder {
		TextView cost_name;
		TextView cost_number;
		TextView cost_price;
		TextView total;
		TextView cause;
	}

}
