/*
 * Shows a customer comment list together with an overall star rating and a total comment count,
 * all loaded by one GetCommentsScoresTask request. onCreate inflates the layout, then builds the
 * action bar and wires the views. The XListView listener starts each request: a refresh clears the
 * adapter and resets mPageIndex, and a load-more raises mPageIndex by one. The refresh type is
 * captured by the request callbacks, which use it to choose between replacing and appending rows
 * and to end the matching list indicator. Row taps come back through mClickHandler, which opens
 * the detail screen for the tapped item.
 */
package com.cylerio.foreman.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.CommentsScores;
import com.cylerio.foreman.http.task.common.GetCommentsScoresTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.CommentsListAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;

/**
 * 客户评论
 */
public class HomeClientCommentsActivity extends BaseActivity {

    private static final String TAG = HomeClientCommentsActivity.class
            .getSimpleName();

    private DataLoadingLayout mDataLoadingLayout;

    private XListView mXListView;

    private CommentsListAdapter mAdapter;

    /**
     * Page counter: set back to AppConfig.DEFAULT_START_PAGE on every pull refresh and raised by
     * one on each load-more.
     */
    private int mPageIndex = AppConfig.DEFAULT_START_PAGE;

    private int totalPage;

    private String item_name;

    private RatingBar mRatingBar;

    /**
     * Shows the total comment count, formatted as HTML in onSuccess.
     */
    private TextView commentsNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        // The layout must be inflated before initViews runs, because every findViewById there
        // depends on it.
        setContentView(R.layout.activity_client_comments);
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.txt_client_comments);
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeClientCommentsActivity.this.finish();
            }
        });
        // The custom bar replaces the plain title area of the action bar provided by BaseActivity.
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the failure view is sent as a pull refresh, so the result replaces
                // the list instead of being appended to it.
                httpRequestCommentsScores(Constants.XListRefreshType.ON_PULL_REFRESH);
            }
        });
        commentsNumber = (TextView) findViewById(R.id.commments_numbers);
        mRatingBar = (RatingBar) findViewById(R.id.indicator_ratingbar_comments);
        mXListView = (XListView) findViewById(R.id.message_list);
        // The two true flags make ImageLoader pause loading while the list is scrolled and while
        // it is flung.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        mXListView.setPullRefreshEnable(true);
        // Load-more starts off; only the success callback changes it.
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        // The adapter gets mClickHandler so that row taps can reach handleMessage, with the row
        // position in arg1.
        mAdapter = new CommentsListAdapter(this, mClickHandler);
        mXListView.setAdapter(mAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Stale rows are cleared and redrawn as empty before the request, so an old list
                // never sits under the new one.
                mAdapter.getList().clear();
                mPageIndex = AppConfig.DEFAULT_START_PAGE;
                mAdapter.notifyDataSetChanged();
                httpRequestCommentsScores(Constants.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request is sent, so it already names the page
                // being asked for.
                mPageIndex += 1;
                httpRequestCommentsScores(Constants.XListRefreshType.ON_LOAD_MORE);

            }
        });
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }


    private void httpRequestCommentsScores(
            final Constants.XListRefreshType xListRefreshType) {
        GetCommentsScoresTask task = new GetCommentsScoresTask();
        task.setBeanClass(CommentsScores.class);
        task.setCallBack(new IHttpResponseHandler<CommentsScores>() {
            @Override
            public void onSuccess(int statusCode, CommentsScores result) {
                LoggerUtil.d(TAG, "onSuccess List<ClientMessage> = " + result);
                mDataLoadingLayout.showDataLoadSuccess();
                // The empty view appears only when a refresh returns no comments; a load-more that
                // returns no rows simply adds nothing.
                if (result.getComment_list().size() == 0 && Constants.XListRefreshType.ON_PULL_REFRESH ==
                    xListRefreshType) {
                    mDataLoadingLayout.showDataEmptyView();
                }
                // The count is colored #ffa300 inside the sentence; for example, a comment_num of
                // 12 renders as 共12条评论 with only 12 colored.
                commentsNumber.setText(Html.fromHtml("共<font color='#ffa300'>" + result.getComment_num() +
                        "</font>条评论"));
                // A refresh replaces the adapter's list, and a load-more appends to it.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mAdapter.setList(result.getComment_list());
                } else {
                    mAdapter.addList(result.getComment_list());
                }
                if (result != null) {

                    if (result.getComment_list().size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                }
                // The rating bar is updated on every successful response, including load-more
                // pages.
                initScores(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The full-screen loading view appears only on a refresh with an empty list, so
                // rows already shown stay visible while they reload.
                if (mAdapter.getCount() == 0 && Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mDataLoadingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // Each request ends the indicator that matches how it was started.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " error = " + error);
                // A full-screen failure is shown only when no rows are on screen; otherwise a
                // toast reports the error and the existing rows are kept.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType
                        && mAdapter.getCount() == 0) {
                    mDataLoadingLayout.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + error);
                // Data errors always switch to the failure view, whatever the refresh type.
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });
        task.doGet(this);
    }

    private void initScores(CommentsScores result) {
        // Float.valueOf turns the total score into the float the rating bar needs.
        mRatingBar.setRating(Float.valueOf(result.getTotal_score()));
    }

    /**
     * The annotation silences lint's warning for this anonymous Handler subclass.
     */
    @SuppressLint("HandlerLeak")
    private Handler mClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 is read as the tapped row's index in the adapter's list.
            int position = msg.arg1;
            switch (msg.what) {
                case 0:
                    //查看详情
                    Bundle bd = new Bundle();
                    // The list element is cast to Serializable to go into the Bundle; an element
                    // type that does not implement it would throw ClassCastException here.
                    bd.putSerializable("item", (Serializable) mAdapter.getList().get(position));
                    ActivityUtil.next(HomeClientCommentsActivity.this, ClientCommentsDetailActivity.class, bd,
                            -1);
                    break;
            }

        }
    };
}
