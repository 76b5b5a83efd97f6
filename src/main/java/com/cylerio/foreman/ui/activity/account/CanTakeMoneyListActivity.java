/*
 * Lists orders whose money can be withdrawn, lets the user tick some of them and sends the ticked
 * ids to an Alipay withdrawal request. Every load goes through httpRequestQueryCanTakeMoneyList.
 * It sends the current mFilter, replaces the adapter's list and then sets the two withdraw buttons
 * through withdraw() or withdrawuseless(). Ticks live on the Order objects held by the adapter and
 * are flipped by mClickHandler. A successful withdrawal, or an "action_take_money_success" local
 * broadcast, reloads the list. onCreate must build the views before the first request, because the
 * request callbacks use the loading layout, the adapter and the buttons.
 */
package com.cylerio.foreman.ui.activity.account;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.Order;
import com.cylerio.foreman.http.task.account.AlipayWithdrawTask;
import com.cylerio.foreman.http.task.account.GetCanTakeMoneyListTask;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.CanTakeMoneyListAdapter;
import com.cylerio.foreman.view.widget.CanTakeMoneyFilterView;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.List;

/**
 * 可提现列表
 */
public class CanTakeMoneyListActivity extends OrderTipsActivity implements View.OnClickListener {

    protected static final String TAG = AccountFlowActivity.class.getSimpleName();

    private DataLoadingLayout mDataLoadingLayout;

    private LinearLayout mLlFilter;

    private TextView mTvFilter;

    private XListView mXListView;

    private CanTakeMoneyListAdapter mCanTakeMoneyListAdapter;

    private CommonActionBar mCommonActionBar;

    private PopupWindow mPopupWindow;

    private PopupWindow mSearchBarPopWindow;

    private boolean mNeedShowLoadingLayout = false;

    private String mFilter;
    private Button card, alipay;

