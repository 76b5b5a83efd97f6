/*
 * Shows the already-served client list, loaded page by page with a cursor instead of a page
 * number. The cursor mMinId is null for the first page and the id of the last loaded client for
 * later pages. Refresh, reload and load-more all go through httpRequestQueryClientState, which
 * replaces or appends adapter rows, switches the DataLoadingLayout views and decides from the page
 * size whether load-more stays enabled.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientStateListTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientServicedAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 客服服务->已服务
 */
public class ClientServicedActivity extends OrderTipsActivity {
	protected static final String TAG = ClientServicedActivity.class
			.getSimpleName();
	public static final String EXTRA_CLIENT_ID = "client_id";
	private XListView mXListView;
	private ClientServicedAdapter mAdapter;
	/** DataLoadingLayout **/
	private DataLoadingLayout mDataLoadingLayout;
	private ImageView mIvPhone;
	private ImageView mIvIM;
	/** 分页用id **/
	private String mMinId = null;
	private CommonDatePickerWheelPanel mWheelSeletDatePanle;
	private CommonAlertDialog mDialAlertDialog;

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
		// The first load runs as a pull refresh with the cursor still null.
		httpRequestQueryClientState(XListRefreshType.ON_PULL_REFRESH);
	}

	private void initActionBar() {
		LoggerUtil.i(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.btn_txt_client_done);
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
						// Reload goes through listItemOnRefresh so the cursor is cleared before
						// requesting.
						listItemOnRefresh();
					}
				});
		mXListView = (XListView) findViewById(R.id.xlv_client);
		mXListView.setPullRefreshEnable(true);
		// Load-more starts off until onSuccess sees a full page.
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
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		mAdapter = new ClientServicedAdapter(this);
		mXListView.setAdapter(mAdapter);
	}

	private void btnBackOnClick() {
		LoggerUtil.i(TAG, "btnBackOnClick");
		finish();
	}

	private void httpRequestQueryClientState(final XListRefreshType type) {
		LoggerUtil.i(TAG, "httpRequestQueryClientState XListRefreshType = "
				+ type);
		// The cursor is read when the task is built; TYPE_ARRAY makes the response parse as a list
		// of Client, which matches the callback's List type.
		ClientStateListTask clientStateListTask = new ClientStateListTask(mMinId);
		clientStateListTask.setBeanClass(Client.class, BaseHttpTask.TYPE_ARRAY);
		clientStateListTask.setCallBack(new IHttpResponseHandler<List<Client>>() {
			@Override
			public void onSuccess(int statusCode, List<Client> clientList) {
				LoggerUtil.d(TAG, "onSuccess clientList = " + clientList);
				mDataLoadingLayout.showDataLoadSuccess();
				// A refresh replaces the rows and a load-more appends them.
				if (XListRefreshType.ON_PULL_REFRESH == type) {
					mAdapter.setList(clientList);
				} else {
					mAdapter.addList(clientList);
				}
				// The check uses the adapter count after merging, so an empty load-more page does
				// not hide rows that are already shown.
				if (mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataEmptyView();
				}
				if (clientList != null) {
					// Example: a page shorter than DEFAULT_ONE_PAGE_COUNT means no more pages, so
					// load-more is turned off; a full page keeps it on.
					if (clientList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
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
				// The loading view is shown for every request, load-more included.
				mDataLoadingLayout.showDataLoading();
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "ClientStateListTask onFinish");
				if (XListRefreshType.ON_PULL_REFRESH == type) {
					mXListView.onRefreshComplete();
				} else {
					mXListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "ClientStateListTask onError statusCode = "
						+ statusCode + " error = " + error);
				// The failure view is used for both action types. The cursor is not rolled back,
				// because listItemOnLoadMore works it out again from the last row.
				mDataLoadingLayout.showDataLoadFailed(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "ClientStateListTask onDataError statusCode = "
						+ statusCode + " error = " + error);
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
		// Example: if the last row has id 57, mMinId becomes "57". When the adapter is empty,
		// mMinId keeps its earlier value, which is null after a refresh.
		if (mAdapter.getList().size() > 0) {
			mMinId = mAdapter.getList()
					.get(mAdapter.getList().size() - 1).getId() + "";
		}
		httpRequestQueryClientState(XListRefreshType.ON_LOAD_MORE);
	}

}
