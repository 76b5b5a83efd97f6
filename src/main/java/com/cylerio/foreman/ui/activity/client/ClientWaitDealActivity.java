/*
 * Shows clients waiting to be dealt with, fetched through ClientStateListTaskNew as an array of
 * ClientWaitDeal. The request carries no page. As a result, onCreate, a pull refresh, load more
 * and the reload button all fetch the same whole list, and each success replaces the adapter's
 * list. Row buttons in ClientWaitDealListAdapter post messages to mHandler. The handler copies the
 * row's client, name and mobile into fields, then opens the detail screen, shows the dial dialog
 * or removes the row. A separate message button opens ClientIMMessageListActivity.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientWaitDeal;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientStateListTaskNew;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientWaitDealListAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class ClientWaitDealActivity extends OrderTipsActivity {
	public static final String EXTRA_CLIENT_ID = "client_id";
	protected static final String TAG = ClientWaitDealActivity.class
			.getSimpleName();

	private DataLoadingLayout mDataLoadingLayout;

	@SuppressWarnings("unused")
	private String mClientAddTime;
	private String mClientMobile;
	private ClientWaitDealListAdapter mAdapter;
	private ClientWaitDeal mClient;
	private Button mBtnClient;
	private Button mBtnMessage;
	private ImageView mIvPhone;
	private ImageView mIvIM;

	private XListView mXListView;
	private String mClientName;
	private CommonAlertDialog mDialAlertDialog;
	private int mClientStatus;
	@SuppressWarnings("unused")
	private String mHousingName;

	/**
	 * Last list received from the server; onSuccess stores it here as well as in the adapter.
	 */
	private List<ClientWaitDeal> mClientList;
	private String mMinId = null;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_client_wait_deal);
		getIntentExtras();
		initActionBar();
		initViews();
		// initViews must run first, because the request's callbacks use mDataLoadingLayout,
		// mXListView and mAdapter.
		httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
		// setListener needs mBtnMessage, which initViews looks up.
		setListener();
	}

	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
	}

	private void initActionBar() {
		LoggerUtil.i(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.btn_txt_client_wait_deal);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new OnClickListener() {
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
		mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The failed layout's reload button repeats the first load as a refresh.
				httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
			}
		});

		mXListView = (XListView) findViewById(R.id.xlv_client);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		mXListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// The adapter's rows are dropped before the refetch, and onSuccess fills them
				// again with setList.
				mAdapter.getList().clear();
				listItemOnRefresh();
			}

			@Override
			public void onLoadMore() {
				// Load more sends the same request as a refresh, so it gets the whole list again
				// and replaces the rows instead of adding to them.
				listItemOnLoadMore();
			}
		});
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));

		// Taps on a whole row are only logged; row actions arrive through mHandler.
		mXListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.d(TAG, "onItemClick position = " + position);
			}
		});

		mAdapter = new ClientWaitDealListAdapter(this, mHandler);
		mXListView.setAdapter(mAdapter);
		mBtnMessage = (Button) findViewById(R.id.client_wait_deal_btn_message);
		// The message button is made visible here and wired later in setListener.
		mBtnMessage.setVisibility(View.VISIBLE);
	}

	public void setListener() {
		mBtnMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.next(ClientWaitDealActivity.this,
						ClientIMMessageListActivity.class);
			}
		});
	}

	private void btnBackOnClick() {
		LoggerUtil.i(TAG, "btnBackOnClick");
		finish();
	}

	private int position;

	/**
	 * arg1 is the adapter position. It is kept in the position field because delClient reads it.
	 * mClient, mClientMobile and mClientName are set from that row before dispatch. what: 1 opens detail, 2
	 * asks to dial, 3 goes to turnToIMChat, 4 removes the row.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			position = msg.arg1;
			int what = msg.what;
			mClient = mAdapter.getList().get(position);
			mClientMobile = mClient.getMobile();
			mClientName = mClient.getName();
			switch (what) {
			case 1:
				turnToDetail();
				break;
			case 2:
				btnDialOnClick();
				break;
			case 3:
				turnToIMChat();
				break;
			case 4:
				delClient();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Passes the row's client, which the detail screen reads, with its name and status; 1 is the
	 * request code.
	 */
	public void turnToDetail() {
		Bundle bd = new Bundle();
		bd.putSerializable("mClient", mClient);
		bd.putString("clientName", mClient.getName());
		bd.putInt("clientStatus", mClient.getStates());
		ActivityUtil.next(ClientWaitDealActivity.this,
				ClientDetailActivity2.class, bd, 1);
	}

	public void delClient() {
		// Removes the row at position, which mHandler stored from the last message. Only the
		// adapter changes; no request is made.
		mAdapter.removeItem(position);
		mAdapter.notifyDataSetChanged();
	}

	public void turnToIMChat() {
	}

	public void btnDialOnClick() {
		LoggerUtil.i(TAG, "btnDialOnClick");
		showDialAlertDialog();
	}

	/**
	 * Title and message are set from the selected row each time the dialog is shown. The dial button reads
	 * mClientMobile when pressed, so it dials the most recently selected row.
	 */
	private void showDialAlertDialog() {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		// The dialog and its two buttons are built on the first call only, and later calls reuse
		// them.
		if (mDialAlertDialog == null) {
			mDialAlertDialog = new CommonAlertDialog(this);
			mDialAlertDialog.setPositiveButton(R.string.txt_dial_number,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialAlertDialog.dismiss();
							if (mClientMobile != null) {
								AndroidUtil.callSystemDialAction(
										ClientWaitDealActivity.this,
										mClientMobile);
							}
						}
					});
			mDialAlertDialog.setNegativeButton(R.string.txt_cancel,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialAlertDialog.dismiss();
						}
					});
		}

		mDialAlertDialog.setTitle(mClientName);
		mDialAlertDialog.setMessage(getString(
				R.string.txt_dial_dialog_message_dial, mClientMobile));
		mDialAlertDialog.show();
	}

	private void httpRequestQueryClientState(
			final XListRefreshType xListRefreshType) {
		LoggerUtil.i(TAG, "httpRequestQueryClientState XListRefreshType = "
				+ xListRefreshType);
		ClientStateListTaskNew clientStateListTask = new ClientStateListTaskNew();
		// TYPE_ARRAY makes the task parse the answer as an array of ClientWaitDeal, matching the
		// List type of the callback.
		clientStateListTask.setBeanClass(ClientWaitDeal.class, BaseHttpTask.TYPE_ARRAY);
		clientStateListTask
				.setCallBack(new IHttpResponseHandler<List<ClientWaitDeal>>() {

					@Override
					public void onSuccess(int statusCode, List<ClientWaitDeal> result) {
						LoggerUtil.d(TAG, "onSuccess clientList = " + result);
						mDataLoadingLayout.showDataLoadSuccess();
						mClientList = result;
						// The request takes no page or id, so every answer is the whole list.
						mAdapter.setList(result);

						// The empty view depends on the adapter count after setList, so an empty
						// answer to any request shows it.
						if (mAdapter.getCount() == 0) {
							mDataLoadingLayout.showDataEmptyView();
						}

						if (result != null) {
							// Load more turns on only when the answer has at least
							// DEFAULT_ONE_PAGE_COUNT rows. Since each answer is the whole list, a
							// long list keeps it on, and each load more fetches and replaces the
							// same rows.
							if (result.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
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
						LoggerUtil.d(TAG, "ClientStateListTask onStart");
						// The full-screen loading view is shown for every request here, including
						// pull refresh and load more.
						mDataLoadingLayout.showDataLoading();
					}

					@Override
					public void onFinish() {
						// Ends the refresh or load-more state that matches the gesture that
						// started this request.
						if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
							mXListView.onRefreshComplete();
						} else {
							mXListView.onLoadMoreComplete();
						}
						LoggerUtil.d(TAG, "ClientStateListTask onFinish");
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG,
								"ClientStateListTask onError statusCode = "
										+ statusCode + " error = " + error);
						// A failed load shows the failed layout, whose reload button calls this
						// method again as a refresh.
						mDataLoadingLayout.showDataLoadFailed(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d(TAG,
								"ClientStateListTask onDataError statusCode = "
										+ statusCode + " error = " + error);
						// Data errors are handled the same way as network errors.
						mDataLoadingLayout.showDataLoadFailed(error);
					}
				});
		clientStateListTask.doGet(this);
	}

	private void listItemOnRefresh() {
		mMinId = null;
		httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
	}

	private void listItemOnLoadMore() {
		mAdapter.getList().size();
		httpRequestQueryClientState(XListRefreshType.ON_LOAD_MORE);
	}
}
