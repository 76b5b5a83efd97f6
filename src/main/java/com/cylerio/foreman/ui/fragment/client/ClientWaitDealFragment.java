/*
 * Shows a pull-to-refresh list of pending clients loaded by ClientStateListTaskNew, and carries
 * out per-row actions that the adapter posts to mHandler. A request goes out on activity creation,
 * on every resume, on pull-to-refresh and from the reload button. A pull-refresh response replaces
 * the adapter contents and any other type appends. Each handler message names the action in what
 * and the row index in arg1. From that the fragment opens a page chosen by the client's status,
 * shows a dial dialog, opens SMS or asks before deleting. A deletion removes the row only after
 * DeleteCustomerTask reports success.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientWaitDeal;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientStateListTaskNew;
import com.cylerio.foreman.http.task.client.DeleteCustomerTask;
import com.cylerio.foreman.ui.activity.client.ClientDetailActivity2;
import com.cylerio.foreman.ui.activity.client.ClientMakeDealFailActivity;
import com.cylerio.foreman.ui.activity.client.ClientMakeDealSuccessActivity;
import com.cylerio.foreman.ui.activity.client.OrderSuccessActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientWaitDealListAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 待处理客户Fragment
 */
public class ClientWaitDealFragment extends Fragment{
	
	/**
	 * Log tag for every LoggerUtil call in this class.
	 */
	private static final String TAG = ClientWaitDealFragment.class.getSimpleName();
	
	public static final String EXTRA_CLIENT_ID="client_id";
	
	private CommonActionBar mCommonActionBar;
	/**
	 * Client of the row that the last handler message referred to; it is passed as a Serializable
	 * to the page that opens next.
	 */
	private ClientWaitDeal mClient;	//客户实体
	private DataLoadingLayout mDataLoadingLayout;
	private XListView mXListView;
	private ClientWaitDealListAdapter mAdapter;
	/**
	 * Order id of the last loaded row, as a string, taken just before a load-more and reset to
	 * null on refresh.
	 */
	@SuppressWarnings("unused")
	private String mMinId = null;		//请求数据的开始位置
	
