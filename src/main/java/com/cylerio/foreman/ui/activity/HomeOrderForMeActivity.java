/*
 * Shows a pull-to-refresh list of job orders fetched with JobMessageListTask and lets the user
 * accept or reject each row. The adapter reports button taps through mClickHandler: the message's
 * what picks accept (0) or reject (1), and arg1 carries the row position. Accept sends
 * JobOrdersForMeTask and reject sends JobOrderRejectTask, both keyed by that row's order id. Each
 * list load captures its refresh type, and its callbacks use that type to replace or append rows
 * and to end the matching XListView state. onResume clears the rows and reloads, so every return
 * to this screen refetches the list.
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
import com.cylerio.foreman.http.bean.job.JobRobOrderRsultTwo;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.job.JobMessageListTask;
import com.cylerio.foreman.http.task.job.JobOrderRejectTask;
import com.cylerio.foreman.http.task.job.JobOrdersForMeTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.ui.activity.client.ClientOrderSuccessActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.JobMessageListAdapter;
import com.cylerio.foreman.view.dialog.CommonTipsDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.List;

/**
 * 发给我的订单
 */
public class HomeOrderForMeActivity extends BaseActivity{
    private static final String TAG = HomeOrderForMeActivity.class.getSimpleName();
    
    private DataLoadingLayout mDataLoadingLayout;
    private XListView mXListView;
    private JobMessageListAdapter mAdapter;
    private static final int IS_RECEICE=1;
    /**
     * Paging cursor: set to null on refresh and on resume, and set to the last shown row's order
     * id before a load-more.
     */
    private String mMinId=null;
    
