/*
 * Adapts a list to rows built from one layout id. getView obtains a ViewHolder for a new or
 * recycled row, passes it with the row's item to the subclass's convert, and returns the holder's
 * row view. The list is kept as given, and the count comes straight from it.
 */
package com.cylerio.foreman.view.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 使用通用ViewHolder的列表适配器：每个条目用同一个布局，子类在convert中填充条目。
 */
public abstract class CommonViewHolderAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonViewHolderAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convert runs on every bind, so it must set each view it uses, since recycled rows still
		// show their old content.
		ViewHolder viewHolder = ViewHolder.get(convertView, parent, mItemLayoutId);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * 用数据填充条目
	 *
	 * @param helper 条目的ViewHolder
	 * @param item   条目数据
	 */
	public abstract void convert(ViewHolder helper, T item);

}
