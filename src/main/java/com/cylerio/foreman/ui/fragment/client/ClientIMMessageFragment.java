/*
 * Shows client message entries in a pull-to-refresh list and refreshes the state through
 * ClientStateListTask. Only the pull-down gesture is enabled on the list; it calls
 * listItemOnRefresh, which starts the request as a refresh. The request callbacks switch the
 * DataLoadingLayout between loading, success and failure, and onFinish stops the pull header.
 * Tapping a row resets that entry's count and redraws the list.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.cylerio.foreman.R;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.bean.client.ClientIMMessage;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientStateListTask;
import com.cylerio.foreman.ui.activity.client.ClientIMMessageListActivity;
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

public class ClientIMMessageFragment extends SherlockFragment {


    protected static final String TAG = ClientIMMessageListActivity.class.getSimpleName();
    private Button mBtnClient;

    private XListView mXListView;
    private ClientIMMessageListAdapter mAdapter;
    private DataLoadingLayout mDataLoadingLayout;
    private TextView mTvbadge;
    private List<ClientIMMessage> mIMMessageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_client_im_message,
                container, false);
        initActionBar(view);
        initViews(view);

        //TODO 模拟数据
        ClientIMMessage msg = new ClientIMMessage(null,"张三","下次再来啊",1,"12-14 15:20");
        mIMMessageList = new ArrayList<ClientIMMessage>();
        mIMMessageList.add(msg);
        ClientIMMessage msg1 = new ClientIMMessage(null,"张三2","下次再来啊!",0,"12-14 15:20");
        mIMMessageList.add(msg1);
        ClientIMMessage msg2 = new ClientIMMessage(null,"张三3","下次再来啊!!",2,"12-14 15:20");
        mIMMessageList.add(msg2);
        ClientIMMessage msg3 = new ClientIMMessage(null,"张三4","下次再来啊!!!",5,"12-14 15:20");
        mIMMessageList.add(msg3);
        mAdapter.setList(mIMMessageList);


        return view;
    }

    private void initActionBar(View view) {
        LoggerUtil.i(TAG, "initActionBar");
        CommonActionBar commonActionBar = (CommonActionBar) view
                .findViewById(R.id.common_action_bar);
        commonActionBar
                .setActionBarTitle(R.string.client_session);
        // The back button finishes the host activity.
        commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });

    }

    private void initViews(View view) {
        LoggerUtil.i(TAG, "initViews");
        mDataLoadingLayout = (DataLoadingLayout) view
                .findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mXListView = (XListView) view.findViewById(R.id.xlv_client);
        // Only the pull-down gesture is enabled; pull-up loading and both automatic triggers are
        // off.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(false);
        mXListView.setAutoLoadMoreEnable(false);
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

        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LoggerUtil.d(TAG, "onItemClick position = " + position);
                // Position 0 is not a message row, so position - 1 is the index in the adapter's
                // list; e.g. tapping position 1 changes the first entry.
                if (position > 0) {
                    //TODO 点击进入某条IM
                    mAdapter.getList().get(position-1).setCount(0);
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showMessage(getActivity(), "跳转到IM聊天界面");
                }
            }
        });


        // The adapter is created here, before onCreateView fills it, so initViews must run before
        // the list is set on it.
        mAdapter = new ClientIMMessageListAdapter(getActivity());
        mXListView.setAdapter(mAdapter);
        mTvbadge =(TextView)view.findViewById(R.id.client_im_message_badge);
        

    }

    /**
     * The response is parsed as an array of Client. onStart shows the full loading layout on every
     * request, including a pull refresh over existing rows.
     */
    private void httpRequestQueryClientState(final XListRefreshType xListRefreshType) {
        LoggerUtil.i(TAG, "httpRequestQueryClientState XListRefreshType = " + xListRefreshType);
        ClientStateListTask clientStateListTask = new ClientStateListTask();
        clientStateListTask.setBeanClass(Client.class, BaseHttpTask.TYPE_ARRAY);
        clientStateListTask.setCallBack(new IHttpResponseHandler<List<Client>>() {
            @Override
            public void onSuccess(int statusCode, List<Client> clientList) {
                LoggerUtil.d(TAG, "onSuccess clientList = " + clientList);
                // A successful response only switches the layout to its success state.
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
                // Only requests of the ON_PULL_REFRESH type stop the list's pull-down header.
                if (xListRefreshType == XListRefreshType.ON_PULL_REFRESH) {
                    mXListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "ClientStateListTask onError statusCode = "
                        + statusCode + " error = " + error);
                // Both network and data errors show the failure layout with the error text.
                mDataLoadingLayout.showDataLoadFailed(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "ClientStateListTask onDataError statusCode = "
                        + statusCode + " error = " + error);
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });
        clientStateListTask.doGet(getActivity());
    }

    private void listItemOnRefresh() {
        // Each refresh sends the same request; the task gets no paging or filter arguments.
        httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
    }

    private void listItemOnLoadMore() {
        mAdapter.getList().size();
        httpRequestQueryClientState(XListRefreshType.ON_LOAD_MORE);
    }


}
