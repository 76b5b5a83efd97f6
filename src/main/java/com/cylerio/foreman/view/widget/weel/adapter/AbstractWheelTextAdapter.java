/*
 * Builds text item views for a wheel from one item layout. getItem and getEmptyItem inflate that
 * layout only when no cached view is passed. They then set its text view to the subclass's text or
 * to empty. Both resource ids must be set before the first item is requested.
 */
package com.cylerio.foreman.view.widget.weel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字条目的滚轮数据源基类：条目布局和其中的TextView由setItemResource、setItemTextResource指定，
 * 子类只需给出每一项的文字。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;

	/** 条目布局 */
	protected int mItemResourceId;
	/** 条目布局中显示文字的TextView */
	protected int mItemTextResourceId;

	private List<DataSetObserver> mDataSetObservers = new LinkedList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置条目布局
	 */
	public void setItemResource(int itemResourceId) {
		mItemResourceId = itemResourceId;
	}

	/**
	 * 设置条目布局中显示文字的TextView的id
	 */
	public void setItemTextResource(int itemTextResourceId) {
		mItemTextResourceId = itemTextResourceId;
	}

	/**
	 * 获取条目文字
	 *
	 * @param index 条目下标
	 * @return 条目文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// A cached view is reused as it is. It has to come from the same layout, because its text
		// view is looked up by mItemTextResourceId.
		if (cachedView == null) {
			// The view is not attached here; the caller adds it, as WheelVerticalView does with
			// its own layout params.
			cachedView = mInflater.inflate(mItemResourceId, parent, false);
		}
		TextView textView = (TextView) cachedView.findViewById(mItemTextResourceId);
		textView.setText(getItemText(index));
		return cachedView;
	}

	/**
	 * An empty item is the item layout with no text, so it takes the same height.
	 */
	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		if (cachedView == null) {
			cachedView = mInflater.inflate(mItemResourceId, parent, false);
		}
		TextView textView = (TextView) cachedView.findViewById(mItemTextResourceId);
		textView.setText("");
		return cachedView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// LinkedList.remove drops only the first occurrence, so an observer registered twice stays
		// registered once.
		mDataSetObservers.remove(observer);
	}
}
