/*
 * Keeps the chosen ids as strings in a set separate from the list, so choices survive setList and
 * can include ids the list lacks. Rows show a checked or unchecked icon from that set, and a row
 * tap toggles its id and redraws. The getters walk the list in order, joining chosen names with
 * "/" and ids with ","; any chosen id that matches no list item is left out of both.
 */
package com.cylerio.foreman.view.adapter.design;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * 多选列表适配器：点击条目切换选中状态，选中项的名称和id按列表顺序取出。
 */
public class CommonMultiChoiceAdapter extends CommonBaseAdapter<KeyValue> {

	/** 选中项的id **/
	private Set<String> mSelectIds = new HashSet<String>();

	public CommonMultiChoiceAdapter(Context context) {
		super(context);
	}

	/**
	 * 设置已选中的项
	 *
	 * @param ids 逗号分隔的id，如"2,5"；为空时都不选中
	 */
	public void setSleleteIds(String ids) {
		mSelectIds.clear();
		if (!TextUtils.isEmpty(ids)) {
			// Each part is trimmed, so "2, 5" selects 2 and 5; an empty part from "2,,5" adds an
			// empty string, which matches no item.
			for (String id : ids.split(",")) {
				mSelectIds.add(id.trim());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 选中项的名称，按列表顺序以"/"连接，如"A/B"；没有选中时为空字符串
	 */
	public String getSelectNames() {
		StringBuilder names = new StringBuilder();
		for (int index = 0; index < getCount(); index++) {
			KeyValue keyValue = getItem(index);
			if (isSelected(keyValue)) {
				// The separator goes before every name except the first, e.g. chosen items B and D
				// give "B/D".
				if (names.length() > 0) {
					names.append("/");
				}
				names.append(keyValue.getName());
			}
		}
		return names.toString();
	}

	/**
	 * 选中项的id，按列表顺序以","连接，如"2,5"；没有选中时为空字符串
	 */
	public String getSelectIds() {
		StringBuilder ids = new StringBuilder();
		for (int index = 0; index < getCount(); index++) {
			KeyValue keyValue = getItem(index);
			if (isSelected(keyValue)) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(keyValue.getId());
			}
		}
		return ids.toString();
	}

	private boolean isSelected(KeyValue keyValue) {
		// Ids are compared as text, so an item id of 5 matches a stored "5".
		return mSelectIds.contains(String.valueOf(keyValue.getId()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_common_multi_choice, null);
			viewHolder.itemTvName = (TextView) convertView.findViewById(R.id.item_tv_name);
			viewHolder.itemIvCheck = (ImageView) convertView.findViewById(R.id.item_iv_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final KeyValue keyValue = getItem(position);
		viewHolder.itemTvName.setText(keyValue.getName());
		viewHolder.itemIvCheck.setImageResource(isSelected(keyValue)
				? R.drawable.multi_choice_checked : R.drawable.multi_choice_unchecked);
		// A tap on the row toggles its id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = String.valueOf(keyValue.getId());
				// remove returns false when the id was not chosen, so one branch both clears and
				// sets the choice.
				if (!mSelectIds.remove(id)) {
					mSelectIds.add(id);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView itemTvName;
		private ImageView itemIvCheck;
	}

}