	//对话对话框
	private CommonAlertDialog mDialAlertDialog;	//电话对话框
	private CommonAlertDialog mConfirmDialog;	//删除Dialog
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View mContentView = inflater.inflate(R.layout.activity_client_wait_deal, container, false);
		initActionBar(mContentView);
		initViews(mContentView);
		return mContentView;
	}
	
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar(View contentView) {
		LoggerUtil.d(TAG, "initActionBar View = "+contentView);
		mCommonActionBar = (CommonActionBar)contentView.findViewById(R.id.common_action_bar);
		mCommonActionBar.setActionBarTitle(R.string.btn_txt_client_wait_deal);
		mCommonActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back finishes the whole host activity rather than popping only this fragment.
				getActivity().finish();
			}
		});
	}
	
	/**
	 * 初始化Views
	 */
	private void initViews(View contentView) {
		LoggerUtil.i(TAG, "initViews");
		mDataLoadingLayout=(DataLoadingLayout)contentView.findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reload uses the pull-refresh type so the response replaces the list rather than
				// appending to it.
				httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
			}
		});
		mXListView=(XListView)contentView.findViewById(R.id.xlv_client);
		mXListView.setPullRefreshEnable(true);
		// Only pull-to-refresh is enabled; load-more and both automatic modes start off, and the
		// success callback never turns load-more on.
		mXListView.setPullLoadEnable(false);
		mXListView.setAutoRefreshEnable(false);
		mXListView.setAutoLoadMoreEnable(false);
		mXListView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The rows are cleared before the request is sent, so a refresh that fails leaves
				// the list empty with the failed state shown.
				mAdapter.getList().clear();
				mAdapter.notifyDataSetChanged();
				listItemOnRefresh();
			}
			
			@Override
			public void onLoadMore() {
				listItemOnLoadMore();
			}
		});
		// Pauses image loading in the shared ImageLoader while the list scrolls or flings, which
		// keeps scrolling from stalling on image decoding.
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true, true));
		// Row taps only log here; opening a client is done through message what 1 from the
		// adapter.
		mXListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				LoggerUtil.d(TAG, "onItemClick position = "+position);
			}
		});
		// mHandler is a field initializer, so it already exists when the adapter receives it here;
		// the adapter uses it to report row actions.
		mAdapter = new ClientWaitDealListAdapter(getActivity(),mHandler);
		mXListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// On first display both this call and the one in onResume run, so two refresh requests are
		// sent, each replacing the list.
		httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
		super.onResume();
	}

	/**
	 * 查询用户状态,请求数据
	 * @param xListRefreshType
	 */
	private void httpRequestQueryClientState(final XListRefreshType xListRefreshType) {
		LoggerUtil.i(TAG, "httpRequestQueryClientState XListRefreshType = "+xListRefreshType);
		ClientStateListTaskNew clientStateListTask =new ClientStateListTaskNew();
		// TYPE_ARRAY makes the task parse the response body into a List of ClientWaitDeal.
		clientStateListTask.setBeanClass(ClientWaitDeal.class,BaseHttpTask.TYPE_ARRAY);
		clientStateListTask.setCallBack(new IHttpResponseHandler<List<ClientWaitDeal>>() {

			@Override
			public void onSuccess(int statusCode, List<ClientWaitDeal> clientList) {
				LoggerUtil.d(TAG, "onSuccess clientList = "+clientList);
				// Success is shown first; the empty view below overrides it when nothing is left
				// in the adapter.
				mDataLoadingLayout.showDataLoadSuccess();
				// Pull refresh replaces the adapter list; any other type appends to it.
				if (xListRefreshType == XListRefreshType.ON_PULL_REFRESH) {
					mAdapter.setList(clientList);
				}else{
					mAdapter.addList(clientList);
				}
				// A refresh that returns zero items leaves a count of 0, so the empty view is
				// shown.
				if (mAdapter.getCount()==0) {
					mDataLoadingLayout.showDataEmptyView();
				}
				// Every branch turns load-more off, so even a full page of
				// AppConfig.DEFAULT_ONE_PAGE_COUNT items leaves it off.
				if (clientList != null) {
					if (clientList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
						mXListView.setPullLoadEnable(false);
					}else {
						mXListView.setPullLoadEnable(false);
					}
				}else {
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
				// Stops whichever indicator matches the request type, on success and on failure
				// alike.
				if (xListRefreshType == XListRefreshType.ON_PULL_REFRESH) {
					mXListView.onRefreshComplete();
				}else {
					mXListView.onLoadMoreComplete();
				}
				LoggerUtil.d(TAG, "ClientStateListTask onFinish");
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "ClientStateListTask onError statusCode = "
						+ statusCode + " error = " + error);
				// Shows the failure with its message; the reload button then sends a fresh
				// pull-refresh request.
				mDataLoadingLayout.showDataLoadFailed(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "ClientStateListTask onDataError statusCode = "
						+ statusCode + " error = " + error);
				mDataLoadingLayout.showDataLoadFailed(error);
			}
		});	
		clientStateListTask.doPost(getActivity());
	}
	
	/**
	 * 发送短信
	 */
	public void btnSmsOnClick(String mobile) {
		LoggerUtil.i(TAG, "btnSmsOnClick");
		// A null number is ignored, so no SMS screen opens.
		if (mobile != null) {
			AndroidUtil.callSystemSmsAction(getActivity(),mobile);
		}
	}
	
	@SuppressWarnings("unused")
	public void turnToIMChat(){}
	
	/**
	 * 显示电话对话框
	 * @param name 名称
	 * @param mobileNum 电话号码（区别于点击列表跳转详情页）
	 */
	private void showDialAlertDialog(String name,final String mobileNum) {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		// The message shows the number through a format string; a null number still builds the
		// dialog, but dialling is skipped.
		mDialAlertDialog = new CommonAlertDialog(getActivity());
		mDialAlertDialog.setTitle(name);
		mDialAlertDialog.setMessage(getString(R.string.txt_dial_dialog_message_dial,mobileNum));
		mDialAlertDialog.setPositiveButton(R.string.txt_dial_number, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialAlertDialog.dismiss();
				// The dialog is dismissed first, so it closes even when there is no number to
				// dial.
				if (mobileNum != null) {
					AndroidUtil.callSystemDialAction(getActivity(),mobileNum);
				}
			}
		});
		mDialAlertDialog.setNegativeButton(R.string.txt_cancel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialAlertDialog.dismiss();
			}
		});
		mDialAlertDialog.show();
	}
	
	/**
     * 删除客户，显示确认对话框
     */
    public void showConfirmDialog(String name,final int customerId,final int position) {
    	LoggerUtil.d(TAG, "showConfirmDialog");
    	mConfirmDialog = new CommonAlertDialog(getActivity());
    	mConfirmDialog.setTitle(name);
    	mConfirmDialog.setMessage(getString(R.string.txt_dialog_del_client));
    	mConfirmDialog.setPositiveButton(R.string.btn_confirm,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mConfirmDialog.dismiss();
				// The dialog closes before the request starts; nothing in the list changes until
				// the server answers.
				httpDeleteCustomer(customerId,position);
			}
		});
    	mConfirmDialog.setNegativeButton(R.string.txt_cancel, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mConfirmDialog.dismiss();
			}
		});
    	mConfirmDialog.show();
    }
    
    /**
     * 删除客户
     * @param customerId 客户ID
     */
	private void httpDeleteCustomer(final int customerId,final int position) {
		LoggerUtil.i(TAG, "httpDeleteCustomer customerId = "+customerId);
		DeleteCustomerTask deleteCustomerTask = new DeleteCustomerTask(customerId);
		deleteCustomerTask.setCallBack(new IHttpResponseHandler<Integer>() {

			@Override
			public void onSuccess(int statusCode, Integer result) {
				LoggerUtil.i(TAG, "onSuccess statusCode ="+statusCode+" result="+result);
				// The row is removed by the index captured when the dialog opened, applied to
				// whatever the adapter holds when the response arrives.
				mAdapter.removeItem(position);
				mAdapter.notifyDataSetChanged();
				ToastUtil.showMessage(getActivity(),"删除成功！");
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish");
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.i(TAG, "onError statusCode = "+statusCode+" error ="+error);
				// On either kind of failure the row stays in the list and only the error text is
				// shown.
				ToastUtil.showMessageLong(getActivity(), error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.i(TAG, "onDataError statusCode = "+statusCode+" error ="+error);
				ToastUtil.showMessageLong(getActivity(), error);
			}
		});
		deleteCustomerTask.doPost(getActivity());
	}
	
	/**
	 * 重新刷新
	 */
	private void listItemOnRefresh() {
		// Clears the paging cursor so the next request starts from the beginning.
		mMinId = null;
		httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
	}

	/**
	 * 加载更多
	 */
	private void listItemOnLoadMore() {
		// Guards against calling get(-1) on an empty list; with 3 rows, the order id of the row at
		// index 2 becomes mMinId.
		if (mAdapter.getList().size() > 0) {
			mMinId = mAdapter.getList().get(mAdapter.getList().size() - 1).getOrder_id()+"";
		}
		httpRequestQueryClientState(XListRefreshType.ON_LOAD_MORE);
	}
	
	/**
	 * Created when the fragment is constructed, so it uses the looper of the thread that built the
	 * fragment to run each row action the adapter posts.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int position = msg.arg1;
			int what = msg.what;
			@SuppressWarnings("unused")
			Bundle bundle = (Bundle) msg.obj;
			// The row is read before the switch, so every message, including an unknown what,
			// needs a valid arg1 index.
			mClient = mAdapter.getList().get(position);
			final String clientName = mClient.getName();	
			final String clientMobile = mClient.getMobile();
			final String clientPaid = mClient.getPaid_money();
			int clientStatus = mClient.getStates();
			int clientId = mClient.getOrder_id();
			// what 1 opens a page, 2 dials, 3 sends SMS and 4 deletes; any other value does
			// nothing.
			switch (what) {
			case 1:
				//跳转到客户详情
				Bundle bd = new Bundle();
				bd.putSerializable("mClient",mClient);
				// Status 5, 6 or 7 and -3 each get their own page, and every other status opens
				// the detail page; each page is started with request code 1.
				if(clientStatus == 5){//跳转到签单成功页面
					ActivityUtil.next(getActivity(),OrderSuccessActivity.class,bd,
							1);
				}else if((clientStatus == 6) || (clientStatus == 7)){//跳转到成交成功页面
					// Only the page for status 6 or 7 also receives the paid amount under
					// clientPaid.
					bd.putString("clientPaid", clientPaid);
					ActivityUtil.next(getActivity(),ClientMakeDealSuccessActivity.class,bd,1);
					
				} else if (clientStatus == -3) {//跳到失败页面
					ActivityUtil.next(getActivity(),ClientMakeDealFailActivity.class,bd,1);
					
				}else{
					ActivityUtil.next(getActivity(),ClientDetailActivity2.class,bd,1);
				}
				break;
			case 2:
				//拨打电话
				showDialAlertDialog(clientName,clientMobile);
				break;
			case 3:
				//发送短信
				btnSmsOnClick(clientMobile);
				break;
			case 4:
				//删除客户
				showConfirmDialog(clientName,clientId,position);
				break;
			default:
				break;
			}
		}
	};

}
