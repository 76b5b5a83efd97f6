/*
 * Lists solution cases, each row showing a user name, housing name, last upload date and a
 * three-column grid of sub-case images, plus an add button and an edit area. Click listeners are
 * attached once per inflated row. They find their case through the row position that getView
 * writes into each clickable view's tag on every call, so a recycled row's listeners act on the
 * case it currently shows. Each listener starts another activity with the case id in a Bundle
 * under showcase_id, which requires mContext to be an Activity.
 */
package com.cylerio.foreman.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.solution.SolutionCase2;
import com.cylerio.foreman.ui.activity.solution.SolutionDetailActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionModifyActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionNodeEditActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SolutionCaseListAdapter2 extends CommonBaseAdapter<SolutionCase2> {
    private Holder mHolder;
    private DisplayImageOptions mOptions = ImageLoaderOptions.getDisplayImageOptions(R.drawable.bg_photo_default, 0);

    public SolutionCaseListAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            mHolder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_solution, viewGroup, false);
            mHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            mHolder.tvHousingNane = (TextView) view.findViewById(R.id.tv_housing_name);
            mHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            mHolder.tvNone = (TextView) view.findViewById(R.id.tv_none);
            mHolder.btnAdd = (ImageView) view.findViewById(R.id.btn_add);
            mHolder.editLayout = (RelativeLayout) view.findViewById(R.id.ll_edit);
            // Opens the node edit screen with request code 0 for the case at the tagged position.
            mHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    SolutionCase2 case2 = getItem(index);
                    Bundle bd = new Bundle();
                    bd.putInt("showcase_id", case2.getId());
                    ActivityUtil.next((Activity) mContext, SolutionNodeEditActivity.class, bd, 0);
                }
            });
            mHolder.gvImage = (GridView) view.findViewById(R.id.gv_image);
            // Opens the modify screen for the tagged case, also with request code 0.
            mHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    SolutionCase2 case2 = getItem(index);
                    Bundle bd = new Bundle();
                    bd.putInt("showcase_id", case2.getId());
                    ActivityUtil.next((Activity) mContext, SolutionModifyActivity.class, bd, 0);
                }
            });
            // The clicked image's own position is ignored. Any image opens the detail screen for
            // the whole case, found through the GridView's tag, passing its housing name as well
            // and request code -1.
            mHolder.gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int itemIndex = (Integer) parent.getTag();
                    Bundle bd = new Bundle();
                    bd.putInt("showcase_id", getItem(itemIndex).getId());
                    bd.putString("housing_name", getItem(itemIndex).getHousing_name());
                    ActivityUtil.next((Activity) mContext, SolutionDetailActivity.class, bd, -1);
                }
            });
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        // The tags are refreshed before returning because the listeners above read them instead of
        // the position that existed when they were created.
        mHolder.btnAdd.setTag(position);
        mHolder.editLayout.setTag(position);
        mHolder.gvImage.setTag(position);
        SolutionCase2 solutionCase = getItem(position);
        mHolder.tvName.setText(solutionCase.getUser_name());
        mHolder.tvHousingNane.setText(solutionCase.getHousing_name());
        // The upload time follows a fixed prefix and is formatted with a zero-padded year, month
        // and day pattern.
        mHolder.tvTime.setText("最后上传日期："
                + DateUtil.timestampToSdate(solutionCase.getTime(), "yyyy年MM月dd日"));
        // A new grid adapter is built on every bind with 3 columns, so each cell gets that
        // adapter's three-column size. A null image list hides the grid and the date and shows the
        // none text instead. An empty non-null list shows an empty grid.
        if (solutionCase.getSub_case_image() != null) {
            int column = 3;
            SolutionCaseImageGridViewAdapter adapter = new SolutionCaseImageGridViewAdapter(
                    mContext, column);
            adapter.setList(solutionCase.getSub_case_image());
            mHolder.gvImage.setNumColumns(column);
            mHolder.gvImage.setAdapter(adapter);
            // Visibility is set in both branches because a recycled row may still be in the other
            // state.
            mHolder.gvImage.setVisibility(View.VISIBLE);
            mHolder.tvTime.setVisibility(View.VISIBLE);
            mHolder.tvNone.setVisibility(View.GONE);
        } else {
            mHolder.gvImage.setVisibility(View.GONE);
            mHolder.tvTime.setVisibility(View.GONE);
            mHolder.tvNone.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class Holder {
        TextView tvName;
        TextView tvHousingNane;
        TextView tvTime;
        TextView tvNone;
        ImageView btnAdd;
        RelativeLayout editLayout;
        GridView gvImage;
    }
}
