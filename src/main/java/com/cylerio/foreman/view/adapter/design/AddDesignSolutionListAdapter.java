/*
 * Binds each blueprint case to an ItemPushCaseView row, passing its thumbnail path, name, housing
 * name, image count and a subtitle built from its room style and house type. The custom view
 * itself serves as the row, so no holder object is needed.
 */
package com.cylerio.foreman.view.adapter.design;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.cylerio.foreman.view.widget.ItemPushCaseView;

/**
 * 推送案例列表的适配器
 *
 */
public class AddDesignSolutionListAdapter extends CommonBaseAdapter<BluePrintList> {
	private static final String TAG = AddDesignSolutionListAdapter.class
			.getSimpleName();

	public AddDesignSolutionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    BluePrintList bluePrintList = getItem(position);
		LoggerUtil.d(TAG, "getView position = " + position + " BluePrintList = "
				+ bluePrintList);

		// 加载每个Item的布局，并实现view的复用
		ItemPushCaseView itemPushCaseView;
        // The row is the ItemPushCaseView itself, so a recycled convertView is cast straight back
        // to it; this holds only while every row this adapter returns is that type.
        if (convertView == null) {
            itemPushCaseView = new ItemPushCaseView(mContext);
        } else {
            itemPushCaseView = (ItemPushCaseView) convertView;
        }
        
        // Housing, room style and house type may each be absent; a missing one leaves its name
        // null instead of failing.
        KeyValue house = bluePrintList.getHousing();
        String houseName = null;
        if (null != house) {
            houseName = house.getName();
        }
        KeyValue roomStyle = bluePrintList.getRoom_style();
        String roomStyleName = null;
        if (null != roomStyle) {
            roomStyleName = roomStyle.getName();
        }
        HouseType houseType = bluePrintList.getHouse_type();
        String houseTypeName = null;
        if (null != houseType) {
            houseTypeName = houseType.getName();
        }
        // The subtitle is the room style name and the house type name separated by two spaces; a missing name is left out.
        String subtitle = (null == roomStyleName ? "" : roomStyleName)
                + (null != roomStyleName && null != houseTypeName ? "  " : "")
                + (null == houseTypeName ? "" : houseTypeName);
        // The housing name passed here is null when the blueprint has no housing.
        itemPushCaseView.setItemInfo(bluePrintList.getImage().getThumb_path(), bluePrintList.getName(), houseName, bluePrintList.getImage_count(), subtitle);

		return itemPushCaseView;
	}
}
