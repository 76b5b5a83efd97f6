/*
 * Supplies a wheel with the names from a BaseCityOption list that it keeps by reference, so wheel
 * index i shows element i.
 */
package com.cylerio.foreman.view.widget.weel.adapter;

import android.content.Context;

import com.cylerio.foreman.http.bean.common.BaseCityOption;

import java.util.List;

public class CityAdapter extends AbstractWheelTextAdapter {
	private List<BaseCityOption> mList;

	public CityAdapter(Context context, List<BaseCityOption> list) {
		super(context);
		mList = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		return mList.get(index).getName();
	}

	@Override
	public int getItemsCount() {
		return mList.size();
	}
}
