/*
 * Shows the fee changes (added and deducted costs) recorded for one stage of an order in progress,
 * and lets the user delete an entry or open a screen to add one. The stage, client and order ids
 * come from the ClientUnderWoking singleton. Each onResume fetches the change list and the order
 * detail; the detail call writes the stage id and serial numbers back into the singleton. A
 * successful list fetch fills the three total views and feeds the same list to both adapters. The
 * adapters post messages to mClickHandler, which opens a confirmation dialog; confirming deletes
 * by cost id and then fetches the list again.
 */
package com.cylerio.foreman.ui.activity.client;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ChangeFees;
import com.cylerio.foreman.http.bean.client.WorkingClientDetailedInfo;
import com.cylerio.foreman.http.task.client.DeleteUnderworkingChangeTask;
import com.cylerio.foreman.http.task.client.UnderworkingChangeFeesTask;
import com.cylerio.foreman.http.task.client.UnderworkingDetailedInfoTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.ChangeFeesAdapter;
import com.cylerio.foreman.view.adapter.FeesExpandAdapter;
import com.cylerio.foreman.view.dialog.CommonTipsDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.math.BigDecimal;

/**
 * The Activity is its own click listener, but only the add button is registered with it.
 */
public class ClientUnderWokingFeesChanged extends OrderTipsActivity implements
		OnClickListener {

	protected static final String TAG = ClientUnderWokingFeesChanged.class
			.getSimpleName();

	private DataLoadingLayout mDataLoadingLayout;

	/**
	 * up shows the added total, down the deducted total, and total the net amount; add opens the
	 * add screen.
	 */
	private TextView up, down, total, add;

	private XListView mXListView;
	private ExpandableListView mExpListView;

	private ChangeFeesAdapter mAdapter;
	
	private FeesExpandAdapter mAdapter_expand;

	/**
	 * Copied once from the singleton in getIntentExtras and not updated afterwards. Reload,
	 * pull-refresh, delete and the add screen all use this copy.
	 */
	private int stage_id;
	
	/**
	 * Created on first use and then reused, so its title and button listener are set only once.
	 */
	private CommonTipsDialog mTipsAlertDialog;

	// list position of the item the delete dialog currently refers to
	private int mDeletePosition;

	/**
	 * Adapters send a message whose arg1 is a list position. Codes 1 and 4 both open the delete
	 * confirmation for that position; any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final int position = msg.arg1;
			int what = msg.what;
			Bundle bd = new Bundle();
			switch (what) {

			case 1:
				showTipsAlertDialog(position);
				break;
			case 4:
				showTipsAlertDialog(position);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_client_underwoking_fees_changed);

		initActionBar();
		getIntentExtras();
		initViews();
	}

	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(this);
		actionBar.setActionBarTitle(getResources().getString(
				R.string.txt_change_fees));
		actionBar.setLeftImgBtn(R.drawable.back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}

	/**
	 * Back finishes the screen directly and returns true, so the default key handling is skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		stage_id = ClientUnderWoking.getInstance().getStage_id();
	}

	private void initViews() {

		mExpListView = (ExpandableListView) findViewById(R.id.exp_list);
		mExpListView.setAdapter(mAdapter_expand);
		mAdapter_expand = new FeesExpandAdapter(ClientUnderWokingFeesChanged.this, mClickHandler);
		
		up = (TextView) findViewById(R.id.up);
		down = (TextView) findViewById(R.id.down);
		total = (TextView) findViewById(R.id.total);
		add = (TextView) findViewById(R.id.add);
		add.setOnClickListener(this);

		// A nonzero jianli_status disables the add button and gives it the waiting background;
		// zero enables it with the normal background.
		if (ClientUnderWoking.getInstance().getJianli_status() != 0) {
			add.setEnabled(false);
			add.setBackgroundResource(R.drawable.wait_deal_msg_bg);
		} else {
			add.setEnabled(true);
			add.setBackgroundResource(R.drawable.title_bg);
		}

		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		// The retry button on the failure view fetches the list again with the stored stage id.
		mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				httpChangeList(stage_id);
			}
		});
		mXListView = (XListView) findViewById(R.id.message_list);
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		// Pull-to-refresh is on and load-more is off, so onLoadMore has nothing to do.
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		mAdapter = new ChangeFeesAdapter(this, mClickHandler);
		mXListView.setAdapter(mAdapter);

		mXListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Old rows are cleared before the request, so the list stays empty until onSuccess
				// refills it. onFinish then ends the refresh indicator.
				mAdapter.getList().clear();
				mAdapter.notifyDataSetChanged();
				httpChangeList(stage_id);
			}

			@Override
			public void onLoadMore() {

			}
		});

	}

	private void httpChangeList(int stage_id) {
		final UnderworkingChangeFeesTask underworkingChangeFeesTask = new UnderworkingChangeFeesTask(
				stage_id);
		underworkingChangeFeesTask.setBeanClass(ChangeFees.class);
		underworkingChangeFeesTask
				.setCallBack(new IHttpResponseHandler<ChangeFees>() {

					@Override
					public void onSuccess(int statusCode, ChangeFees result) {
						LoggerUtil.i(TAG, "onSuccess statusCode="
								+ statusCode + "result=" + result);
						mDataLoadingLayout.showDataLoadSuccess();
						// The total is treated as hundredths and read as an exact decimal, so
						// 12345 gives 123.45 and 100000 gives 1000.0.
						up.setText(BigDecimal.valueOf(result.getAdd_cost_total(), 2)
								.doubleValue() + "");
						down.setText(BigDecimal.valueOf(result.getDed_cost_total(), 2)
								.doubleValue() + "");
						// Net amount is added minus deducted, converted the same way, so -150
						// gives -1.5.
						total.setText(BigDecimal.valueOf(result.getAdd_cost_total()
								- result.getDed_cost_total(), 2).doubleValue() + "");

						// A positive net amount is shown in green; zero or a negative amount is
						// shown in red.
						if ((result.getAdd_cost_total() - result
								.getDed_cost_total()) > 0) {
							total
									.setTextColor(ClientUnderWokingFeesChanged.this
											.getResources()
											.getColor(R.color.dim_green));
						} else {
							total
									.setTextColor(ClientUnderWokingFeesChanged.this
											.getResources().getColor(
													R.color.dim_red));
						}

						// An empty result switches to the empty view, but the empty list is still
						// handed to both adapters below.
						if (result.getList().size() == 0) {
							mDataLoadingLayout.showDataEmptyView();
						}

						mAdapter.setList(result.getList());
						mAdapter.notifyDataSetChanged();
						
						// Both adapters get the same list. Positions that arrive through
						// mClickHandler are later used to index mAdapter's list in the delete
						// dialog.
						mAdapter_expand.setDataList(getApplicationContext(), result.getList());
						mExpListView.setAdapter(mAdapter_expand);
					}

					@Override
					public void onStart() {
						LoggerUtil.i(TAG, "onStart ");
					}

					@Override
					public void onFinish() {
						LoggerUtil.i(TAG, "onFinish ");
						mXListView.onRefreshComplete();
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onError statusCode = "
								+ statusCode + " error = " + error);
						// A request error shows the failure state with a toast. onDataError below
						// only logs and leaves the loading layout unchanged.
						mDataLoadingLayout.showDataLoadFailed(error);
						showToastMsg(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onDataError statusCode = "
								+ statusCode + " error = " + error);
					}
				});
		underworkingChangeFeesTask.doPost(this);
	}

	/**
	 * Deletes one fee entry by stage and cost id. On success it fetches the list again, so the
	 * totals and rows come from the server rather than from a local removal.
	 */
	private void deleteItem(final int stage_id, int cost_id) {
		final DeleteUnderworkingChangeTask deleteUnderworkingChangeTask = new DeleteUnderworkingChangeTask(
				stage_id, cost_id);
		deleteUnderworkingChangeTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.i(TAG, "onSuccess statusCode="
						+ statusCode + "result=" + result);
				 httpChangeList(stage_id);
				 mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart ");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = "
						+ statusCode + " error = " + error);
				// Both kinds of delete error only show a toast, and the list is left as it was.
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = "
						+ statusCode + " error = " + error);
				showToastMsg(error);
			}
		});
		deleteUnderworkingChangeTask.doPost(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			Bundle bd_change = new Bundle();
			bd_change.putInt("stage_id", stage_id);
			ActivityUtil.next(ClientUnderWokingFeesChanged.this,
					ClientUnderWokingFeesChanged_ADD.class, bd_change, -1);
			break;
		}
	}


	/**
	 * Stores the position in mDeletePosition on every call. The button listener is built only once
	 * and reads that field at click time, so without this store later taps would delete the wrong
	 * entry.
	 */
	private void showTipsAlertDialog(final int position) {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		mDeletePosition = position;
		if (mTipsAlertDialog == null) {
			mTipsAlertDialog = new CommonTipsDialog(this);
			mTipsAlertDialog.setTitle(getResources().getString(R.string.txt_change_fees_delete_confirm));
			mTipsAlertDialog.setPositiveButton(R.string.txt_tips_i_know,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The cost id is looked up in mAdapter's current list when the user
							// confirms, not when the dialog opens.
							deleteItem(stage_id, mAdapter.getList().get(mDeletePosition).getId());
							mTipsAlertDialog.dismiss();
						}
					});
		}
		mTipsAlertDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the screen returns, for example from the add
		// screen, so new entries appear. It reads the stage id from the singleton rather than the
		// stored field.
		httpChangeList(ClientUnderWoking.getInstance().getStage_id());
		mAdapter.notifyDataSetChanged();
		httpRequestDetailedImage(ClientUnderWoking.getInstance()
				.getmClientId(), ClientUnderWoking.getInstance()
				.getmOrderId());
	}

	/**
	 * Fetches the order detail for the given client and order. On success it stores the cost and
	 * delay serial numbers and the stage id in the singleton, then builds the action bar again.
	 * Errors are only logged.
	 */
	private void httpRequestDetailedImage(int user_id, int order_id) {
		final UnderworkingDetailedInfoTask clientWaitDealDetailTask = new UnderworkingDetailedInfoTask(
				user_id, order_id);
		clientWaitDealDetailTask.setBeanClass(WorkingClientDetailedInfo.class);
		clientWaitDealDetailTask
				.setCallBack(new IHttpResponseHandler<WorkingClientDetailedInfo>() {

					@Override
					public void onSuccess(int statusCode,
							WorkingClientDetailedInfo clientDetail) {
						ClientUnderWoking.getInstance().setBuild_cost_sn(
								clientDetail.getBuild_cost_sn());
						ClientUnderWoking.getInstance().setBuild_delay_sn(
								clientDetail.getBuild_delay_sn());
						// Only the singleton is updated here; the stage_id field keeps its value
						// from onCreate.
						ClientUnderWoking.getInstance().setStage_id(
								clientDetail.getStage_id());
						ClientUnderWokingFeesChanged.this.initActionBar();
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
						LoggerUtil.i(TAG, "onError statusCode ="
								+ statusCode + " error =" + error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.i(TAG, "onDataError statusCode ="
								+ statusCode + " error =" + error);
					}
				});
		clientWaitDealDetailTask.doPost(this);
	}
}
