/*
 * Shows the paged list of clients currently being worked on, loaded page by page through
 * UnderworkingListTask into an XListView. Every request goes through httpRequestJobMessageData. A
 * pull refresh or the reload button resets mPageIndex to the start page, and the answer replaces
 * the adapter's list. A load more advances mPageIndex, and the answer is appended. onResume
 * empties the list and refreshes, so the screen reloads each time it comes back to the front. Row
 * buttons in the adapter post messages to mHandler, which opens the client's screen, a dial dialog
 * or the SMS app for that row.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.WorkingClient;
import com.cylerio.foreman.http.bean.client.WorkingItem;
import com.cylerio.foreman.http.task.client.UnderworkingListTask;
import com.cylerio.foreman.ui.activity.HomeOrderMissedActivity;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.UndeworkingListAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.dialog.CommonTipsDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ClientUnderwokingListActivity extends BaseActivity {
	private static final String TAG = ClientUnderwokingListActivity.class
			.getSimpleName();
	/**
	 * Page number sent with the next request. It is raised before a load more and lowered again by
	 * onError when that request fails.
	 */
	private int mPageIndex = AppConfig.DEFAULT_START_PAGE;

	private XListView mXListView;
	private CommonAlertDialog mDialAlertDialog;
	private UndeworkingListAdapter mAdapter;
	private DataLoadingLayout mDataLoadingLayout;
	/**
	 * Page count reported by the last successful answer; it is compared with mPageIndex to decide
	 * whether load more stays enabled.
	 */
	private int totalPage;
	private CommonTipsDialog mTipsAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.common_loading_layout);
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.btn_txt_client_solution_ing);
		commonActionBar.setLeftImgBtn(R.drawable.back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	public void turnToIMChat() {

	}

	public void btnSmsOnClick(String clientMobile) {
		LoggerUtil.i(TAG, "btnSmsOnClick");
		if (clientMobile != null) {
			AndroidUtil.callSystemSmsAction(this, clientMobile);
		}
	}

	private void showDialAlertDialog(final String clientName,
			final String clientMobile) {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		mDialAlertDialog = new CommonAlertDialog(this);
		mDialAlertDialog.setTitle(clientName);
		mDialAlertDialog.setMessage(getString(
				R.string.txt_dial_dialog_message_dial, clientMobile));
		mDialAlertDialog.setPositiveButton(R.string.txt_dial_number,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialAlertDialog.dismiss();
						if (clientMobile != null) {
							AndroidUtil.callSystemDialAction(
									ClientUnderwokingListActivity.this,
									clientMobile);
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

		mDialAlertDialog.show();

	}

	private void initViews() {
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPageIndex = AppConfig.DEFAULT_START_PAGE;
				httpRequestJobMessageData(XListRefreshType.ON_PULL_REFRESH);
			}
		});

		mXListView = (XListView) findViewById(R.id.message_list);
		// Universal Image Loader pauses image loading while the list scrolls and while it flings,
		// the two true arguments.
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		mXListView.setPullRefreshEnable(true);
		// Load more stays off until a successful answer shows that another page may exist.
		mXListView.setPullLoadEnable(false);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		// mHandler is a field initializer, so it already exists when the adapter is built here;
		// the adapter posts row actions to it.
		mAdapter = new UndeworkingListAdapter(this, mHandler);
		mXListView.setAdapter(mAdapter);

		mXListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				mPageIndex = AppConfig.DEFAULT_START_PAGE;
				mAdapter.notifyDataSetChanged();
				httpRequestJobMessageData(XListRefreshType.ON_PULL_REFRESH);
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request so the task asks for the next page;
				// onError steps it back on failure.
				mPageIndex++;
				httpRequestJobMessageData(XListRefreshType.ON_LOAD_MORE);
			}
		});
	}

	private WorkingItem item;
	/**
	 * arg1 is the adapter position, and the row is looked up before the switch, so it must be a
	 * valid index for every message. what 1 opens ClientUnderWoking with the row as "mClient", 2
	 * asks to dial, 3 opens the SMS app, and other values do nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final int position = msg.arg1;
			int what = msg.what;
			Bundle data = (Bundle) msg.obj;
			item = mAdapter.getList().get(position);
			final String clientName = item.getName();
			final String clientMobile = item.getMobile();
			int clientType = item.getNode();
			switch (what) {
			case 1:
				Bundle bd = new Bundle();
				bd.putSerializable("mClient", item);
				// The whole WorkingItem travels in the bundle, so it has to be Serializable for
				// putSerializable to accept it.
				ActivityUtil.next(ClientUnderwokingListActivity.this,
						ClientUnderWoking.class, bd, -1);
				break;
			case 2:
				showDialAlertDialog(clientName, clientMobile);
				break;
			case 3:
				btnSmsOnClick(clientMobile);
				break;
			default:
				break;
			}
		}
	};

	private void httpRequestJobMessageData(final XListRefreshType xListRefreshType) {
		UnderworkingListTask underworkingListTask = new UnderworkingListTask(
				mPageIndex);
		underworkingListTask.setBeanClass(WorkingClient.class);
		underworkingListTask.setCallBack(new IHttpResponseHandler<WorkingClient>() {
			@Override
			public void onSuccess(int statusCode, WorkingClient result) {
				LoggerUtil.d(TAG,
						"onSuccess List<ClientMessage> = " + result);
				mDataLoadingLayout.showDataLoadSuccess();
				// The empty view is shown only for a pull refresh; an empty load-more page leaves
				// the rows already on screen.
				if (result.getList().size()==0&& XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mDataLoadingLayout.showDataEmptyView();
				}
				totalPage =  result.getTotalpage();
				// A pull refresh replaces the list with the first page's rows, while a load more
				// appends the new page after them.
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mAdapter.setList(result.getList());
				} else {
					mAdapter.addList(result.getList());
				}

				if (result != null) {
					// a page shorter than 10 items is the last one
					if (result.getList().size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
						mXListView.setPullLoadEnable(false);
					} else {
						// A full page can still be the last one. With totalPage 3, a full page 2
						// keeps load more enabled, and a full page 3 turns it off because
						// mPageIndex has reached totalPage.
						if(mPageIndex>=totalPage){
							mXListView.setPullLoadEnable(false);
						}else{
							mXListView.setPullLoadEnable(true);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// The full-screen loading view appears only for a refresh with an empty list;
				// otherwise the current rows stay visible during the request.
				if (mAdapter.getCount() == 0
						&& XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mDataLoadingLayout.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");

				// Ends the refresh or load-more state that matches the gesture that started this
				// request.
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
				// The failed layout is used only when a refresh fails with nothing on screen. In
				// every other case, mPageIndex is stepped back and a toast is shown. For example,
				// if loading page 3 fails, mPageIndex returns to 2, and the next load more asks
				// for page 3 again.
				if (!(XListRefreshType.ON_PULL_REFRESH == xListRefreshType && mAdapter
						.getCount() == 0)) {
					mPageIndex--;
					showToastMsg(error);
				} else {
					mDataLoadingLayout.showDataLoadFailed(error);
				}
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				// Data errors take the same path as network errors.
				onError(statusCode, error);
			}
		});
		underworkingListTask.doGet(this);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptying the list first makes getCount() zero, so onStart shows the full-screen loading
		// view. onResume also runs right after onCreate, which makes this the first load too.
		mAdapter.getList().clear();
		mAdapter.notifyDataSetChanged();
		httpRequestJobMessageData(XListRefreshType.ON_PULL_REFRESH);
	}

	/**
	 * Builds a one-button tips dialog. Flag 101 picks the order-grabbed title and makes the button
	 * open HomeOrderMissedActivity before dismissing. Any other flag uses the order-offline title,
	 * and its button only dismisses.
	 */
	private void showTipsAlertDialog(String tips, final int flag) {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		// The dialog is built only on the first call and shown again on later ones.
		if (mTipsAlertDialog == null) {
			mTipsAlertDialog = new CommonTipsDialog(this);
			if (flag == 101) {
				mTipsAlertDialog.setTitle(getString(
						R.string.txt_order_been_grabed, tips));
			} else {
				mTipsAlertDialog.setTitle(getString(
						R.string.txt_order_offline, tips));
			}
			mTipsAlertDialog.setPositiveButton(R.string.txt_tips_i_know,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (flag == 101) {
								ActivityUtil.next(
										ClientUnderwokingListActivity.this,
										HomeOrderMissedActivity.class);
								mTipsAlertDialog.dismiss();
							} else {
								mTipsAlertDialog.dismiss();
							}
						}
					});

		}

		mTipsAlertDialog.show();

	}

}
