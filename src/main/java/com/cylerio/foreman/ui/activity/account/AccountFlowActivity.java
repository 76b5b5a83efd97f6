/*
 * Lists account flow records page by page, optionally filtered by a category picked from a popup
 * under the action bar title. A refresh clears the mMinId cursor and replaces the adapter's
 * contents. Load more sends the id of the last loaded item as the cursor and appends the result.
 * Each request's callbacks drive the DataLoadingLayout's loading, empty and failed states. The
 * length of the returned page turns pull-to-load on or off.
 */
package com.cylerio.foreman.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.AccountFlow;
import com.cylerio.foreman.http.task.account.GetAccountFlowTask;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.AccountFlowListAdapter;
import com.cylerio.foreman.view.widget.AccountFlowFilterView;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class AccountFlowActivity extends OrderTipsActivity {
	protected static final String TAG = AccountFlowActivity.class
			.getSimpleName();

	private CommonActionBar mCommonActionBar;
	private DataLoadingLayout mDataLoadingLayout;
	private XListView mXListView;
	private AccountFlowListAdapter mAccountFlowListAdapter;
	private PopupWindow mPopupWindow;

	/**
	 * mFilter is null for "all" and otherwise the chosen category id as a string. mMinId is the
	 * paging cursor: null for the first page, else the last item's id.
	 */
	private String mFilter;
	private String mMinId;
	/**
	 * True only after a filter change, so the full loading layout shows even when old items are
	 * still listed. Pull gestures reset it to false.
	 */
	private boolean mNeedShowLoadingLayout = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_flow_list);
		initActionBar();
		initView();
		// The first load runs with the flag false; the loading layout still appears because the
		// adapter is empty.
		listItemOnRefresh();
	}

	@Override
	protected boolean isHideActionbar() {
		// Returning false keeps the action bar, which initActionBar fills with CommonActionBar.
		return false;
	}

	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle(R.string.txt_bottom_tab_client_all);
		mCommonActionBar
				.addActionBarTitleWithRightDrawable(R.drawable.ic_arrow_down);
		mCommonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		mCommonActionBar.setTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemActionBarTitleOnClick(v);
			}
		});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	private void initView() {
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listItemOnRefresh();
			}
		});

		mXListView = (XListView) findViewById(R.id.flow_listview);
		mXListView.setPullRefreshEnable(true);
		// Load more stays off until a full page arrives; the success callback switches it on.
		mXListView.setPullLoadEnable(false);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		View emptyView = findViewById(R.id.client_list_empty_view);
		mXListView.setEmptyView(emptyView);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mNeedShowLoadingLayout = false;
				listItemOnRefresh();
			}

			@Override
			public void onLoadMore() {
				mNeedShowLoadingLayout = false;
				listItemOnLoadMore();
			}
		});
		// Pauses image loading while the list scrolls and while it flings.
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		mAccountFlowListAdapter = new AccountFlowListAdapter(this);
		mXListView.setAdapter(mAccountFlowListAdapter);
	}

	/**
	 * ActionBarTitle的点击事件
	 */
	private void itemActionBarTitleOnClick(View view) {
		LoggerUtil.d(TAG, "itemActionBarTitleOnClick View = " + view);
		// The popup and its filter view are built on the first title click and reused on later
		// clicks.
		if (null == mPopupWindow) {
			mPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			AccountFlowFilterView accountFlowFilterView = new AccountFlowFilterView(
					AccountFlowActivity.this);
			accountFlowFilterView
					.setOnViewClickListener(new AccountFlowFilterView.OnViewClickListener() {

						@Override
						public void onItemClickListener(int id, String name) {
							// Id 0 clears the filter. Any other id becomes the filter value, and
							// the list jumps to the top and reloads from the first page with the
							// full loading layout.
							if (id == 0) {
								mFilter = null;
							} else {
								mFilter = String.valueOf(id);
							}
							mCommonActionBar.setActionBarTitle(name);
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
			mPopupWindow.setContentView(accountFlowFilterView);
		}
		// Shows the popup only if it is not already open.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(mCommonActionBar, 0, 0);
		}
	}

	/**
	 * XListView刷新事件
	 */
	private void listItemOnRefresh() {
		mMinId = null;
		httpRequestQueryAccountFlowList(XListRefreshType.ON_PULL_REFRESH);
	}

	/**
	 * XListView加载更多事件
	 */
	private void listItemOnLoadMore() {
		// When the adapter is empty, mMinId keeps its previous value, which after a refresh is
		// null.
		int count = mAccountFlowListAdapter.getCount();
		if (count > 0) {
			AccountFlow accountFlow = mAccountFlowListAdapter
					.getItem(count - 1);
			mMinId = String.valueOf(accountFlow.getId());
		}
		httpRequestQueryAccountFlowList(XListRefreshType.ON_LOAD_MORE);
	}

	/**
	 * 订单流水
	 */
	private void httpRequestQueryAccountFlowList(
			final XListRefreshType xListRefreshType) {
		LoggerUtil.d(TAG, "httpRequestQueryClientList XListRefreshType = "
				+ xListRefreshType);
		GetAccountFlowTask getAccountFlowListTask = new GetAccountFlowTask(
				mMinId, mFilter);
		// TYPE_ARRAY makes the task parse a list, matching the List<AccountFlow> callback type.
		getAccountFlowListTask.setBeanClass(AccountFlow.class, BaseHttpTask.TYPE_ARRAY);
		getAccountFlowListTask
				.setCallBack(new IHttpResponseHandler<List<AccountFlow>>() {

					@Override
					public void onSuccess(int statusCode,
							List<AccountFlow> accountFlowList) {
						mDataLoadingLayout.showDataLoadSuccess();
						// A refresh replaces the adapter's contents; load more appends to them.
						if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
							mAccountFlowListAdapter.setList(accountFlowList);
						} else {
							mAccountFlowListAdapter.addList(accountFlowList);
						}
						if (null != accountFlowList) {
							// A page shorter than DEFAULT_ONE_PAGE_COUNT means no more data, so
							// load more turns off. A full-length page turns it on, and a null list
							// turns it off.
							if (accountFlowList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
								mXListView.setPullLoadEnable(false);
							} else {
								mXListView.setPullLoadEnable(true);
							}
						} else {
							mXListView.setPullLoadEnable(false);
						}
						// The empty view is shown only when nothing is listed after this page is
						// applied.
						if (mAccountFlowListAdapter.getCount() == 0) {
							mDataLoadingLayout.showDataEmptyView();
						}
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "onStart");
						// Shows the loading layout after a filter change, or on a refresh while
						// the list is empty. Otherwise the list's own pull header or footer shows
						// progress.
						if (mNeedShowLoadingLayout) {
							mDataLoadingLayout.showDataLoading();
						} else {
							if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
								if (mAccountFlowListAdapter.getCount() == 0) {
									mDataLoadingLayout.showDataLoading();
								}
							}
						}
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG, "onFinish");
						// Ends whichever XListView animation this request started.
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
						// The full failure layout replaces the list only when a refresh finds it
						// empty; otherwise existing items stay visible and the error is shown as a
						// toast.
						if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType
								&& mAccountFlowListAdapter.getCount() == 0) {
							mDataLoadingLayout.showDataLoadFailed(error);
						} else {
							showToastMsg(error);
						}
					}

					@Override
					public void onDataError(int errorType, String msg) {
						LoggerUtil.d(TAG, "onDataError statusCode = "
								+ errorType + " error = " + msg);
						// Data errors always show the failure layout, even when items are already
						// listed.
						mDataLoadingLayout.showDataLoadFailed(msg);
					}
				});

		getAccountFlowListTask.doGet(this);
	}
	
}
