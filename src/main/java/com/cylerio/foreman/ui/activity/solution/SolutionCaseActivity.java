/*
 * Shows a paged, pull-to-refresh list of solution cases and opens the case detail screen for a
 * tapped row. Pull-refresh, the reload button and an OK result for REQ_EDIT_CODE reset mPageIndex
 * to the start page and replace the adapter's list. Load-more increments mPageIndex first and then
 * appends. One request method builds a SolutionCaseTask3 for the current mPageIndex. Its callback
 * captures the refresh type, switches the DataLoadingLayout between loading, empty and failed
 * states, stores totalPage and decides whether load-more stays enabled.
 */
package com.cylerio.foreman.ui.activity.solution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.solution.SolutionCase3;
import com.cylerio.foreman.http.task.solution.SolutionCaseTask3;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.SolutionCaseListTwoAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 选择案例
 *
 */
public class SolutionCaseActivity extends OrderTipsActivity implements OnClickListener {

    protected final static String TAG = SolutionCaseActivity.class.getSimpleName();

    /**
     * Request code for which an OK result in onActivityResult triggers a full refresh from the
     * start page.
     */
    public static final int REQ_EDIT_CODE = 100;

    private XListView mXListView;
    private DataLoadingLayout mDataLoadingLayout;
    private SolutionCaseListTwoAdapter mAdapter;
    /**
     * Page sent with the next request. Refresh resets it to AppConfig.DEFAULT_START_PAGE,
     * load-more increments it before requesting, and a failed load-more decrements it again.
     */
    private int mPageIndex = AppConfig.DEFAULT_START_PAGE;
    /**
     * Page count from the last successful response, compared with mPageIndex to decide whether
     * load-more stays enabled.
     */
    private int totalPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActionBar and initViews, because initViews looks its
        // views up with findViewById.
        setContentView(R.layout.activity_solution_case);
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        LoggerUtil.i(TAG, "initActionBar");
        CommonActionBar actionBar = new CommonActionBar(this);
        actionBar.setActionBarTitle(R.string.txt_title_solution);
        actionBar.setLeftImgBtn(R.drawable.back, new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 参观记录, as on SolutionListActivity's bar
        actionBar.setRightBtn(R.string.txt_btn_order_record, new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtil.next(SolutionCaseActivity.this, VisitRecordListActivity.class);
            }
        });
        mSupportActionBar.setCustomView(actionBar);
    }

    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reload starts over from the first page, like a pull-refresh, so the next success
                // replaces the list instead of appending to it.
                mPageIndex = AppConfig.DEFAULT_START_PAGE;
                httpRequestQuerySolutionCase(XListRefreshType.ON_PULL_REFRESH);
            }
        });
        mXListView = (XListView)findViewById(R.id.xlv_solution);
        mXListView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that a further page exists.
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
        // Image loading through ImageLoader pauses while the list scrolls and while it flings, and
        // resumes when it stops.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        mXListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerUtil.d(TAG, "onItemClick position = " + position);
                // Position 0 is skipped and the other positions are shifted down by one to index
                // the adapter. For example, tapping position 3 opens adapter item 2.
                if (position > 0) {
                    Bundle bd = new Bundle();
                    bd.putInt("showcase_id", mAdapter.getItem(position - 1).getId());
                    bd.putString("housing_name", mAdapter.getItem(position - 1).getHousing_name());
                    ActivityUtil.next(SolutionCaseActivity.this, SolutionDetailActivity.class, bd, -1);
                }
            }
        });
        mAdapter = new SolutionCaseListTwoAdapter(this);
        mXListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    private void listItemOnRefresh() {
        mPageIndex = AppConfig.DEFAULT_START_PAGE;
        httpRequestQuerySolutionCase(XListRefreshType.ON_PULL_REFRESH);
    }

    private void listItemOnLoadMore() {
        mPageIndex++;
        httpRequestQuerySolutionCase(XListRefreshType.ON_LOAD_MORE);
    }

    private void httpRequestQuerySolutionCase(final XListRefreshType xListRefreshType) {
        LoggerUtil.d(TAG, "httpRequestQueryClientList XListRefreshType = " + xListRefreshType);
        // The task takes mPageIndex at the moment of the call, so the increment in
        // listItemOnLoadMore must come before this.
        SolutionCaseTask3 task = new SolutionCaseTask3(mPageIndex);
        task.setBeanClass(SolutionCase3.class);
        task.setCallBack(new IHttpResponseHandler<SolutionCase3>() {

            @Override
            public void onSuccess(int statusCode, SolutionCase3 clientList) {
                LoggerUtil.d(TAG, "onSuccess List<Client> = " + clientList);
                mDataLoadingLayout.showDataLoadSuccess();
                // totalPage is stored before the paging check below, which compares it with
                // mPageIndex.
                totalPage = clientList.getTotalpage();
                // A refresh replaces the whole list and a load-more appends the new page to the
                // rows already shown.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mAdapter.setList(clientList.getList());
                } else {
                    mAdapter.addList(clientList.getList());
                }
                // The empty view is shown only when the adapter holds no rows at all after this
                // response, so an empty later page keeps the existing rows visible.
                if (mAdapter.getCount() == 0) {
                    mDataLoadingLayout.showDataEmptyView();
                }
                if (clientList != null) {
                    // A short page means no more data. With a full page, load-more stays on only
                    // while pages remain. For example, with totalPage 3 a full page 2 keeps it on,
                    // but a full page 3 turns it off.
                    if (clientList.getList().size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        if(mPageIndex >= totalPage)
                        	mXListView.setPullLoadEnable(false);
                        else
                        	mXListView.setPullLoadEnable(true);
                    }
                } else {
                    mXListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The full-screen loading view appears only for a refresh of an empty list.
                // Otherwise the list's own pull-refresh or load-more indicator shows the progress.
                if (xListRefreshType == XListRefreshType.ON_PULL_REFRESH
                        && mAdapter.getCount() == 0) {
                    mDataLoadingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // The matching completion call resets whichever indicator this request's refresh
                // type started.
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
                // The failed layout replaces the list only when a refresh has nothing to show.
                // Otherwise the rows stay and the error appears as a toast.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType
                        && mAdapter.getCount() == 0) {
                    mDataLoadingLayout.showDataLoadFailed(error);
                } else {
                    if (XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                        // This rolls back the increment from listItemOnLoadMore so the next
                        // load-more asks for the same page again. For example, a failed request
                        // for page 2 leaves mPageIndex at 1, and the retry sends 2.
                        mPageIndex--;
                    }
                    showToastMsg(error);
                }
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + error);
                // Unlike onError, this always switches to the failed layout, even when rows are
                // already shown. It still rolls back a load-more's page increment.
                if (XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
                    mPageIndex--;
                }
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });
        // This sends the request, with this activity passed to doGet. The callbacks above then
        // report its progress and result.
        task.doGet(this);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQ_EDIT_CODE with RESULT_OK reload the list. Other results leave it as
        // it is.
        if (requestCode == REQ_EDIT_CODE && resultCode == RESULT_OK) {
            listItemOnRefresh();
        }
    }

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

}
