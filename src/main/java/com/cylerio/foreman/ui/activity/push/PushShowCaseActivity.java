/*
 * Shows solution cases in two groups, a filterable general list and a list recommended for one
 * client, and lets the user push a chosen case to that client. onCreate reads the client id,
 * builds the action bar and views, and starts three asynchronous requests: filter options, the
 * general list and the recommended list. Each list response replaces its field and calls fillData,
 * so the adapter is rebound with whatever has arrived so far. Tapping a case stores its id and
 * opens a confirm dialog, and confirming sends it. A local broadcast, sent when a case is added,
 * reloads the recommended list with the new case id.
 */
package com.cylerio.foreman.ui.activity.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.bean.common.DesignerBaseOptions;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.solution.SolutionCase;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.GetRecommendShowcaseTask;
import com.cylerio.foreman.http.task.common.QueryDesignerBaseOptionsTask;
import com.cylerio.foreman.http.task.design.SendShowcaseTask;
import com.cylerio.foreman.http.task.solution.SolutionCaseTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionEditActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.PushShowCaseAdapter;
import com.cylerio.foreman.view.component.TopTypeFilterBar;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;

import java.util.List;

public class PushShowCaseActivity extends OrderTipsActivity {

	protected static final String TAG = PushShowCaseActivity.class
			.getSimpleName();

	// --------------------------INTENT FLAG--------------------------//

	public static final String FLAG_CLIENT_ID = "client_id";

	// ------------------------- CUSTOM VIEW -----------------------------//

	private ExpandableListView mExpandableListView;
	private TopTypeFilterBar mTopTypeFilterBar;

	// ---------------------------VALUE----------------------------//

	private CommonAlertDialog mPushInfoDialog;

	/**
	 * Read from the intent in getIntentExtras; getStringExtra yields null when the extra is
	 * absent, and that null is then passed to the recommend and send tasks.
	 */
	private String mClientId;
	/**
	 * Stays null until the add-case broadcast arrives, so the first recommended-list request in
	 * onCreate is sent with a null id.
	 */
	private String mNewShowCaseId;

	/**
	 * Both lists are replaced wholesale by their request callbacks and start out null, so fillData
	 * may hand the adapter a null list for whichever response has not arrived yet.
	 */
	private List<SolutionCase> mSolutionCaseList;
	private List<SolutionCase> mRecommendSolutionCaseList;

	private PushShowCaseAdapter mPushShowCaseAdapter;

	/**
	 * Id of the most recently tapped case; the reused confirm dialog reads it only when its
	 * positive button is clicked.
	 */
	private int mShowCaseId;

