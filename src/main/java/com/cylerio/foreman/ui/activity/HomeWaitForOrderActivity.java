/*
 * Lists the orders that are still waiting to be grabbed, lets the foreman grab one or open it on a
 * map, and keeps the application's shared location client running while the screen exists.
 * httpRequestJobMessageData loads the list. A pull-refresh load replaces the adapter's rows and a
 * load-more appends to them, while DataLoadingLayout switches between the loading, empty and
 * failed views. Row buttons in WaitForOrderAdapter post messages to mClickHandler. Code 3 calls
 * httpRequestGrabOperation, which posts a JobOrdersTask and either opens the success screen or
 * shows the server's message in a reusable tips dialog. onResume clears and reloads the list, so
 * the list is fetched afresh on first start and after returning from either screen.
 */
package com.cylerio.foreman.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.http.bean.job.JobRobOrderRsult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.job.AvailableOrderListTask;
import com.cylerio.foreman.http.task.job.JobOrdersTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.ui.activity.client.ClientMapActivity;
import com.cylerio.foreman.ui.activity.client.ClientOrderSuccessActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.WaitForOrderAdapter;
import com.cylerio.foreman.view.dialog.CommonTipsDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.List;

/**
 * 待抢单页面
 */
public class HomeWaitForOrderActivity extends BaseActivity {

