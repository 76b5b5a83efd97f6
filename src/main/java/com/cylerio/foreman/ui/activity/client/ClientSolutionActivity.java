/*
 * Shows a paged list of clients fetched with ClientStateListTask, either reloaded from the first
 * page or extended with the next page. mMinId is the shared paging cursor: listItemOnRefresh
 * clears it, listItemOnLoadMore sets it from the adapter's last row, and
 * httpRequestQueryClientState hands it to the task. The callback then replaces or appends the
 * adapter data and turns pull-to-load on only when a full page came back. Tapping a row opens
 * ClientDetailSolutionActivity with that client's data. A row's phone action records the client's
 * mobile and opens a reused confirm dialog that starts the system dialer.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientStateListTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientSolutionListAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 监理解决中的客户
 */
public class ClientSolutionActivity extends BaseActivity {
    /**
     * The tag is ClientWaitDealActivity's simple name, so log lines from this screen carry that
     * name.
     */
    protected static final String TAG = ClientWaitDealActivity.class.getSimpleName();
    /** 业务逻辑相关 **/
    private DataLoadingLayout mDataLoadingLayout;
    /** 主页面布局控件相关 **/
    private XListView mXListView;
    private ClientSolutionListAdapter mAdapter;
    private List<Client> mClientList;
    /** Dialog相关 **/
    private CommonAlertDialog mDialAlertDialog; // 拨打电话Dialog
    /** 其它相关 **/
    private String mClientName; // 客户姓名
    private String mClientMobile; // 客户电话
    private String mClientAddress; // 客户楼盘地址
    /**
     * Null asks for the first page; otherwise it holds the id of the last loaded client, taken
     * when loading more.
     */
    private String mMinId = null;
    /**
     * Bundle keys for the client id and case id passed to the detail screen.
     */
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_CASE_ID = "case_id";
    private int mClentState;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.activity_client_wait_deal);
        initActionBar();
        initViews();
        // getExtras() is dereferenced directly, so the starting intent must carry extras. onCreate
        // itself starts no request; list data arrives only through listItemOnRefresh or
        // listItemOnLoadMore.
        mClientName = getIntent().getExtras().getString("client_name");
        mClientAddress = getIntent().getExtras().getString("house_district");
        mClentState = getIntent().getExtras().getInt("client_state");
    }

    private void initActionBar() {
        LoggerUtil.i(TAG, "initActionBar");
        CommonActionBar actionBar = new CommonActionBar(this);
        actionBar.setActionBarTitle(R.string.btn_txt_client_solution_ing);
        actionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackOnClick();
            }
        });
        mSupportActionBar.setCustomView(actionBar);
    }

    private void initViews() {
        LoggerUtil.i(TAG, "initViews");
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        // Reload is a pull refresh from the first page, so the adapter list is replaced rather
        // than appended to.
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() { // 设置错误或无数据点击重新加载监听
            @Override
            public void onClick(View v) {
                listItemOnRefresh();
            }
        });
        mXListView = (XListView) findViewById(R.id.xlv_client);
        mXListView.setPullRefreshEnable(true);
        // Loading more starts disabled and is enabled only after a response holds a full page.
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listItemOnRefresh();
            }

            @Override
            public void onLoadMore() {
                listItemOnLoadMore();
            }
        });
        // Universal Image Loader pauses image loading while the list is scrolled and while it
        // flings.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerUtil.d(TAG, "onItemClick position = " + position);
                // Position 0 is the refresh header, so position 3 maps to adapter index 2.
                if (position > 0) {
                    // 列表第一项为下拉刷新头部
                    Client client = mAdapter.getList().get(position - 1);
                    // The dial dialog reads mClientMobile, so it holds the number of the row
                    // clicked or whose phone icon was tapped last.
                    mClientMobile = client.getMobile();
                    Bundle bd = new Bundle();
                    bd.putString(EXTRA_CLIENT_ID, client.getId());
                    bd.putString(EXTRA_CASE_ID, "390");
                    bd.putString("clientName", client.getName());
                    bd.putString("clientAddress", client.getHousing().getName());
                    bd.putString("clientMobile", client.getMobile());
                    // The detail screen is started with request code 1.
                    ActivityUtil.next(ClientSolutionActivity.this, ClientDetailSolutionActivity.class, bd, 1);
                }
            }
        });
        // The IM view only shows a toast. Any other clicked view is treated as the phone action,
        // and its tag must be an Integer that is a direct adapter index with no header offset, or
        // the cast fails.
        mAdapter = new ClientSolutionListAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.wait_deal_IM) {
                    ToastUtil.showMessage(ClientSolutionActivity.this, "跳转IM聊天");
                } else {
                    mClientMobile = mAdapter.getList().get((Integer) v.getTag()).getMobile();
                    ToastUtil.showMessage(ClientSolutionActivity.this, "跳转打电话");
                    btnDialOnClick(v);
                }
            }
        });
        mXListView.setAdapter(mAdapter);
    }

    private void btnBackOnClick() {
        LoggerUtil.i(TAG, "btnBackOnClick");
        finish();
    }

    /**
     * 打电话按钮点击事件
     *
     * @param v
     */
    public void btnDialOnClick(View v) {
        LoggerUtil.i(TAG, "btnDialOnClick");
        showDialAlertDialog();
    }

    /**
     * 显示打电话提示对话框
     */
    private void showDialAlertDialog() {
        LoggerUtil.d(TAG, "showDialAlertDialog");
        // The dialog is built once and then reused; its title and message are set again on every
        // show.
        if (mDialAlertDialog == null) {
            mDialAlertDialog = new CommonAlertDialog(this);
            mDialAlertDialog.setPositiveButton(R.string.txt_dial_number, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialAlertDialog.dismiss();
                    // With no recorded number the dialog closes without dialing, though it can
                    // still be shown with a null number in its message.
                    if (mClientMobile != null) {
                        AndroidUtil.callSystemDialAction(ClientSolutionActivity.this, mClientMobile);
                    }
                }
            });
            mDialAlertDialog.setNegativeButton(R.string.txt_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialAlertDialog.dismiss();
                }
            });
        }
        // The title is the client_name extra from onCreate, the same for every row, while the
        // number in the message follows the selected row.
        mDialAlertDialog.setTitle(mClientName);
        mDialAlertDialog.setMessage(getString(R.string.txt_dial_dialog_message_dial, mClientMobile));
        mDialAlertDialog.show();
    }

    /**
     * 获取客户列表
     *
     * @param xListRefreshType
     */
    private void httpRequestQueryClientState(final Constants.XListRefreshType xListRefreshType) {
        LoggerUtil.i(TAG, "httpRequestQueryClientState XListRefreshType = " + xListRefreshType);
        // The task is built with the cursor as it stands, so callers must set mMinId before
        // calling.
        ClientStateListTask clientStateListTask = new ClientStateListTask(mMinId);
        clientStateListTask.setBeanClass(Client.class, BaseHttpTask.TYPE_ARRAY);
        clientStateListTask.setCallBack(new IHttpResponseHandler<List<Client>>() {
            @Override
            public void onSuccess(int statusCode, final List<Client> clientList) {
                LoggerUtil.d(TAG, "onSuccess clientList = " + clientList);
                // The success view is shown first. The empty view replaces it only when the
                // adapter is empty after merging, so a load-more that returns nothing keeps the
                // existing rows visible.
                mDataLoadingLayout.showDataLoadSuccess();
                mClientList = clientList; // 客户列表数据
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) { // 下拉刷新
                    mAdapter.setList(clientList);
                } else { // 上拉加载
                    mAdapter.addList(clientList);
                }
                if (mAdapter.getCount() == 0) { // 如果列表数据为空，则显示暂无数据界面
                    mDataLoadingLayout.showDataEmptyView();
                }

                if (clientList != null) {
                    // A page shorter than DEFAULT_ONE_PAGE_COUNT marks the end and disables
                    // loading more. A full page keeps it enabled even if the next request then
                    // returns nothing, and that shorter reply disables it.
                    if (clientList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) { // 不足一页时关闭上拉加载
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(true);
                    }
                } else {
                    // A null list is treated like a short page and stops further loads.
                    mXListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "ClientStateListTask onStart");
                mDataLoadingLayout.showDataLoading();
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "ClientStateListTask onFinish");
                // The captured refresh type picks which indicator to stop, so a refresh stops the
                // header and a load-more stops the footer.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "ClientStateListTask onError statusCode = " + statusCode + " error = " + error);
                // A transport error or a data error switches to the failed view.
                mDataLoadingLayout.showDataLoadFailed(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "ClientStateListTask onDataError statusCode = " + statusCode + " error = " + error);
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });
        clientStateListTask.doGet(this);
    }

    /**
     * 列表下拉刷新
     */
    private void listItemOnRefresh() {
        // Clearing the cursor makes the request fetch the first page, whose result replaces the
        // adapter list.
        mMinId = null;
        httpRequestQueryClientState(Constants.XListRefreshType.ON_PULL_REFRESH);
    }

    /**
     * 列表上拉加载更多
     */
    private void listItemOnLoadMore() {
        // With an empty adapter the cursor is left as it was (null after a refresh), so the first
        // page is requested again and appended.
        if (mAdapter.getList().size() > 0) {
            // The last row's id becomes the cursor; if the final row's id is "57", the next
            // request is built with "57".
            mMinId = new StringBuilder().append(mAdapter.getList().get(mAdapter.getList().size() - 1).getId()).toString();
        }
        httpRequestQueryClientState(Constants.XListRefreshType.ON_LOAD_MORE);
    }
}
