/*
 * Shows a paged list of solution cases that the user can pull to refresh or extend at the bottom.
 * Tapping a row opens a detail screen, and further buttons open an edit screen and a visit record
 * screen. Refresh and load more both go through httpRequestQuerySolutionCase, which sends a GET
 * with the paging cursor mMinId. Refresh clears that cursor and replaces the adapter contents,
 * while load more sets it to the last loaded item's id and appends the results. Each response
 * decides whether load more stays enabled, and a successful return from the edit screen starts a
 * fresh refresh.
 */
package com.cylerio.foreman.ui.activity.solution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.solution.SolutionCase;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.solution.SolutionCaseTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.SolutionCaseListAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class SolutionListActivity extends OrderTipsActivity implements
        OnClickListener {
    protected static final String TAG = SolutionListActivity.class
            .getSimpleName();

    private DataLoadingLayout mDataLoadingLayout;

    private XListView mXListView;
    private SolutionCaseListAdapter mAdapter;
    /**
     * Request code for the edit screen; onActivityResult compares against it so that only results
     * from that screen trigger a reload.
     */
    private final int REQ_EDIT_CODE = 100;
    /**
     * Paging cursor passed to each query: null asks for the first page, otherwise it holds the id
     * of the last listed item as a string; it keeps its value after a load more until the next
     * refresh resets it.
     */
    private String mMinId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution_list);
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        LoggerUtil.i(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.txt_title_solution);
        commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        commonActionBar.setRightBtn(R.string.txt_btn_order_record,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.next(SolutionListActivity.this,
                                VisitRecordListActivity.class);
                    }
                });
        // Replaces the default action bar content with the custom bar holding the title, back
        // button and record button.
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        // The retry button on the failure view restarts from the first page, the same as a pull
        // refresh.
        mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listItemOnRefresh();
            }
        });
        mXListView = (XListView) findViewById(R.id.xlv_solution);
        mXListView.setPullRefreshEnable(true);
        // Load more starts off and is switched on only after a response returns a full page.
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        // Empty footer used as bottom spacing for the list
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil
                        .dip2px(SolutionListActivity.this,
                                51.0F)));
        mXListView.addFooterView(ll);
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
        // Pauses image loading while the list is scrolled and while it flings, and resumes it when
        // scrolling stops.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        mXListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                LoggerUtil.d(TAG, "onItemClick position = " + position);
                // Position 0 is not a data row here, so rows map to adapter index position - 1
                // (position 1 is item 0); the upper bound rejects positions past the last item,
                // such as the spacing footer.
                if (position > 0 && position <= mAdapter.getCount()) {
                    Bundle bd = new Bundle();
                    bd.putInt(
                            "showcase_id",
                            mAdapter.getItem(position - 1)
                                    .getId());
                    bd.putString(
                            "housing_name",
                            mAdapter.getItem(position - 1)
                                    .getHousing().getName());
                    bd.putString(
                            "room_style",
                            mAdapter.getItem(position - 1)
                                    .getRoom_style().getName());

                    ActivityUtil.next(SolutionListActivity.this,
                            SolutionDetailActivity.class, bd, -1);
                }
            }

        });

        mAdapter = new SolutionCaseListAdapter(this);
        mXListView.setAdapter(mAdapter);

        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                ActivityUtil.next(this, SolutionEditActivity.class, null,
                        REQ_EDIT_CODE);
                break;

            default:
                break;
        }

    }

    private void listItemOnRefresh() {
        // Clearing the cursor makes the next query fetch from the first page; the retry button and
        // a successful edit also come through here.
        mMinId = null;
        httpRequestQuerySolutionCase(XListRefreshType.ON_PULL_REFRESH);
    }

    private void listItemOnLoadMore() {
        // With an empty list the cursor is left unchanged, which is null after a refresh, so load
        // more then requests the first page again.
        if (mAdapter.getList().size() > 0) {
            mMinId = (mAdapter.getList().get(mAdapter.getList().size() - 1)
                    .getId()) + "";
        }
        httpRequestQuerySolutionCase(XListRefreshType.ON_LOAD_MORE);
    }

    private void httpRequestQuerySolutionCase(
            final XListRefreshType xListRefreshType) {
        LoggerUtil.d(TAG, "httpRequestQueryClientList XListRefreshType = "
                + xListRefreshType);
        // The cursor value is handed to the task when it is built, so later changes to mMinId do
        // not alter a request already created.
        final SolutionCaseTask task = new SolutionCaseTask(mMinId);
        task.setBeanClass(SolutionCase.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new IHttpResponseHandler<List<SolutionCase>>() {
            @Override
            public void onSuccess(int statusCode, List<SolutionCase> data) {
                LoggerUtil.d(TAG, "onSuccess List<Client> = " + data);
                mDataLoadingLayout.showDataLoadSuccess();
                // A refresh replaces the whole list, and any other request type appends to it.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mAdapter.setList(data);
                } else {
                    mAdapter.addList(data);
                }

                if (data != null) {
                    // A short page means the end was reached: for example, with a page size of 10,
                    // receiving 7 items turns load more off. Exactly 10 keeps it on, even if the
                    // following request then returns nothing.
                    if (data.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(true);
                    }
                } else {
                    mXListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The full-screen loading view appears only for a refresh of an empty list;
                // otherwise the existing rows stay visible during the request.
                if (xListRefreshType == XListRefreshType.ON_PULL_REFRESH) {
                    if (mAdapter.getCount() == 0) {
                        mDataLoadingLayout.showDataLoading();
                    }
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // Stops whichever list indicator matches this request's type, pull refresh or load
                // more.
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
                // A failure takes over the screen only when there are no rows to show; if rows are
                // already listed, a toast reports the error and keeps them visible.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    if (mAdapter.getCount() == 0) {
                        mDataLoadingLayout.showDataLoadFailed(error);
                    } else {
                        showToastMsg(error);
                    }
                } else {
                    showToastMsg(error);
                }
            }

            @Override
            public void onDataError(int statusCode, String errMsg) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + errMsg);
                // Unlike onError, this always switches to the failure view, whether or not rows
                // are already listed.
                mDataLoadingLayout.showDataLoadFailed(errMsg);
            }
        });
        task.doGet(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit screen reloads the list from the first page; cancelled or
        // other results leave it as it is.
        if (requestCode == REQ_EDIT_CODE) {
            if (resultCode == RESULT_OK) {
                listItemOnRefresh();
            }
        }
    }

    @Override
    protected boolean isHideActionbar() {
        // Keeps the action bar shown so the custom bar set in initActionBar is visible.
        return false;
    }

}
