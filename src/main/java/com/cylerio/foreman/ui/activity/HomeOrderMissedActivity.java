/*
 * Shows a pull-to-refresh list of orders fetched by AvailableOrderListTask, built with
 * Constants.IS_WAITING_FLAG_MISSED, without accept or reject actions. Each request captures its
 * refresh type, and its callbacks use it to replace or append adapter rows and to end the matching
 * XListView header or footer state. Pull refresh keeps the shown rows until the reply arrives, so
 * the loading page and the failure page appear only while the list is empty, and other failures
 * show a toast. The adapter gets a click handler, but that handler's switch has only a default
 * branch, so posted messages start no request.
 */
package com.cylerio.foreman.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.job.AvailableOrderListTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.OrderMissedAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 错过的订单
 */
public class HomeOrderMissedActivity extends BaseActivity {
    private static final String TAG = HomeOrderMissedActivity.class.getSimpleName();
    private DataLoadingLayout mDataLoadingLayout;
    private XListView mXListView;
    private OrderMissedAdapter mAdapter;
    /**
     * Paging cursor: reset to null on refresh and set to the last row's order id before a
     * load-more.
     */
    private String mMinId=null;
    public static final int ORDER_USELESS = 1;
    public static final int ORDER_GRABED = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        // The layout must be set first, because initViews looks up data_loading_layout and
        // message_list inside it.
        setContentView(R.layout.common_loading_layout);
        initActionBar();
        initViews();
    }
    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.txt_missed_client);
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }
    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button uses the pull-refresh path, so a list that is still empty
                // shows the loading page again.
                httpRequestJobMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
            }
        });
        mXListView = (XListView) findViewById(R.id.message_list);
        // The two true flags pause image loading while the list scrolls and while it flings.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // 开启下拉刷新功能
        mXListView.setPullRefreshEnable(true);
        // 关闭上拉加载更多功能
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        // The adapter gets mClickHandler, whose handleMessage reads arg1 and then reaches only the
        // default branch, so posted messages start no request.
        mAdapter = new OrderMissedAdapter(this,mClickHandler);
        mXListView.setAdapter(mAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 获取最新列表数据
                mMinId=null;
                // The shown rows stay until the reply arrives, so a failed refresh keeps them.
                httpRequestJobMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // 获取更多列表数据
                if(mAdapter.getList().size()>0){
                    // With no rows the cursor keeps its previous value, which is null after any
                    // refresh.
                    mMinId=mAdapter.getList().get(mAdapter.getList().size()-1).getOrder_id();  //列表末尾订单的ID
                }
                httpRequestJobMessageData(Constants.XListRefreshType.ON_LOAD_MORE);
            }
        });
    }
    /**
     * Builds a new task on every call; the final xListRefreshType captured by all callbacks
     * decides how that request's reply is applied.
     */
    private void httpRequestJobMessageData(final Constants.XListRefreshType xListRefreshType) {
        AvailableOrderListTask task_available = new AvailableOrderListTask(Constants.IS_WAITING_FLAG_MISSED);
        // TYPE_ARRAY makes the task parse the reply as an array of JobOrder, matching the
        // List<JobOrder> the callback receives.
        task_available.setBeanClass(JobOrder.class, BaseHttpTask.TYPE_ARRAY);
        task_available.setCallBack(new IHttpResponseHandler<List<JobOrder>>() {
            @Override
            public void onSuccess(int statusCode, List<JobOrder> result) {
                LoggerUtil.d(TAG, "onSuccess List<ClientMessage> = " + result);
                mDataLoadingLayout.showDataLoadSuccess();
                // A null or empty reply to a pull refresh shows the empty view; a load-more that
                // returns nothing leaves the current rows showing.
                if ((result == null || result.size() == 0) && Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mDataLoadingLayout.showDataEmptyView();
                }
                // A pull refresh replaces the adapter's rows, while a load-more appends the page
                // after them.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mAdapter.setList(result);
                } else {
                    mAdapter.addList(result);
                }
                if(result!=null){
                    if(result.size()<AppConfig.DEFAULT_ONE_PAGE_COUNT){
                        mXListView.setPullLoadEnable(false);
                    }else{
                        mXListView.setPullLoadEnable(false);
                    }
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // Because refresh keeps its rows, a refresh over a filled list shows no loading
                // page, only the list's own refresh state.
                if(mAdapter.getCount()==0 && Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType){
                    mDataLoadingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // Ends the header state for a pull refresh or the footer state for a load-more,
                // matching the request that started.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = " + error);
                //网络失败：列表为空时显示失败页，否则提示错误
                if(Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType ){
                    if(mAdapter.getCount()==0){
                        mDataLoadingLayout.showDataLoadFailed(error);
                    }else{
                        showToastMsg(error);
                    }
                }else{
                    showToastMsg(error);
                }

            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode + " error = " + error);
                // Data errors follow the same rule as network errors: the failure page only for a
                // pull refresh over an empty list, otherwise a toast.
                if(Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType && mAdapter.getCount()==0){
                    mDataLoadingLayout.showDataLoadFailed(error);
                }else{
                    showToastMsg(error);
                }
            }
        });
        task_available.doGet(this);
    }
    @SuppressLint("HandlerLeak")
    private Handler mClickHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position=msg.arg1;
            switch (msg.what) {
                default:
                    break;
            }
        }
    };
    @Override
    protected boolean isHideActionbar() {
        // Returning false keeps the action bar visible so the custom bar from initActionBar is
        // shown.
        return false;
    }

}
