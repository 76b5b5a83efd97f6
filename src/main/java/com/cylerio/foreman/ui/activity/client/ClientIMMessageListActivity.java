/*
 * Shows a pull-to-refresh list of client IM message entries, which onCreate fills with four fixed
 * ClientIMMessage objects handed to ClientIMMessageListAdapter. A pull-down calls
 * httpRequestQueryClientState. That method sends a ClientStateListTask GET and uses its callbacks
 * to switch the DataLoadingLayout state and end the list's refresh indicator. The returned client
 * list is only logged and never reaches the adapter. Tapping a row clears that entry's unread
 * count and shows a toast, and the client button opens ClientWaitDealActivity.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.bean.client.ClientIMMessage;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientStateListTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientIMMessageListAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ClientIMMessageListActivity extends BaseActivity {
    protected static final String TAG = ClientIMMessageListActivity.class.getSimpleName();
    private XListView mXListView;
    private Button mBtnClient;
    private TextView mTvbadge;
    /**
     * Built in onCreate and passed to the adapter with setList, so the adapter's getList() is what
     * row taps read and change.
     */
    private List<ClientIMMessage> mIMMessageList;
    private DataLoadingLayout mDataLoadingLayout;
    private ClientIMMessageListAdapter mAdapter;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
        // The order of these calls matters: initViews creates mAdapter and finds mBtnClient, so
        // setListener and the mAdapter.setList call below would hit null fields if they ran first.
        setContentView(R.layout.activity_client_im_message);
        getIntentExtras();
        initActionBar();
        initViews();
        setListener();

        // sample messages shown in the list
        ClientIMMessage msg = new ClientIMMessage(null, "张三", "下次再来啊",
                1, "12-14 15:20");
        // The constructor's fourth argument appears to be the unread count that a row tap later
        // resets with setCount(0), here 1, 0, 2 and 5.
        mIMMessageList=new ArrayList<ClientIMMessage>();
        mIMMessageList.add(msg);
        ClientIMMessage msg1 = new ClientIMMessage(null, "张三2", "下次再来啊!",
                0, "12-14 15:20");
        mIMMessageList.add(msg1);
        ClientIMMessage msg2 = new ClientIMMessage(null, "张三3", "下次再来啊!!",
                2, "12-14 15:20");
        mIMMessageList.add(msg2);
        ClientIMMessage msg3 = new ClientIMMessage(null, "张三4", "下次再来啊!!!",
                5, "12-14 15:20");
        mIMMessageList.add(msg3);
        mAdapter.setList(mIMMessageList);
    }

    private void getIntentExtras() {
        // Reads no extras and only logs.
        LoggerUtil.i(TAG, "getIntentExtras");
    }

    private void initActionBar() {
        LoggerUtil.i(TAG, "initActionBar");
        // The action bar is built in code rather than taken from the layout, and the back button
        // simply finishes the activity.
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.client_session);
        commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnBackOnClick();
                    }
                });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        LoggerUtil.i(TAG, "initViews");
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout
                .setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        mXListView = (XListView) findViewById(R.id.xlv_client);
        // Only pull-down refresh is enabled, and automatic refresh and load-more are off, so no
        // request is sent until the user pulls.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(false);
        mXListView.setAutoLoadMoreEnable(false);
        mXListView
                .setXListViewListener(new XListView.IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        listItemOnRefresh();
                    }
                    @Override
                    public void onLoadMore() {
                        listItemOnLoadMore();
                    }
                });
        // Pauses ImageLoader work while the list scrolls and while it flings, then resumes when
        // the list settles.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LoggerUtil.d(TAG, "onItemClick position = " + position);
                if (position > 0) { // position(0) is header view
                    // The header offset maps the list position to the adapter index, so tapping
                    // position 2 clears the count of the entry at index 1. notifyDataSetChanged
                    // then redraws the rows so the cleared badge disappears.
                    mAdapter.getList().get(position - 1).setCount(0);
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showMessage(ClientIMMessageListActivity.this,"跳转到IM聊天界面");
                }
            }

        });
        mAdapter = new ClientIMMessageListAdapter(this);
        mXListView.setAdapter(mAdapter);


        mTvbadge = (TextView) findViewById(R.id.client_im_message_badge);
        mBtnClient = (Button) findViewById(R.id.client_im_message_btn_client);
        // Forces the client button visible whatever the layout sets, so the route to
        // ClientWaitDealActivity is always available.
        mBtnClient.setVisibility(View.VISIBLE);
    }

    public void setListener() {
        mBtnClient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtil.next(ClientIMMessageListActivity.this,
                        ClientWaitDealActivity.class);
            }
        });

    }

    private void btnBackOnClick() {
        LoggerUtil.i(TAG, "btnBackOnClick");

        finish();
    }

    /**
     * The refresh type is only logged and does not change the request. onStart shows the full
     * loading state, and onFinish ends the pull indicator whether the call succeeded or failed.
     */
    private void httpRequestQueryClientState(
            final Constants.XListRefreshType xListRefreshType) {
        LoggerUtil.i(TAG, "httpRequestQueryClientState XListRefreshType = "
                + xListRefreshType);
        ClientStateListTask clientStateListTask = new ClientStateListTask();
        clientStateListTask.setBeanClass(Client.class, BaseHttpTask.TYPE_ARRAY);
        clientStateListTask
                .setCallBack(new IHttpResponseHandler<List<Client>>() {
                    @Override
                    public void onSuccess(int statusCode, List<Client> clientList) {
                        LoggerUtil.d(TAG, "onSuccess clientList = "
                                + clientList);
                        // On success only the loading state is cleared. The adapter keeps the
                        // entries set in onCreate.
                        mDataLoadingLayout.showDataLoadSuccess();
                    }

                    @Override
                    public void onStart() {
                        LoggerUtil.d(TAG, "ClientStateListTask onStart");
                        mDataLoadingLayout.showDataLoading();

                    }

                    @Override
                    public void onFinish() {
                        LoggerUtil.d(TAG, "ClientStateListTask onFinish");
                        mXListView.onRefreshComplete();
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        LoggerUtil.d(TAG, "ClientStateListTask onError statusCode = "
                                + statusCode + " error = " + error);
                        // A network error replaces the content with the failed state and the error
                        // text; onDataError below does the same.
                        mDataLoadingLayout.showDataLoadFailed(error);
                    }

                    @Override
                    public void onDataError(int statusCode, String error) {
                        LoggerUtil.d(TAG,
                                "ClientStateListTask onDataError statusCode = "
                                        + statusCode + " error = " + error);
                        mDataLoadingLayout.showDataLoadFailed(error);
                    }
                });
        // Starts the request, with this activity as the context.
        clientStateListTask.doGet(this);
    }


    private void listItemOnRefresh() {
        httpRequestQueryClientState(Constants.XListRefreshType.ON_PULL_REFRESH);
    }
    private void listItemOnLoadMore(){
        mAdapter.getList().size();
        httpRequestQueryClientState(Constants.XListRefreshType.ON_LOAD_MORE);

    }
}