    /**
     * Built anew on each call, with that call's title and button action.
     */
    private CommonTipsDialog mTipsAlertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        // The layout must be set before initViews, because initViews looks up data_loading_layout
        // and message_list inside it.
        setContentView(R.layout.common_loading_layout);
        initActionBar();
        initViews();
    }
    
    private void initActionBar() {
        CommonActionBar cab = new CommonActionBar(this);
        cab.setActionBarTitle(R.string.txt_order_for_me);
        cab.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mSupportActionBar.setCustomView(cab);
    }
    
    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button uses the pull-refresh path, so with an empty list onStart
                // shows the loading page again.
                httpRequestJobMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
            }
        });
        mXListView = (XListView) findViewById(R.id.message_list);
        // The two true flags pause image loading while the list scrolls and while it flings, and
        // resume it when scrolling stops.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // 开启下拉刷新功能
        mXListView.setPullRefreshEnable(true);
        // 关闭上拉加载更多功能
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        // The adapter gets mClickHandler so that row buttons can post accept or reject messages
        // back to this activity.
        mAdapter = new JobMessageListAdapter(this,mClickHandler);
        mXListView.setAdapter(mAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 获取最新列表数据
                mMinId=null;
                // Rows are cleared before the request, so a failed refresh finds a count of zero
                // and shows the failure page instead of a toast.
                mAdapter.getList().clear();
                mAdapter.notifyDataSetChanged();
                httpRequestJobMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // 获取更多列表数据
                if(mAdapter.getList().size()>0){
                    mMinId=mAdapter.getList().get(mAdapter.getList().size()-1).getOrder_id();    //列表末尾订单的ID
                }
                httpRequestJobMessageData(Constants.XListRefreshType.ON_LOAD_MORE);
            }
        });

    }
    
    /**
     * Builds a new task on every call; all callbacks capture the final xListRefreshType, so each
     * reply is handled by the type of the request that produced it.
     */
    private void httpRequestJobMessageData(final Constants.XListRefreshType xListRefreshType) {
        JobMessageListTask task = new JobMessageListTask();
        // TYPE_ARRAY makes the task parse the reply as an array of JobOrder, which matches the
        // List<JobOrder> the callback receives.
        task.setBeanClass(JobOrder.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new IHttpResponseHandler<List<JobOrder>>() {
            @Override
            public void onSuccess(int statusCode, List<JobOrder> result) {
                LoggerUtil.d(TAG, "onSuccess List<ClientMessage> = " + result);
                // The success view is shown first and then swapped for the empty view only for a
                // pull refresh with zero orders; a load-more that returns zero orders keeps the
                // current rows.
                mDataLoadingLayout.showDataLoadSuccess();
                if (result.size() == 0 && Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mDataLoadingLayout.showDataEmptyView();
                }
                // A pull refresh replaces the adapter's rows with this page, while a load-more
                // appends it after the existing rows.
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
                // The full-page loading view appears only for a pull refresh over an empty list; a
                // load-more keeps the rows visible while it runs.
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
                if(Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType){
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
                // Unlike onError, this shows the failure page whatever the refresh type or the
                // number of rows.
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });
        task.doGet(this);
    }
    //拒绝单订单
    private void httpRequestOrderReject(String todo_id,final int position) {
        JobOrderRejectTask rejectTask = new JobOrderRejectTask(todo_id);
        rejectTask.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int i, String s) {
                LoggerUtil.d(TAG, "onSuccess result = " + s);
                showToastMsg("操作成功");
                mAdapter.getList().remove(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The progress dialog opened here is closed in onFinish.
                showProgreessDialog("拒绝中...");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int i, String s) {
                LoggerUtil.d(TAG, "onError statusCode = " + i + " error = " + s);
                showToastMsg(s);
            }

            @Override
            public void onDataError(int i, String s) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + i + " error = " + s);
                showToastMsg(s);
            }
        });
        rejectTask.doPost(this);
    }
    
    /**
     * The reply's flag picks the outcome: 0 opens the success screen, 101 and -1 show a tips
     * dialog when the reply has content, and any other value shows a toast.
     */
    private void httpRequestOrderAccept(String todo_id,final int position) {
        JobOrdersForMeTask meTask = new JobOrdersForMeTask(todo_id);
        meTask.setCallBack(new IHttpResponseHandler<JobRobOrderRsultTwo>() {
            @Override
            public void onSuccess(int i, JobRobOrderRsultTwo s) {
                LoggerUtil.d(TAG, "onSuccess result = " + s);
                if(s.getFlag()==0){
                    Bundle mBundle = new Bundle();
                    // The row at the tapped position is put into the Bundle under "order_object";
                    // the cast requires JobOrder to be Serializable.
                    mBundle.putSerializable("order_object", (Serializable)mAdapter.getList().get(position));
                    ActivityUtil.next(HomeOrderForMeActivity.this, ClientOrderSuccessActivity.class,mBundle, -1);
                }else if(s.getFlag()==101){
                    if(s.getContent()!=null){
                        // Code 101 gives the grabbed-order title and a button that also opens
                        // HomeOrderMissedActivity.
                        showTipsAlertDialog(s.getContent(), 101);
                    }
                    mAdapter.notifyDataSetChanged();
                }else if(s.getFlag()==-1){
                    if(s.getContent()!=null){
                        // Code 100 falls into the non-101 branch of showTipsAlertDialog, giving
                        // the offline title and a button that only dismisses.
                        showTipsAlertDialog(s.getContent(), 100);
                    }
                }else{
                    showToastMsg("已经抢过单了");
                }
                // The list is redrawn after every flag, including the flag-0 case that has just
                // started the next screen.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                showProgreessDialog(getResources().getString(
                        R.string.txt_rob_order_ing));
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int i, String s) {
                LoggerUtil.d(TAG, "onError statusCode = " + i + " error = " + s);
                showToastMsg(s);
            }

            @Override
            public void onDataError(int i, String s) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + i + " error = " + s);
                // A data error is treated like flag 101 with a fixed name in the title, so the
                // dialog's button leads to HomeOrderMissedActivity.
                showTipsAlertDialog("其他工长", 101);
            }
        });
        meTask.doPost(this);
    }
    
    /**
     * tips is formatted into the chosen title string; flag 101 selects the grabbed-order title and
     * the offline title is used for any other value.
     */
    private void showTipsAlertDialog(String tips,final int flag) {
        LoggerUtil.d(TAG, "showDialAlertDialog");
        mTipsAlertDialog = new CommonTipsDialog(this);
        if (flag == 101){
            mTipsAlertDialog.setTitle(getString(R.string.txt_order_been_grabed, tips));
        }else{
            mTipsAlertDialog.setTitle(getString(R.string.txt_order_offline, tips));
        }
        mTipsAlertDialog.setPositiveButton(R.string.txt_tips_i_know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The missed-orders screen is started before the dialog is dismissed; other flags
                // only dismiss.
                if (flag == 101){
                    ActivityUtil.next(HomeOrderForMeActivity.this, HomeOrderMissedActivity.class);
                    mTipsAlertDialog.dismiss();
                }else{
                    mTipsAlertDialog.dismiss();
                }
            }
        });
        mTipsAlertDialog.show();
    }
    
    @SuppressLint("HandlerLeak")
    private Handler mClickHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list is redrawn on every tap, before the request for that tap is sent.
            mAdapter.notifyDataSetChanged();
            int position=msg.arg1;
            switch (msg.what) {
                case 0:
                    httpRequestOrderAccept(mAdapter.getList().get(position).getOrder_id(), position);
                    break;
                case 1:
                    // An analytics event is recorded before each reject request is sent.
                    AnalyticsUtil.onEvent(HomeOrderForMeActivity.this, "28");
                    httpRequestOrderReject(mAdapter.getList().get(position).getOrder_id(), position);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected boolean isHideActionbar() {
        // Returning false keeps the action bar visible, so the custom bar set in initActionBar is
        // shown.
        return false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load comes from here; clearing
        // first makes onStart show the loading page.
        mMinId=null;
        mAdapter.getList().clear();
        mAdapter.notifyDataSetChanged();
        httpRequestJobMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
    }
    
}
