/*
 * Shows one of three states over the content it covers: loading, empty, or failed with a message
 * and a reload button. It hides itself once loading succeeds. Every state change goes through
 * showState, which makes exactly one state view visible and the layer itself visible again, so the
 * layer can come back after showDataLoadSuccess. It starts in the loading state.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

/**
 * 数据加载状态层：加载中、暂无数据、加载失败（可点击重新加载）。
 * It lies over the content it stands for and starts in the loading state; showDataLoadSuccess
 * hides the whole layer so the content underneath shows.
 */
public class DataLoadingLayout extends FrameLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mFailedView;
    private TextView mTvFailedInfo;
    private OnClickListener mOnReloadClickListener;

    public DataLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.data_loading_layout, this);
        mLoadingView = rootView.findViewById(R.id.ll_data_loading);
        mEmptyView = rootView.findViewById(R.id.ll_data_empty);
        mFailedView = rootView.findViewById(R.id.ll_data_failed);
        mTvFailedInfo = (TextView) rootView.findViewById(R.id.tv_data_failed_info);
        rootView.findViewById(R.id.btn_data_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layer turns to loading before the screen sends its request again.
                showDataLoading();
                // The reload listener is optional, and without one the button only switches the
                // layer to loading.
                if (mOnReloadClickListener != null) {
                    mOnReloadClickListener.onClick(v);
                }
            }
        });
        showDataLoading();
    }

    public void setOnReloadClickListener(OnClickListener l) {
        mOnReloadClickListener = l;
    }

    public void showDataLoading() {
        showState(mLoadingView);
    }

    public void showDataEmptyView() {
        showState(mEmptyView);
    }

    /**
     * 加载失败，显示失败原因和重新加载按钮
     */
    public void showDataLoadFailed(String msg) {
        mTvFailedInfo.setText(msg);
        showState(mFailedView);
    }

    public void showDataLoadSuccess() {
        setVisibility(View.GONE);
    }

    /**
     * For example, showDataEmptyView hides the loading and failed views, shows the empty view and
     * sets the layer VISIBLE even if showDataLoadSuccess had hidden it.
     */
    private void showState(View stateView) {
        mLoadingView.setVisibility(stateView == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(stateView == mEmptyView ? View.VISIBLE : View.GONE);
        mFailedView.setVisibility(stateView == mFailedView ? View.VISIBLE : View.GONE);
        setVisibility(View.VISIBLE);
    }

}
