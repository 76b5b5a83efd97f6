/*
 * Binds filter options to dropdown rows that show each option's name, and disables the row whose
 * name matches the currently selected filter name. The selection starts as 全部 and changes through
 * setSelectedFilterName.
 */
package com.cylerio.foreman.view.adapter.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

/**
 * 筛选下拉列表适配器
 *
 */
public class FilterDropdownAdapter extends CommonBaseAdapter<KeyValue> {
	private static final String TAG = FilterDropdownAdapter.class
			.getSimpleName();

	/**
	 * Compared case-insensitively with each option's name in getView; the setter does not refresh
	 * the list, so visible rows change only after the next notifyDataSetChanged or rebind.
	 */
	private String mSelectedFilterName = "全部";

	public FilterDropdownAdapter(Context context) {
		super(context);
	}

	public void setSelectedFilterName(String strFilterName) {
		this.mSelectedFilterName = strFilterName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyValue keyValue = getItem(position);
		LoggerUtil.d(TAG, "getView position = " + position + " KeyValue = "
				+ keyValue);

		ViewHolder viewHolder;
		// 加载每个Item的布局，并实现view的复用
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.adapter_filter_dropdown, null);

			viewHolder.itemTvFilterName = (TextView) convertView
					.findViewById(R.id.item_tv_filter_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the enabled state because a recycled row may still carry the state of
		// the option it showed before.
		if (keyValue.getName().equalsIgnoreCase(mSelectedFilterName)) {
			viewHolder.itemTvFilterName.setEnabled(false);
		} else {
			viewHolder.itemTvFilterName.setEnabled(true);
		}
		viewHolder.itemTvFilterName.setText(keyValue.getName());

		return convertView;
	}

	static class ViewHolder {
		private TextView itemTvFilterName;
	}

}
