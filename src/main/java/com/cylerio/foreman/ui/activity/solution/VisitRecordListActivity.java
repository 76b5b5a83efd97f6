/*
 * Shows a paged list of visit records and lets the server mark a record as visited when the
 * adapter reports an action on a row. Paging runs on the mMinId cursor. A refresh or the reload
 * button sets it to 0 and replaces the rows. Load-more sets it to the last row's id and appends
 * the page that comes back. Load-more is enabled only after a page at least one full page long
 * arrives. Row actions reach mClickHandler from the adapter and are posted to the server; on
 * success the row's has_visited flag is set locally and the list is redrawn.
 */
package com.cylerio.foreman.ui.activity.solution;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.solution.VisitRecord;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.solution.VisitRecordListQueryTask;
import com.cylerio.foreman.http.task.solution.VisitRecordOperationTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.VisitRecordListAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class VisitRecordListActivity extends OrderTipsActivity {
	protected static final String TAG = VisitRecordListActivity.class.getSimpleName();
	
	private DataLoadingLayout mDataLoadingLayout;
	private XListView mXListView;
	private VisitRecordListAdapter mAdapter;
	/**
	 * Paging cursor sent with each list query, where 0 means the first page. Load-more overwrites
	 * it, and it keeps its old value when load-more runs while the adapter is empty.
	 */
	private int mMinId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_record_list);

		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		LoggerUtil.i(TAG, "initActionBar");

		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_title_order_record);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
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
				listItemOnRefresh();
			}
		});
		mXListView = (XListView) findViewById(R.id.xlv_solution);
		mXListView.setPullRefreshEnable(true);
		// Load-more starts off; the success callback turns it on or off again after every page.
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
		// The two true arguments pause image loading while the list scrolls and while it flings.
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoggerUtil.d(TAG, "onItemClick position = " + position);
			}
		});

		// mClickHandler is a field initializer, so it already exists when onCreate calls initViews
		// and can be handed to the adapter here.
		mAdapter = new VisitRecordListAdapter(this, mClickHandler);
		mXListView.setAdapter(mAdapter);
	}

	private void listItemOnRefresh() {
		// a pull refresh starts again from the first page
		mMinId = 0;
		httpRequestQueryVisitRecordList(Constants.XListRefreshType.ON_PULL_REFRESH);
	}

	private void listItemOnLoadMore() {
		// Example: if the last row shown has id 57, mMinId becomes 57 and the next query is built
		// with 57.
		if (mAdapter.getList().size() > 0) {
			mMinId = mAdapter.getList().get(mAdapter.getList().size() - 1).getId();
		}
		httpRequestQueryVisitRecordList(Constants.XListRefreshType.ON_LOAD_MORE);
	}

	private void httpRequestQueryVisitRecordList(final Constants.XListRefreshType xListRefreshType) {
		LoggerUtil.d(TAG, "httpRequestQueryVisitRecordList XListRefreshType = " + xListRefreshType);

		// The task takes mMinId when it is constructed, so the value the caller set just before is
		// the one sent.
		VisitRecordListQueryTask task = new VisitRecordListQueryTask(mMinId);
		task.setBeanClass(VisitRecord.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<VisitRecord>>() {

			@Override
			public void onSuccess(int statusCode, List<VisitRecord> clientList) {
				LoggerUtil.d(TAG, "onSuccess List<Client> = " + clientList);

				mDataLoadingLayout.showDataLoadSuccess();
				// A refresh replaces the rows and a load-more appends them; the same
				// xListRefreshType drives onStart, onFinish and onError below.
				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mAdapter.setList(clientList);
				} else {
					mAdapter.addList(clientList);
				}
				if (clientList != null) {
					// Example: with a page-size constant of N, a page of N or more records enables
					// load-more, while a shorter page or a null list disables it and ends paging.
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
				LoggerUtil.d(TAG, "onStart");

				// The full-screen loading view appears only for a refresh into an empty list.
				if (xListRefreshType == Constants.XListRefreshType.ON_PULL_REFRESH && mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");

				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mXListView.onRefreshComplete();
				} else {
					mXListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = " + error);

				// When rows are already shown, a failure keeps them and only shows a toast. The
				// error layout replaces the screen only when there is nothing to show.
				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType && mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode + " error = " + error);

				// Unlike onError, a data error always shows the failed layout, whether rows are
				// present or not.
				mDataLoadingLayout.showDataLoadFailed(error);
			}
		});
		task.doGet(this);
	}

	/**
	 * The anonymous Handler holds a reference to the activity, and HandlerLeak is suppressed for
	 * it. msg.arg1 is used directly as the index into the adapter's list, with no header offset.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mClickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int position = msg.arg1;
			VisitRecord clientMessage = mAdapter.getList().get(position);
			httpRequestMessageOperation(clientMessage.getId(), position);
		}

	};

	/**
	 * Posts the operation for a single record. position is captured so that the success callback
	 * updates that index in the adapter's list.
	 */
	private void httpRequestMessageOperation(int todo_id, final int position) {
		VisitRecordOperationTask task = new VisitRecordOperationTask(todo_id);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.d(TAG, "onSuccess result = " + result);
				
				// The row is changed locally and redrawn, and the list is not queried again.
				mAdapter.getList().get(position).setHas_visited(1);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				
				// The progress dialog covers the request, and onFinish dismisses it.
				showProgreessDialog(getResources().getString(R.string.txt_rob_order_ing));
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = " + error);

				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode + " error = " + error);

				showToastMsg(error);
			}
		});
		task.doPost(this);
	}

}
