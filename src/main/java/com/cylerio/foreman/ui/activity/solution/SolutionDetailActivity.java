/*
 * Shows the detail entries of one solution case, chosen by the showcase_id extra, with the
 * housing_name extra as the action bar title. Each refresh, reload and load-more sends the same
 * SolutionCaseDetailListQueryTask for mSolutionCaseId, with no page number, and parses the
 * response as an array of SolutionCaseDetail. The callback captures the refresh type: pull-refresh
 * replaces the adapter's list, load-more appends to it, and the DataLoadingLayout shows loading or
 * failed states. Load-more starts disabled, and every success branch keeps it disabled.
 */
package com.cylerio.foreman.ui.activity.solution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.solution.SolutionCaseDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.solution.SolutionCaseDetailListQueryTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.quotation.QuotationListActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.SolutionDetailListAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 案例详情Activity
 *
 */
public class SolutionDetailActivity extends OrderTipsActivity {

    protected final static String TAG = QuotationListActivity.class.getSimpleName();

    /**
     * Request code for which an OK result in onActivityResult re-runs the detail query.
     */
    public static final int REQ_EDIT_CODE = 100;

    private SolutionDetailListAdapter mQuotationListAdapter;
    private DataLoadingLayout mDataLoadingLayout;
    private int mSolutionCaseId;
    private XListView mXListView;
    private String mHousingName;
    private String mRoomStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_detail);
        // The extras must be read before initActionBar, which uses mHousingName as the title, and
        // before any request, which needs mSolutionCaseId.
        getIntentExtra();
        initActionBar();
        initViews();
    }

    private void getIntentExtra() {
        // A missing extra yields 0, so the query is then sent for case id 0.
        mSolutionCaseId = getIntent().getIntExtra("showcase_id", 0);
        mHousingName = getIntent().getStringExtra("housing_name");
        mRoomStyle = getIntent().getStringExtra("room_style");

    }

    private void initActionBar() {
        LoggerUtil.i(TAG, "initActionBar");
        CommonActionBar actionBar = new CommonActionBar(this);
        // getStringExtra returns null when housing_name is absent, so the title is then set from a
        // null value.
        actionBar.setActionBarTitle(mHousingName);
        actionBar.setLeftImgBtn(R.drawable.btn_back_selector, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(actionBar);
    }

    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        // Reload just repeats the query as a refresh. No page state exists here that needs
        // resetting.
        mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                httpRequestQueryCaseDetailList(XListRefreshType.ON_PULL_REFRESH);
            }
        });
        mQuotationListAdapter = new SolutionDetailListAdapter(this);

        mXListView = (XListView)findViewById(R.id.xlv_solution);
        mXListView.setPullRefreshEnable(true);
        // Load-more starts off, and no branch in onSuccess ever turns it on.
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        mXListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                listItemOnRefresh();
            }

            @Override
            public void onLoadMore() {
                listItemOnLoadMore();
            }
        });
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        mXListView.setAdapter(mQuotationListAdapter);
    }

    private void listItemOnRefresh() {
        httpRequestQueryCaseDetailList(XListRefreshType.ON_PULL_REFRESH);
    }

    private void listItemOnLoadMore() {
        httpRequestQueryCaseDetailList(XListRefreshType.ON_LOAD_MORE);
    }

    private void httpRequestQueryCaseDetailList(final XListRefreshType xListRefreshType) {
        LoggerUtil.d(TAG, "httpRequestQueryCaseDetailList XListRefreshType = " + xListRefreshType);
        // The task takes only the case id, so every request returns the same full list.
        SolutionCaseDetailListQueryTask solutionCaseDetailListQueryTask = new SolutionCaseDetailListQueryTask(mSolutionCaseId);
        // TYPE_ARRAY makes the callback receive a List of SolutionCaseDetail rather than a single
        // bean.
        solutionCaseDetailListQueryTask.setBeanClass(SolutionCaseDetail.class, BaseHttpTask.TYPE_ARRAY);
        solutionCaseDetailListQueryTask.setCallBack(new IHttpResponseHandler<List<SolutionCaseDetail>>() {
            @Override
            public void onSuccess(int statusCode, List<SolutionCaseDetail> clientList) {
                LoggerUtil.d(TAG, "onSuccess List<Client> = " + clientList);
                mDataLoadingLayout.showDataLoadSuccess();
                // A refresh replaces the rows, and a load-more, if ever triggered, appends the
                // same full list again.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mQuotationListAdapter.setList(clientList);
                } else {
                    mQuotationListAdapter.addList(clientList);
                }
                if (clientList != null) {
                    // The query is not paged, so the response is the whole list and load-more
                    // stays off whatever its size.
                    if (clientList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                } else {
                    // A null response also leaves load-more off.
                    mXListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The full-screen loading view appears only when a refresh starts on an empty
                // list. Otherwise the list's own indicator shows the progress.
                if (xListRefreshType == XListRefreshType.ON_PULL_REFRESH
                        && mQuotationListAdapter.getCount() == 0) {
                    mDataLoadingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // The list view is told that the refresh or load-more started by this request is
                // done, so its indicator resets.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " error = " + error);
                // With rows already shown, an error keeps them and appears as a toast. Without
                // paging, there is no counter to roll back.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType
                        && mQuotationListAdapter.getCount() == 0) {
                    mDataLoadingLayout.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + error);
                // A data error always switches to the failed layout, even when rows were already
                // loaded.
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });
        // The request is sent with this activity passed as the context to doGet.
        solutionCaseDetailListQueryTask.doGet(SolutionDetailActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with RESULT_OK for REQ_EDIT_CODE reloads the entries through the same refresh
        // path used by pull-to-refresh.
        if (requestCode == REQ_EDIT_CODE && resultCode == RESULT_OK) {
            listItemOnRefresh();
        }
    }

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

}
