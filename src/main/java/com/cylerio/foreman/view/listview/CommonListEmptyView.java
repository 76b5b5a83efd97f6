/*
 * Compound RelativeLayout used as an empty-list placeholder. Every constructor inflates
 * widget_common_list_empty_view into itself and keeps its info TextView, so callers can change the
 * message through setEmptyInfo.
 */
package com.cylerio.foreman.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

public class CommonListEmptyView extends RelativeLayout {

    private TextView mTvInfo;

    public CommonListEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CommonListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonListEmptyView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as the root attaches the layout as children, so the returned
        // root is this view and tv_info is found inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_common_list_empty_view, this);
        mTvInfo = (TextView) rootView.findViewById(R.id.tv_info);
    }

    public void setEmptyInfo(String strInfo) {
        mTvInfo.setText(strInfo);
    }

}
