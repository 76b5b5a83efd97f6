/*
 * Shows KeyValue entries as radio buttons, and after a user tap at most one id is selected. The
 * selection lives in a SparseBooleanArray keyed by item id rather than by position, so it survives
 * reordering of the list. setSleleteId marks an id ahead of time, each bind sets the checked state
 * from the array, and getSelectId reports the selection as a string.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

/**
 * 节点修改列表适配器
 * 
 */
public class SolutionNodeEditAdapter extends CommonBaseAdapter<KeyValue> {

	private Holder mHolder;
	private SparseBooleanArray mSparseBooleanArray;

	public SolutionNodeEditAdapter(Context context) {
		super(context);
		mSparseBooleanArray = new SparseBooleanArray();
	}

	/**
	 * Adds a mark without clearing earlier ones, so two calls leave two ids marked until a tap
	 * clears them; getSelectId then returns whichever marked item comes first in the list.
	 */
	public void setSleleteId(int id) {
		mSparseBooleanArray.put(id, true);
	}

	/**
	 * 获取选择的节点id
	 */
	public String getSelectId() {
		// Scans in list order and returns the first marked id; an id that is marked but absent
		// from the list is never returned, and null means nothing is selected.
		for (int i = 0; i < getCount(); i++) {
			if (mSparseBooleanArray.get(getItem(i).getId()))
				return getItem(i).getId() + "";
		}
		return null;
	}

	private class Holder {
		RadioButton itemNode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		KeyValue item = getItem(position);
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_solution_node_edit, parent, false);
			mHolder.itemNode = (RadioButton) convertView
					.findViewById(R.id.rbtn_node);
			mHolder.itemNode.setOnClickListener(clickListener);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		mHolder.itemNode.setText(item.getName());
		mHolder.itemNode.setTag(position);
		// Checked state is reapplied on every bind because a recycled RadioButton would otherwise
		// keep the previous item's check.
		mHolder.itemNode.setChecked(mSparseBooleanArray.get(item.getId()));

		return convertView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag(); // index为选中项所在索引
			switch (v.getId()) {
			case R.id.rbtn_node:
				// Clearing before putting keeps a single selection, and notifyDataSetChanged
				// rebinds every visible row so the previously checked button is turned off.
				mSparseBooleanArray.clear();// 清空，保证只能选择一个节点进行修改
				mSparseBooleanArray.put(getItem(index).getId(), true);
				notifyDataSetChanged();// 刷新列表
				break;
			default:
				break;
			}
		}
	};
}