    /**
     * The adapter receives this handler. A message with what 1 flips the tick (0/1) on the order
     * at arg1. Any message, whatever its what, redraws the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler mClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int position = msg.arg1;
            switch (msg.what) {

                case 1:
                    // Any value other than 1 counts as unticked, so 0 becomes 1 and 1 becomes 0.
                    if (mCanTakeMoneyListAdapter.getList().get(position).getIscheck() != 1) {
                        mCanTakeMoneyListAdapter.getList().get(position).setIscheck(1);
                    } else {
                        mCanTakeMoneyListAdapter.getList().get(position).setIscheck(0);
                    }
                    break;
                default:
                    break;
            }
            mCanTakeMoneyListAdapter.notifyDataSetChanged();
        }

        ;
    };
    /**
     * Registered in initView and unregistered in onDestroy, so it only reloads while this activity
     * exists.
     */
    private BroadcastReceiver mTakeMoneySuccessBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_take_money_success"
                    .equalsIgnoreCase(intent.getAction())) {
                httpRequestQueryCanTakeMoneyList(Constants.XListRefreshType.ON_PULL_REFRESH);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_money_list);
        initActionBar();
        // initView has to run before listItemOnRefresh, because the request callbacks touch
        // mDataLoadingLayout, the adapter and the buttons.
        initView();
        listItemOnRefresh();
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.title_can_take_money_list);
        mCommonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Tapping the title opens the same filter popup as the filter bar.
        mCommonActionBar.setTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemFilter(v);
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void initView() {

        card = (Button) findViewById(R.id.card);
        alipay = (Button) findViewById(R.id.alipay);
        card.setOnClickListener(this);
        alipay.setOnClickListener(this);
        // The reload button on the failure page repeats the request as a pull refresh with the
        // current filter.
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout
                .setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        httpRequestQueryCanTakeMoneyList(XListRefreshType.ON_PULL_REFRESH);
                    }
                });
        mLlFilter = (LinearLayout) findViewById(R.id.ll_filter);
        mLlFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemFilter(v);
            }
        });

        LocalBroadcastManager lbc = LocalBroadcastManager
                .getInstance(getApplicationContext());
        lbc.registerReceiver(mTakeMoneySuccessBroadcast, new IntentFilter(
                "action_take_money_success"));

        mTvFilter = (TextView) findViewById(R.id.tv_filter);

        mXListView = (XListView) findViewById(R.id.take_money_listview);
        mXListView.setPullRefreshEnable(true);
        // Pull-to-load stays off; only pull refresh fetches data.
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh clears the flag so that onStart does not cover the list with the
                // full-screen loading view.
                mNeedShowLoadingLayout = false;
                listItemOnRefresh();
            }

            @Override
            public void onLoadMore() {
                mNeedShowLoadingLayout = false;
            }
        });
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        mCanTakeMoneyListAdapter = new CanTakeMoneyListAdapter(this,
                mClickHandler);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The list position is shifted down by one before the adapter is read, so tapping
                // list position 1 opens adapter item 0.
                bundle.putSerializable("mOrder", (Serializable) mCanTakeMoneyListAdapter.getItem(position-1));
                ActivityUtil.next(CanTakeMoneyListActivity.this, TakeMoneyInfoActivity.class, bundle, -1);
            }
        });
        mXListView.setAdapter(mCanTakeMoneyListAdapter);

    }

    /**
     * Builds the popup only once and reuses it afterwards. It is only shown if it is not already
     * showing.
     */
    private void itemFilter(View v) {
        LoggerUtil.d(TAG, "itemActionBarTitleOnClick View = " + v);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            CanTakeMoneyFilterView canTakeMoneyFilterView = new CanTakeMoneyFilterView(CanTakeMoneyListActivity.this);
            canTakeMoneyFilterView
                    .setOnViewClickListener(new CanTakeMoneyFilterView.OnViewClickListener() {

                        @Override
                        public void onItemClickListener(int id, String name) {
                            // Filter ids map to the query like this: 666 clears mFilter, so no
                            // filter is sent. Id 2 becomes "1,2" and greys the buttons at once.
                            // Any other id is sent as its decimal text, for example id 3 becomes
                            // "3".
                            if (666 == id) {
                                mFilter = null;
                            } else {
                                mFilter = String.valueOf(id);

                                if (id == 2) {
                                    mFilter = "1,2";
                                    withdrawuseless();
                                }
                            }
                            LoggerUtil.i(TAG,
                                    "PopupWindow onItemClickListener mFilter = "
                                            + mFilter);
                            mTvFilter.setText(name);
                            // Changing the filter sets this flag, so the next onStart shows the
                            // full-screen loading view even if rows are present. The list is also
                            // scrolled back to the top before the reload.
                            mNeedShowLoadingLayout = true;
                            mXListView.setSelection(0);
                            listItemOnRefresh();
                            mPopupWindow.dismiss();
                        }

                        @Override
                        public void onBottomClick() {
                            mPopupWindow.dismiss();
                        }
                    });
            mPopupWindow.setFocusable(true);
            mPopupWindow.setContentView(canTakeMoneyFilterView);

        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mCommonActionBar, 0, 0);
        }
    }

    private void listItemOnRefresh() {
        httpRequestQueryCanTakeMoneyList(XListRefreshType.ON_PULL_REFRESH);
    }

    /**
     * Reads the current count and then asks for a load-more request with the same filter.
     */
    private void listItemOnLoadMore() {
        int offset = mCanTakeMoneyListAdapter.getCount();
        httpRequestQueryCanTakeMoneyList(XListRefreshType.ON_LOAD_MORE);
    }

    /**
     * 查询可提现订单列表
     *
     * @param xListRefreshType
     */
    private void httpRequestQueryCanTakeMoneyList(
            final XListRefreshType xListRefreshType) {
        LoggerUtil.d(TAG, "httpRequestQueryClientList XListRefreshType = "
                + xListRefreshType);
        // mFilter is read when the task is built. A filter change made while a request is running
        // only affects later requests.
        GetCanTakeMoneyListTask getCanTakeMoneyListTask = new GetCanTakeMoneyListTask(mFilter);
        getCanTakeMoneyListTask.setBeanClass(Order.class, BaseHttpTask.TYPE_ARRAY);
        getCanTakeMoneyListTask
                .setCallBack(new IHttpResponseHandler<List<Order>>() {

                    @Override
                    public void onStart() {
                        LoggerUtil.d(TAG, "onStart");
                        // The full-screen loading view appears after a filter change, or on a pull
                        // refresh while the list is still empty. In other cases the list keeps its
                        // rows during the request.
                        if (mNeedShowLoadingLayout) {
                            mDataLoadingLayout.showDataLoading();
                        } else if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                            if (mCanTakeMoneyListAdapter.getCount() == 0) {
                                mDataLoadingLayout.showDataLoading();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, List<Order> OrderList) {
                        mDataLoadingLayout.showDataLoadSuccess();
                        // setList replaces the rows, so ticks on the old Order objects are lost
                        // after each reload.
                        mCanTakeMoneyListAdapter.setList(OrderList);
                        if (OrderList != null) {
                            if (OrderList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
                                mXListView.setPullLoadEnable(false);
                            } else {
                                mXListView.setPullLoadEnable(false);
                            }
                        } else {
                            mXListView.setPullLoadEnable(false);
                        }
                        // Button state follows the new list: an empty list greys both buttons, and
                        // otherwise withdraw() still checks the filter.
                        if (mCanTakeMoneyListAdapter.getList().isEmpty()) {
                            withdrawuseless();
                        } else {
                            withdraw();
                        }
                    }

                    @Override
                    public void onFinish() {
                        LoggerUtil.d(TAG, "onFinish");
                        // Ends whichever indicator the request type started, so the refresh or
                        // load-more header stops spinning on success and on failure alike.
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
                        // The failure page replaces the list only on a pull refresh with no rows.
                        // Otherwise the old rows stay and the error is shown as a toast.
                        if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                            if (mCanTakeMoneyListAdapter.getCount() == 0)
                                mDataLoadingLayout.showDataLoadFailed(error);
                            else
                                showToastMsg(error);
                        } else {
                            showToastMsg(error);
                        }
                    }

                    @Override
                    public void onDataError(int statusCode, String error) {
                        LoggerUtil.d(TAG, "onDataError statusCode = "
                                + statusCode + " error = " + error);
                        // A data error always shows the failure page, whatever the refresh type or
                        // row count.
                        mDataLoadingLayout.showDataLoadFailed(error);
                    }
                });
        getCanTakeMoneyListTask.doGet(this);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(mTakeMoneySuccessBroadcast);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // withdrawuseless() makes both buttons non-clickable, so these cases only run while
        // withdraw() has enabled them.
        switch (v.getId()) {
            case R.id.alipay:
                // Button state is recomputed first. The list may have been reloaded since the last
                // update.
                if (mCanTakeMoneyListAdapter.getList().isEmpty()) {
                    withdrawuseless();
                } else {
                    withdraw();
                }
                String check_list = "";
                // Collects the ids of ticked orders, each followed by a comma. For example, ticked
                // orders 11 and 15 give "11,15,".
                for (Order order : mCanTakeMoneyListAdapter.getList()) {
                    if (order.getIscheck() == 1) {
                        check_list = check_list + order.getOrder_id() + ",";
                    }
                }
                // If nothing is ticked, the user is asked to pick an item and no request is sent.
                if (check_list.isEmpty()) {
                    showToastMsg("请选择提现项目");
                } else {
                    alipayWithdraw(check_list);
                }
                break;
            case R.id.card:
                // The card button only refreshes the button state and sends no request.
                if (mCanTakeMoneyListAdapter.getList().isEmpty()) {
                    withdrawuseless();
                } else {
                    withdraw();
                }

                break;
        }

    }

    /**
     * Greys both buttons and makes them non-clickable.
     */
    private void withdrawuseless() {
        card.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.btn_account_grey));
        alipay.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.btn_account_grey));
        card.setClickable(false);
        alipay.setClickable(false);
    }

    private void withdraw() {
        // The filter values "1,2" and "3" keep both buttons disabled even when rows are present.
        // For example, picking filter id 3 and then loading rows still ends up in
        // withdrawuseless().
        if (mFilter != null && (mFilter.equals("1,2") || mFilter.equals("3"))) {
            withdrawuseless();
        } else {
            // The card button is made clickable but keeps the grey background; only alipay gets
            // the normal background.
            card.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_account_grey));
            alipay.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_account_normal));
            card.setClickable(true);
            alipay.setClickable(true);
        }
    }

    /**
     * order_id is the comma-joined id list built in onClick. The progress dialog is shown from
     * onStart until onFinish.
     */
    private void alipayWithdraw(String order_id) {
        AlipayWithdrawTask task = new AlipayWithdrawTask(order_id);
        task.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                showProgreessDialog("操作中...");
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                LoggerUtil.d(TAG, "onSuccess result = " + result);
                showToastMsg("申请成功");
                // On success the list is reloaded as a pull refresh. This refreshes the rows and
                // clears all ticks.
                httpRequestQueryCanTakeMoneyList(Constants.XListRefreshType.ON_PULL_REFRESH);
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
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + error);
                showToastMsg(error);
            }

        });
        task.doPost(this);
    }

}