    /**
     * Wraps the list and switches between the loading, empty, failed and loaded states.
     */
    private DataLoadingLayout mDataLoadingLayout;
    private XListView mXListView;
    private WaitForOrderAdapter mAdapter;
    /**
     * Created on first use in showTipsAlertDialog and reused after that.
     */
    private CommonTipsDialog mTipsAlertDialog;
    /**
     * Cleared on refresh and set to the last row's order id on load-more.
     */
    private String mMinId = null;
    /**
     * The instance owned by the application object, not one created for this screen.
     */
    private LocationClient mLocationClient;
    /**
     * Coordinate system name passed to the location option in InitLocation.
     */
    private String tempcoor = "gcj02";
    private static final String TAG = HomeWaitForOrderActivity.class.getSimpleName();

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.common_loading_layout);
        initActionBar();
        initViews();
        // InitLocation must run before start() so the client starts with this screen's options.
        mLocationClient = CyleRioApplication.getInstance().mLocationClient;
        InitLocation();
        mLocationClient.start();
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.txt_wait_to_pick);
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonActionBar.setRightBtn(R.string.txt_missed_client,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsUtil.onEvent (HomeWaitForOrderActivity.this, "22");
                        ActivityUtil.next(HomeWaitForOrderActivity.this, HomeOrderMissedActivity.class);
                    }
                });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    /**
     * Applies high accuracy, one request every 1000 ms and address lookup to the shared client, so
     * these settings hold for every user of that client until something sets new options.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式：高精度
        option.setCoorType(tempcoor);
        //设置返回的定位结果坐标系
        int span = 1000;
        option.setScanSpan(span);
        //设置发起定位请求的间隔(ms)
        option.setIsNeedAddress(true);
        //设置需要地址信息
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic location requests started in onCreate before the activity is torn
        // down.
        mLocationClient.stop();
        super.onDestroy();
    }

    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload uses the pull-refresh path, so a successful reply replaces the rows and
                // can show the empty view.
                httpRequestJobMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
            }
        });
        mXListView = (XListView) findViewById(R.id.message_list);
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        // Only pull-to-refresh is offered; the load-more footer starts disabled.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        // The adapter receives mClickHandler so each row button can post a message whose what is
        // the action and whose arg1 is the row position.
        mAdapter = new WaitForOrderAdapter(this, mClickHandler);
        mXListView.setAdapter(mAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Clearing the rows first makes the adapter empty, which lets onStart show the
                // full-screen loading view.
                mMinId = null;
                mAdapter.getList().clear();
                mAdapter.notifyDataSetChanged();
                httpRequestJobMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // On an empty list mMinId keeps its previous value instead of indexing at -1.
                if (mAdapter.getList().size() > 0) {
                    mMinId = mAdapter.getList().get(mAdapter.getList().size() - 1).getOrder_id();
                }
                httpRequestJobMessageData(Constants.XListRefreshType.ON_LOAD_MORE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here means onStart sees an empty adapter and shows the loading view instead of
        // stale rows.
        mAdapter.getList().clear();
        mAdapter.notifyDataSetChanged();
        httpRequestJobMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
    }

    private void httpRequestJobMessageData(
            final Constants.XListRefreshType xListRefreshType) {


        AvailableOrderListTask task_available = null;
        // Asks only for orders carrying the waiting flag.
        task_available = new AvailableOrderListTask(Constants.IS_WAITING_FLAG_WAIT);
        // The reply is parsed as an array of JobOrder, matching the List<JobOrder> the callback
        // receives.
        task_available.setBeanClass(JobOrder.class, BaseHttpTask.TYPE_ARRAY);
        task_available.setCallBack(new IHttpResponseHandler<List<JobOrder>>() {

            @Override
            public void onSuccess(int statusCode, List<JobOrder> result) {
                LoggerUtil.d(TAG, "onSuccess List<ClientMessage> = " + result);
                // The loaded state is shown first. A pull refresh that returns no orders then
                // switches to the empty view, while an empty load-more keeps the existing rows.
                mDataLoadingLayout.showDataLoadSuccess();
                if (result.size() == 0
                        && XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mDataLoadingLayout.showDataEmptyView();
                }
                // A refresh replaces the rows; a load-more appends after them.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mAdapter.setList(result);
                } else {
                    mAdapter.addList(result);
                }

                if (result != null) {
                    if (result.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }

                }


                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The full-screen loading view appears only for a refresh with nothing yet listed;
                // otherwise the list header or footer shows progress.
                if (mAdapter.getCount() == 0
                        && XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mDataLoadingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // Ends whichever list animation matches the request type, on success and on
                // failure.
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
                // The full-screen failure view is used only when there is nothing to show; if rows
                // are already listed they stay and the error is toasted.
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
                // A data error replaces the list with the failure view whatever is already shown.
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });

        task_available.doGet(this);

    }

    /**
     * Created on the thread that builds the activity, the main thread, so handleMessage can touch
     * views and the adapter directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 indexes into the adapter's current list, so the list must not have been
            // replaced between posting and handling.
            int position = msg.arg1;
            int what = msg.what;
            Bundle bundle = new Bundle();
            switch (what) {
                case 3: // 抢单
                    AnalyticsUtil.onEvent ( HomeWaitForOrderActivity.this, "27" );
                    httpRequestGrabOperation(
                            mAdapter.getList().get(position).getOrder_id(), position);
                    break;

                case 4: // 查看地图
                    JobOrder mClientMessage = mAdapter.getList().get(position);
                    // The map screen receives the whole order under "order_object" and this
                    // class's simple name under "from".
                    bundle.putSerializable("order_object", mClientMessage);
                    bundle.putString("from", TAG);
                    ActivityUtil.next(HomeWaitForOrderActivity.this, ClientMapActivity.class, bundle, -1);
                    break;
                default:
                    break;
            }
        }

    };

    // 点击抢单操作
    private void httpRequestGrabOperation(String todo_id, final int position) {
        // The grab request is keyed by the order id and sent as a POST.
        JobOrdersTask task = new JobOrdersTask(todo_id);
        task.setCallBack(new IHttpResponseHandler<JobRobOrderRsult>() {
            @Override
            public void onSuccess(int statusCode, JobRobOrderRsult result) {
                LoggerUtil.d(TAG, "onSuccess result = " + result.toString());


                // Status 0 opens the success screen with the grabbed order and the foreman's name.
                // The order is read at the position captured when the grab was tapped.
                if (result.getStatu() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order_object", (Serializable) mAdapter.getList().get(position));
                    bundle.putString("foreman_name", CyleRioApplication.getInstance().getUser_2().getName());
                    ActivityUtil.next(HomeWaitForOrderActivity.this, ClientOrderSuccessActivity.class,
                            bundle, -1);
                } else if (result.getStatu() == 1) {
                    // For statuses 1, 2, 3 and -1 the server's message is shown only when one is
                    // present; with no message, no dialog appears.
                    if (result.getMsg() != null) {
                        showTipsAlertDialog(result.getMsg(), 1);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (result.getStatu() == 2) {
                    if (result.getMsg() != null) {

                        showTipsAlertDialog(result.getMsg(), 2);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (result.getStatu() == 3) {
                    if (result.getMsg() != null) {

                        showTipsAlertDialog(result.getMsg(), 3);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (result.getStatu() == -1) {
                    if (result.getMsg() != null) {

                        showTipsAlertDialog(result.getMsg(), -1);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any other status shows a fixed message instead of the server's.
                    showTipsAlertDialog("订单已经被其他工长抢走了", 101);
                }

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The progress dialog is dismissed in onFinish whether the request succeeds or
                // fails.
                showProgreessDialog(getResources().getString(R.string.txt_rob_order_ing));
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " error = " + error);
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                showTipsAlertDialog("其他工长", 101);
            }
        });
        task.doPost(this);
    }

    /**
     * The dialog and its dismiss button are set up once; later calls only change the title and
     * show it again.
     */
    private void showTipsAlertDialog(String tips, final int flag) {
        LoggerUtil.d(TAG, "showDialAlertDialog");
        if (mTipsAlertDialog == null) {
            mTipsAlertDialog = new CommonTipsDialog(this);
            mTipsAlertDialog.setPositiveButton(R.string.txt_tips_i_know, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTipsAlertDialog.dismiss();
                }
            });
        }
        mTipsAlertDialog.setTitle(tips);
        mTipsAlertDialog.show();
    }

}