	private int mMinId;
	/**
	 * The three filter ids start at 0, the id given to the "全部" entry that is prepended to each
	 * option list when the filter options load.
	 */
	private int mRoomNumber = 0;
	private int mRoomStyle = 0;
	private int mCostRange = 0;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_push_house_case);
		getIntentExtras();
		initActionBar();
		initViews();
		// The three requests run asynchronously and their completion order is not fixed; fillData
		// copes with either list arriving first.
		httpRequestQueryDesignerBaseOptionsTask();
		httpRequestQueryShowCaseListTask();
		httpRequestQueryRecommendShowCaseListTask(mClientId, mNewShowCaseId);
		// Registered after the requests start and unregistered in onDestroy, so broadcasts are
		// handled only while this activity exists.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mAddSolutionCaseSuccess,
				new IntentFilter("action_add_solution_case_success"));
	}

	private void getIntentExtras() {
		LoggerUtil.d(TAG, "getIntentExtras");
		mClientId = getIntent().getStringExtra(FLAG_CLIENT_ID);
	}

	@SuppressWarnings("deprecation")
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		final CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_client_construct_case);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 新建按钮，跳转发送方案
		commonActionBar.setRightBtn(R.string.txt_create, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.onEvent(PushShowCaseActivity.this, "6");
				// The "edit_send" flag tells SolutionEditActivity that it was opened from this
				// create button.
				Bundle bd = new Bundle();
				bd.putBoolean("edit_send", true);
				ActivityUtil.next(PushShowCaseActivity.this,
						SolutionEditActivity.class, bd, -1);

			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");

		mTopTypeFilterBar = (TopTypeFilterBar) findViewById(R.id.top_type_filter_bar);
		mTopTypeFilterBar
				.setOnDropdownBarItemClickListener(new TopTypeFilterBar.OnDropdownBarItemClickListener() {
					@Override
					public void onItemClick(TopTypeFilterBar.TopType topType, int itemId) {
						// Filter clicks are ignored until the options have loaded and been handed
						// to the filter bar. For example, picking style item 3 sets mRoomStyle to
						// 3, and the list is reloaded with (mRoomNumber, 3, mCostRange, mMinId).
						DesignerBaseOptions designerBaseOptions = mTopTypeFilterBar
								.getDesignerBaseOptions();
						if (designerBaseOptions != null) {
							switch (topType) {
							case HOUSE_NUMBER:
								mRoomNumber = itemId;
								break;
							case HOUSE_STYLE:
								mRoomStyle = itemId;
								break;
							case HOUSE_COST_RANGE:
								mCostRange = itemId;
								break;
							default:
								break;
							}
							httpRequestQueryShowCaseListTask();
						}
					}
				});

		mExpandableListView = (ExpandableListView) findViewById(R.id.exp_list_push);

		mExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the group click, so the user cannot collapse the
						// two groups that fillData expands.
						return true;
					}
				});

		// 点击方案弹出推送确认框
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The analytics event fires only for taps in group 0; taps in either group still
				// open the dialog.
				if(groupPosition==0){
					AnalyticsUtil.onEvent(PushShowCaseActivity.this, "5");
				}
				SolutionCase solutionCase = mPushShowCaseAdapter.getChild(
						groupPosition, childPosition);
				mShowCaseId = solutionCase.getId();
				showPushInfoDialog();
				return false;
			}
		});

		mPushShowCaseAdapter = new PushShowCaseAdapter(PushShowCaseActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mAddSolutionCaseSuccess);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open filter dropdown and only leaves the activity when none is
		// showing.
		if (mTopTypeFilterBar.isDropdownBarShowing()) {
			mTopTypeFilterBar.hideDropdownBar();
		} else {
			super.onBackPressed();
		}
	}

	private void fillData() {
		// Rebinding happens on every list response. Groups 0 and 1 are then re-expanded so both
		// lists are shown open.
		mPushShowCaseAdapter.setData(mSolutionCaseList,mRecommendSolutionCaseList);
		mExpandableListView.setAdapter(mPushShowCaseAdapter);
		mExpandableListView.expandGroup(0);
		mExpandableListView.expandGroup(1);
	}

	// ----------------------------------DIALOG--------------------------------------//

	/**
	 * 通知弹出框
	 */
	private void showPushInfoDialog() {
		LoggerUtil.d(TAG, "showPushInfoDialog");
		// The dialog is built once and reused. Its confirm listener reads mShowCaseId at click
		// time, so it always sends the last tapped case.
		if (mPushInfoDialog == null) {
			mPushInfoDialog = new CommonAlertDialog(this);
			mPushInfoDialog
					.setTitle(getString(R.string.txt_dialog_title_default_tip));
			mPushInfoDialog
					.setMessage(getString(R.string.txt_dialog_msg_show_case));
			mPushInfoDialog.setPositiveButton(R.string.text_sure,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPushInfoDialog.dismiss();
							AnalyticsUtil.onEvent(PushShowCaseActivity.this,
									"4");
							// 发送方案
							httpRequestSendShowCaseTask(mClientId,
									String.valueOf(mShowCaseId));
						}
					});
			mPushInfoDialog.setNegativeButton(R.string.txt_cancel,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPushInfoDialog.dismiss();
						}
					});
		}
		mPushInfoDialog.show();
	}

	// ---------------------------------Receiver---------------------------------------//

	/**
	 * 添加方案成功后接受广播
	 */
	private BroadcastReceiver mAddSolutionCaseSuccess = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LoggerUtil.d(TAG, "mAddSolutionCaseSuccess onReceive");
			// The filter already limits delivery to this action; the check repeats it, ignoring
			// case.
			if ("action_add_solution_case_success"
					.equalsIgnoreCase(intent.getAction())) {
				// A missing extra falls back to 0. The int is turned into a string, so 42 becomes
				// "42".
				mNewShowCaseId = intent.getIntExtra("showcase_id",
						0) + "";
				httpRequestQueryRecommendShowCaseListTask(mClientId, mNewShowCaseId);
			}
		}
	};

	// -----------------------------------HTTP-----------------------------------------//

	/**
	 * 获取方案列表
	 */
	private void httpRequestQueryShowCaseListTask() {
		// Sends the current filter fields and mMinId. Each filter change sends a new request built
		// from all three fields.
		SolutionCaseTask solutionCaseTask = new SolutionCaseTask(mRoomNumber,
				mRoomStyle, mCostRange, mMinId);
		// TYPE_ARRAY makes the task parse the response as a list of SolutionCase, matching the
		// callback's generic type.
		solutionCaseTask.setBeanClass(SolutionCase.class, BaseHttpTask.TYPE_ARRAY);
		solutionCaseTask
				.setCallBack(new IHttpResponseHandler<List<SolutionCase>>() {
					@Override
					public void onSuccess(int statusCode,
							List<SolutionCase> result) {
						LoggerUtil.d(TAG, "SolutionCaseTask onSuccess result:"
								+ result);
						// The callbacks for start, finish, error and data error are empty, so on
						// failure the previous list and display are left unchanged.
						mSolutionCaseList = result;
						fillData();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onError(int statusCode, String error) {

					}

					@Override
					public void onDataError(int statusCode, String error) {

					}
				});
		solutionCaseTask.doGet(PushShowCaseActivity.this);
	}

	/**
	 * 获取推荐方案列表
	 * 
	 * @param clientId
	 * @param newShowCaseId
	 */
	private void httpRequestQueryRecommendShowCaseListTask(String clientId,
			String newShowCaseId) {
		GetRecommendShowcaseTask getRRecommendShowcaseTask = new GetRecommendShowcaseTask(
				clientId, newShowCaseId);
		getRRecommendShowcaseTask.setBeanClass(SolutionCase.class, BaseHttpTask.TYPE_ARRAY);
		getRRecommendShowcaseTask
				.setCallBack(new IHttpResponseHandler<List<SolutionCase>>() {

					@Override
					public void onSuccess(int statusCode,
							List<SolutionCase> result) {
						LoggerUtil.d(TAG,
								"GetRecommendShowcaseTask onSuccess result:"
										+ result);
						// Runs on first load and again after each add-case broadcast, replacing
						// only the recommended group's data.
						mRecommendSolutionCaseList = result;
						fillData();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onError(int statusCode, String error) {

					}

					@Override
					public void onDataError(int statusCode, String error) {

					}
				});
		getRRecommendShowcaseTask.doGet(PushShowCaseActivity.this);
	}

	/**
	 * 推送方案
	 */
	private void httpRequestSendShowCaseTask(String clientId, String showcaseId) {
		LoggerUtil.d(TAG, "httpRequestSendShowCaseTask clientId = " + clientId
				+ " showcaseId = " + showcaseId);
		SendShowcaseTask sendShowcaseTask = new SendShowcaseTask(clientId,
				showcaseId);
		sendShowcaseTask.setBeanClass(CommonResult.class);
		sendShowcaseTask.setCallBack(new IHttpResponseHandler<CommonResult>() {
			@Override
			public void onSuccess(int statusCode, CommonResult result) {
				// A successful push reports RESULT_OK to the caller and closes the screen.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onStart() {
				// The progress dialog spans the request from onStart to onFinish. An error shows a
				// toast and leaves the user on this screen to retry.
				showProgreessDialog(getString(R.string.txt_on_wait));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		sendShowcaseTask.doGet(PushShowCaseActivity.this);

	}

	/**
	 * 查询设计师基础配置数据
	 */
	private void httpRequestQueryDesignerBaseOptionsTask() {
		LoggerUtil.d(TAG, "httpRequestQueryDesignerBaseOptionsTask");
		QueryDesignerBaseOptionsTask queryDesignerBaseOptionsTask = new QueryDesignerBaseOptionsTask();
		queryDesignerBaseOptionsTask.setBeanClass(DesignerBaseOptions.class);
		queryDesignerBaseOptionsTask
				.setCallBack(new IHttpResponseHandler<DesignerBaseOptions>() {
					@Override
					public void onSuccess(int statusCode,
							DesignerBaseOptions result) {
						// One KeyValue with id 0 and the name "全部" is inserted at index 0 of all
						// three option lists, so it is the first choice in each dropdown. The same
						// object is shared by all three lists.
						if (result != null) {
							KeyValue keyValue = new KeyValue();
							keyValue.setId(0);
							keyValue.setName("全部");
							result.getRoom_numbers().add(0, keyValue);
							result.getRoom_styles().add(0, keyValue);
							result.getCost_ranges().add(0, keyValue);
							// Setting the options on the filter bar makes getDesignerBaseOptions
							// non-null, which lets the filter click handler act on clicks.
							mTopTypeFilterBar.setDesignerBaseOptions(result);
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onError(int statusCode, String error) {

					}

					@Override
					public void onDataError(int statusCode, String error) {

					}
				});
		queryDesignerBaseOptionsTask.doGet(PushShowCaseActivity.this);
	}
}
