/*
 * Shows the client's reminder messages in a list that loads in pages, with pull-to-refresh and
 * load-more. Both gestures, and the reload button on the loading layout, go through
 * httpRequestClientMessageData. A refresh clears the mMinId cursor and replaces the adapter
 * contents. A load-more sets the cursor to the id of the last row and appends the new page. The
 * request callbacks switch DataLoadingLayout between loading, empty and failed states only while
 * the adapter is empty, and show a toast otherwise.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.view.View;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientMessage;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientMessageListTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientMessageListAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 提醒message
 * 
 */
public class ClientMessageActivity extends OrderTipsActivity {

	private static final String TAG = ClientMessageActivity.class.getSimpleName();
	private ClientMessageListAdapter mAdapter;
	private XListView mXListView;
	private DataLoadingLayout mDataLoadingLayout;
	/**
	 * Paging cursor sent with each request: null after a refresh, otherwise the id of the last
	 * loaded message.
	 */
	private String mMinId = null;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.remind_message_list);
		initActionBar();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/***
	 * title
	 */
	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.btn_txt_notify);
		commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/****
	 * 界面
	 */
	private void initViews() {
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries as a pull refresh, so a success replaces the list and the full-screen
				// loading and failure states apply as on the first load.
				httpRequestClientMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
			}
		});
		mXListView = (XListView) findViewById(R.id.message_list);
		// Stops image loading while the list scrolls or flings, so rows don't fetch images the
		// user scrolls past.
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		mAdapter = new ClientMessageListAdapter(this);
		mXListView.setAdapter(mAdapter);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Clearing the cursor before the request makes the task fetch from the start
				// rather than after the last loaded id.
				mMinId = null;
				httpRequestClientMessageData(Constants.XListRefreshType.ON_PULL_REFRESH);
			}

			@Override
			public void onLoadMore() {
				// If the adapter is empty, mMinId keeps its earlier value, which is null after a
				// refresh.
				int listItemCount = mAdapter.getCount();
				if (listItemCount > 0) {
					ClientMessage clientMessage = mAdapter.getItem(listItemCount - 1);
					mMinId = clientMessage.getId();
				}
				httpRequestClientMessageData(Constants.XListRefreshType.ON_LOAD_MORE);
			}
		});
	}

	/***
	 * 获取客户消息列表
	 * 
	 * @param refreshType
	 */
	private void httpRequestClientMessageData(final Constants.XListRefreshType refreshType) {
		// mMinId is read here when the task is built, so callers must update it before calling.
		ClientMessageListTask task = new ClientMessageListTask(null, mMinId);
		task.setBeanClass(ClientMessage.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<ClientMessage>>() {
			@Override
			public void onSuccess(int statusCode, List<ClientMessage> result) {
				LoggerUtil.d(TAG, "onSuccess List<ClientMessage> = " + result);
				mDataLoadingLayout.showDataLoadSuccess();
				// Runs after showDataLoadSuccess so the empty view wins when a refresh returns
				// nothing; an empty load-more page leaves the rows on screen.
				if ((result == null || result.size() == 0) && Constants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
					mDataLoadingLayout.showDataEmptyView();
				}
				if (Constants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
					// A refresh always replaces the list, even with a null or empty result, while
					// load-more appends only non-null pages.
					mAdapter.setList(result);
				} else if (result != null) {
					mAdapter.addList(result);
				}
				if (result != null) {
					// A short page means no more data: with a page size of 20, a reply of 12 turns
					// load-more off and a full 20 keeps it on. A null result leaves the setting as
					// it was.
					if (result.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
						mXListView.setPullLoadEnable(false);
					} else {
						mXListView.setPullLoadEnable(true);
					}
				}

				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// The full-screen loading view appears only when nothing is shown yet, so a
				// refresh over existing rows keeps them visible.
				if (mAdapter.getCount() == 0 && Constants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
					mDataLoadingLayout.showDataLoading();

				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				// Stops whichever indicator matches the gesture that started this request.
				if (Constants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
					mXListView.onRefreshComplete();
				} else {
					mXListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = " + error);
				// The failed view with its reload button replaces an empty list; when rows are
				// already shown, they stay and the error appears as a toast.
				if (Constants.XListRefreshType.ON_PULL_REFRESH == refreshType && mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode + " error = " + error);
				// Data errors take the same path as transport errors.
				if (Constants.XListRefreshType.ON_PULL_REFRESH == refreshType && mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}
		});

		task.doGet(this);
	}
}
