package com.cylerio.foreman.view.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有上下文和数据列表，子类只需实现getView。
 * The list starts empty and setList keeps the caller's list itself, not a copy.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter implements CommonAdapterOptible<T> {

	protected Context mContext;
	protected List<T> mList = new ArrayList<T>();

	public CommonBaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 数据加载：替换当前数据并刷新
	 */
	@Override
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 添加数据：追加到当前数据之后并刷新
	 */
	@Override
	public void addList(List<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public List<T> getList() {
		return mList;
	}

	/**
	 * 移除其中一条数据。The caller refreshes the list afterwards.
	 */
	@Override
	public void removeItem(int position) {
		mList.remove(position);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
