/*
 * Shows a page-numbered list of client service records in an XListView, with pull-to-refresh,
 * load-more and a reload button all feeding httpRequestClientServedData. The request callbacks
 * share mPageIndex, totalPage and the adapter: they switch between the loading, empty and failed
 * views of DataLoadingLayout, and decide whether load-more stays enabled. A second request path,
 * httpRequestMessageOperation, posts an operation for one item. It shows a progress dialog while
 * the post runs, then a toast whose text depends on the choice code.
 */
package com.cylerio.foreman.ui.activity.client;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientServed;
import com.cylerio.foreman.http.task.client.GetClientServedTask;
import com.cylerio.foreman.http.task.job.JobMessageOperationTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientServedAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 客户服务
 */
public class ClientServedActivity extends BaseActivity {

	private static final String TAG = ClientServedActivity.class
			.getSimpleName();
	private DataLoadingLayout mDataLoadingLayout;
	private XListView mXListView;
	private ClientServedAdapter mAdapter;
	/**
	 * Page number sent with the next request. Refresh and reload reset it to DEFAULT_START_PAGE,
	 * load-more raises it before requesting, and onError lowers it again, so a failed page is
	 * asked for again next time.
	 */
	private int mPageIndex = AppConfig.DEFAULT_START_PAGE;
	/**
	 * Total page count from the latest successful response; onSuccess compares it with mPageIndex
	 * to decide whether load-more stays enabled.
	 */
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		// This layout holds both data_loading_layout and message_list, which initViews looks up,
		// so it must be set before initViews runs.
		setContentView(R.layout.common_loading_layout);
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_client_served);
		commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {

		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reload goes back to the first page without clearing the adapter; because it runs
				// as a pull refresh, onStart shows the loading view only if the list is still
				// empty.
				mPageIndex = AppConfig.DEFAULT_START_PAGE;
				httpRequestClientServedData(XListRefreshType.ON_PULL_REFRESH);
			}
		});
		mXListView = (XListView) findViewById(R.id.message_list);
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));

		mXListView.setPullRefreshEnable(true);
		// Load-more starts off; onSuccess turns it on only after a full page arrives while more
		// pages remain.
		mXListView.setPullLoadEnable(false);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		// mClickHandler is a field initialiser, so it already exists when onCreate passes it to
		// the adapter.
		mAdapter = new ClientServedAdapter(this, mClickHandler);
		mXListView.setAdapter(mAdapter);
		mXListView
				.setXListViewListener(new com.cylerio.foreman.view.widget.XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						mPageIndex = AppConfig.DEFAULT_START_PAGE;
						// Clearing the list first makes onSuccess take its setList branch and lets
						// onStart show the loading view.
						mAdapter.getList().clear();
						mAdapter.notifyDataSetChanged();
						httpRequestClientServedData(XListRefreshType.ON_PULL_REFRESH);
					}

					@Override
					public void onLoadMore() {
						// Raised before the request so the task carries the next page; onError
						// steps it back if the request fails.
						mPageIndex++;
						httpRequestClientServedData(XListRefreshType.ON_LOAD_MORE);
					}
				});

	}

	private void httpRequestClientServedData(
			final Constants.XListRefreshType type) {
		// The task takes mPageIndex as it is now; type is final so every callback can tell which
		// action started the request.
		GetClientServedTask task = new GetClientServedTask(mPageIndex);
		task.setBeanClass(ClientServed.class);
		task.setCallBack(new IHttpResponseHandler<ClientServed>() {

			@Override
			public void onSuccess(int statusCode, ClientServed result) {
				LoggerUtil.d(TAG, "onSuccess List<ClientMessage> = " + result);
				mDataLoadingLayout.showDataLoadSuccess();
				// Only a refresh shows the empty view; an empty load-more page leaves the rows
				// already shown.
				if (result.getList().size() == 0) {
					if (XListRefreshType.ON_PULL_REFRESH == type) {
						mDataLoadingLayout.showDataEmptyView();
					}
				}
				totalPage = result.getTotalpage();
				// A refresh replaces the list when the adapter is empty and appends when it is
				// not; onRefresh clears the adapter first, so a pull refresh always replaces.
				if (XListRefreshType.ON_PULL_REFRESH == type) {
					if (!mAdapter.isEmpty()) {
						mAdapter.addList(result.getList());
					} else {
						mAdapter.setList(result.getList());
					}
				} else {
					mAdapter.addList(result.getList());
				}
				if (result != null) {
					// Example: a page shorter than DEFAULT_ONE_PAGE_COUNT turns load-more off; a
					// full page with mPageIndex 2 and totalPage 3 keeps it on, and the same page
					// at mPageIndex 3 turns it off.
					if (result.getList().size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
						mXListView.setPullLoadEnable(false);
					} else {
						if (mPageIndex >= totalPage) {
							mXListView.setPullLoadEnable(false);
						} else {
							mXListView.setPullLoadEnable(true);
						}
					}
				}

				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				if (mAdapter.getCount() == 0) {
					if (XListRefreshType.ON_PULL_REFRESH == type) {
						mDataLoadingLayout.showDataLoading();
					}
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				// The completion call must match the action type so that the right header or
				// footer indicator stops.
				if (XListRefreshType.ON_PULL_REFRESH == type) {
					mXListView.onRefreshComplete();
				} else {
					mXListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				// If a refresh fails while nothing is shown, the failure view with its reload
				// button appears. Otherwise the page index is lowered and a toast is shown: for
				// example, if page 3 fails, mPageIndex returns to 2 and the next load-more asks
				// for page 3 again.
				if (XListRefreshType.ON_PULL_REFRESH == type
						&& mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoadFailed(error);
				} else {
					mPageIndex--;
					showToastMsg(error);
				}
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				// Data errors take the same path as transport errors, page step-back included.
				onError(statusCode, error);
			}
		});
		task.doGet(this);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@SuppressLint("HandlerLeak")
	private Handler mClickHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The adapter sends messages here, and each message carries the row position in arg1.
			int position = msg.arg1;
			switch (msg.what) {

			default:
				break;
			}
		}

	};

	/**
	 * 请求任务的操作
	 * 
	 * @param todo_id
	 * @param position
	 * @param choice
	 *            1:抢单
	 */
	private void httpRequestMessageOperation(String todo_id,
			final int position, final int choice) {
		// The choice value picks the texts: 1 uses the rob-order progress and success strings,
		// while any other value uses the fixed rejecting and success texts.
		JobMessageOperationTask task = new JobMessageOperationTask(todo_id,
				choice);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.d(TAG, "onSuccess result = " + result);
				if (choice == 1) {
					ClientServedActivity.this.showToastMsg(ClientServedActivity.this
							.getResources().getString(R.string.txt_rob_order_success));
				} else {
					showToastMsg("操作成功");
				}
				// Only the adapter is redrawn; the list data itself is not changed here.
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				if (choice == 1) {
					ClientServedActivity.this.showProgreessDialog(ClientServedActivity.this
							.getResources().getString(R.string.txt_rob_order_ing));
				} else {
					ClientServedActivity.this.showProgreessDialog("拒绝中...");

				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				// Closes the dialog that onStart opened, whichever progress text it showed.
				ClientServedActivity.this.dismissProgressDialog();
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
