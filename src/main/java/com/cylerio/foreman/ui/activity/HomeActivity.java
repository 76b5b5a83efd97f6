/*
 * Builds a home dashboard that shows the served-client count, total income and comment score, plus
 * badge counts for four order lists, each fetched by its own POST task whose callback parses the
 * reply and fills a TextView. onCreate fires every dashboard request and the user-detail request
 * once. Pull-to-refresh repeats the dashboard requests. A Timer posts message 1 to a main-thread
 * Handler every 120 seconds to re-fetch the badge counts and run the new-order heartbeat. The
 * badge callbacks store their counts in int fields and then call updateOrderTipsCount, which
 * redraws all badges and plays a sound when the wait or appointment count has risen. Back press
 * asks before quitting, and an order-area result is posted to the server and copied into the
 * application's cached User.
 */
package com.cylerio.foreman.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.UnderWorkingNumber;
import com.cylerio.foreman.http.bean.common.HomeTipsNumber;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.job.JobHeartbeat;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.task.client.UnderWokingNumbeTask;
import com.cylerio.foreman.http.task.common.GetHomeTipsMyOrdersTask;
import com.cylerio.foreman.http.task.common.GetHomeTipsToOrdersTask;
import com.cylerio.foreman.http.task.common.GetHomeTipsWaitOrdersTask;
import com.cylerio.foreman.http.task.common.UpdateAreaBusinessTask;
import com.cylerio.foreman.http.task.job.JobHeartbeatTask;
import com.cylerio.foreman.http.task.user.GetDesignerDetailInfoTask;
import com.cylerio.foreman.http.task.user.GetUserClientServiceCountTask;
import com.cylerio.foreman.http.task.user.GetUserCommentScoreTask;
import com.cylerio.foreman.http.task.user.GetUserTotalIncomeTask;
import com.cylerio.foreman.ui.activity.account.AccountActivity;
import com.cylerio.foreman.ui.activity.account.PersonalAccountActivity;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.ui.activity.client.ClientServedActivity;
import com.cylerio.foreman.ui.activity.client.ClientUnderwokingListActivity;
import com.cylerio.foreman.ui.activity.client.ClientTabActivity;
import com.cylerio.foreman.ui.activity.client.ClientWaitDealFragmentActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionCaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.BroadCastUtil;
import com.cylerio.foreman.util.ExitAppUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.PullToRefreshView;
import com.cylerio.foreman.view.widget.SlideShowView;
import com.cylerio.foreman.view.widget.XScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the click listener for the logo and for every dashboard tile, and onClick
 * dispatches on the view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * Set in onCreate; getInstance returns it, and two order-count callbacks write their counts
	 * through it as well as into this object's own fields.
	 */
	private static HomeActivity instance;

	private SlideShowView slideshowView;
	private PullToRefreshView mPullToRefreshView;

	public ImageView mIvLogo;
	public TextView mTvServiceClientCount;
	public TextView mTvTotalIncome;
	public TextView mTvClientCommentScore;
	public TextView mTvWaitOrderCount;
	public TextView mTvAppointmentOrderCount;

	public TextView mTvWaitSignOrderCount;
	public TextView mTvWorkingOrderCount;

	/**
	 * Created in onCreate just before setTimerTask schedules on it, and cancelled in onDestroy.
	 */
	private Timer mTimer;
	/**
	 * Last wait_order count from the server. It starts at 0, so that badge stays hidden until the
	 * first reply.
	 */
	private int mWaitOrderTipsCount = 0;

	/**
	 * Last my_order count, shown on the appointment badge and also written through
	 * setmAppointmentOrderCount.
	 */
	private int mAppointmentOrderCount = 0;

	/**
	 * Last to_order count, shown on the wait-sign badge.
	 */
	private int mWaitSignOrderCount = 0;

	private CommonAlertDialog mCommonAlertDialog;

	private XScrollView mXScrollView;

	/**
	 * Last build_count from UnderWokingNumbeTask, shown on the under-working badge.
	 */
	private int mWorkingUnderWorking = 0;

	private int totalMoney;

	public int getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(int totalMoney) {
		this.totalMoney = totalMoney;
	}

	public int getmAppointmentOrderCount() {
		return mAppointmentOrderCount;
	}

	public void setmAppointmentOrderCount(int mAppointmentOrderCount) {
		this.mAppointmentOrderCount = mAppointmentOrderCount;
	}

	public int getmWorkingUnderWorking() {
		return mWorkingUnderWorking;
	}

	public void setmWorkingUnderWorking(int mWorkingUnderWorking) {
		this.mWorkingUnderWorking = mWorkingUnderWorking;
	}

	/**
	 * setContentView and initViews must run before any request, because the callbacks write the
	 * TextViews and call mPullToRefreshView. instance is set first so that getInstance inside
	 * those callbacks returns this object.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_home);
		initViews();
		httpRequestServiceCount();
		httpRequestTotalMoney();
		httpRequestComments();
		httpRequestOrderTipsCount();
		httpRequestGetUserInfo();

		mTimer = new Timer();
		setTimerTask();

	}

	/**
	 * Returns the activity recorded by the latest onCreate. If onCreate has not run yet, it builds
	 * one with new, and that object has no layout or views.
	 */
	public static HomeActivity getInstance() {
		if (instance == null) {
			instance = new HomeActivity();
		}
		return instance;
	}

	// 定时器
	private void setTimerTask() {
		// The TimerTask runs on the Timer's own thread, so it only sends a Message and leaves all
		// network and view work to doActionHandler.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// what = 1 is the only value the handler acts on; any other value falls to its
				// default and is ignored.
				Message message = new Message();
				message.what = 1;
				doActionHandler.sendMessage(message);
			}
		}, 1000, 120000); // 首次延迟1秒，之后每120秒执行一次
	}

	// 实现doHandler
	private Handler doActionHandler = new Handler() {
		// The Handler is built without a Looper argument while the activity is constructed, so it
		// is bound to the main thread's looper and can touch views.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			case 1:
				// Starts fresh count requests, then redraws the badges right away from the counts
				// already stored; the new values arrive later through the callbacks, which redraw
				// again.
				httpRequestOrderTipsCount();
				updateOrderTipsCount();
				httpRequestHeartbeat();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Looks up every view the callbacks write and attaches click handling. Only header (pull-down)
	 * refresh is enabled, so onLoadMore is never expected to do anything.
	 */
	private void initViews() {
		slideshowView = (SlideShowView) findViewById(R.id.slideshowView);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.prv);
		mPullToRefreshView.setPullRefreshEnable(true);
		mPullToRefreshView.setPullLoadEnable(false);
		mPullToRefreshView
				.setOnPullToRefreshListener(new PullToRefreshView.OnPullToRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh repeats the dashboard fetches but not the user-detail request.
						// The spinner is cleared by the onFinish of the order-count tasks, not by
						// these first three.
						httpRequestServiceCount();
						httpRequestTotalMoney();
						httpRequestComments();
						httpRequestOrderTipsCount();
					}

					@Override
					public void onLoadMore() {

					}
				});

		mIvLogo = (ImageView) findViewById(R.id.iv_logo);
		mIvLogo.setOnClickListener(this);
		mTvServiceClientCount = (TextView) findViewById(R.id.tv_service_client_count);
		mTvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
		mTvClientCommentScore = (TextView) findViewById(R.id.tv_client_comment_score);
		mTvWaitOrderCount = (TextView) findViewById(R.id.tv_wait_order_count);
		mTvAppointmentOrderCount = (TextView) findViewById(R.id.tv_appointment_order_count);
		mTvWaitSignOrderCount = (TextView) findViewById(R.id.tv_waitsign_order_count);
		mTvWorkingOrderCount = (TextView) findViewById(R.id.tv_order_undertaking_count);

		// Every id listed here has a case in onClick.
		findViewById(R.id.click_service_client).setOnClickListener(this);
		findViewById(R.id.click_totle_income).setOnClickListener(this);
		findViewById(R.id.click_client_comment).setOnClickListener(this);
		findViewById(R.id.click_wait_order).setOnClickListener(this);
		findViewById(R.id.click_appointment_order).setOnClickListener(this);
		findViewById(R.id.click_waitsign_order).setOnClickListener(this);
		findViewById(R.id.click_working_order).setOnClickListener(this);
		findViewById(R.id.click_order_undertaking).setOnClickListener(this);
		findViewById(R.id.click_order_setting).setOnClickListener(this);
		findViewById(R.id.click_official_news).setOnClickListener(this);
		findViewById(R.id.click_all_client).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Cancelling the Timer stops further scheduled runs. The sound player is released if one was
	 * created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
		if (mp != null) {
			mp.release();
		}
	}

	/**
	 * Most tiles log an analytics event with a fixed id before opening a screen; the official news
	 * and all-client tiles open their screens without logging. The order tiles go through the
	 * onClick helpers below so that the badges are redrawn first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_logo:
			AnalyticsUtil.onEvent(this, "23");
			ActivityUtil.next(this, AccountActivity.class);
			break;
		case R.id.click_service_client:
			AnalyticsUtil.onEvent(this, "13");
			ActivityUtil.next(this, ClientServedActivity.class);
			break;
		case R.id.click_totle_income:
			AnalyticsUtil.onEvent(this, "14");
			ActivityUtil.next(this, PersonalAccountActivity.class);
			break;
		case R.id.click_client_comment:
			AnalyticsUtil.onEvent(this, "15");
			ActivityUtil.next(this, HomeClientCommentsActivity.class);
			break;
		case R.id.click_wait_order:
			AnalyticsUtil.onEvent(this, "16");
			onClickWaitOrder();
			break;
		case R.id.click_appointment_order:
			AnalyticsUtil.onEvent(this, "17");
			onClickAppointmentOrder();
			break;
		case R.id.click_waitsign_order:
			AnalyticsUtil.onEvent(this, "18");
			onClickWaitSignOrder();
			break;
		case R.id.click_order_undertaking:
			AnalyticsUtil.onEvent(this, "19");
			onClickUnderWorking();
			break;
		case R.id.click_working_order:
			AnalyticsUtil.onEvent(this, "20");
			onClickWorkingOrder();
			break;
		case R.id.click_order_setting:
			AnalyticsUtil.onEvent(this, "21");
			onClickOrderSetting();
			break;
		case R.id.click_official_news:
			ActivityUtil.next(this, HomeOfficialNewsActivity.class);
			break;
		case R.id.click_all_client:
			ActivityUtil.next(this, ClientTabActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the badges from the stored counts before leaving. Because that call also compares
	 * against wait and forme, it can play the tip sound when a count has risen since the last
	 * redraw.
	 */
	private void onClickWaitOrder() {
		updateOrderTipsCount();
		ActivityUtil.next(this, HomeWaitForOrderActivity.class);
	}

	private void onClickUnderWorking() {
		updateOrderTipsCount();
		ActivityUtil.next(this, ClientUnderwokingListActivity.class);
	}

	private void onClickAppointmentOrder() {
		updateOrderTipsCount();
		ActivityUtil.next(this, HomeOrderForMeActivity.class);
	}

	private void onClickWaitSignOrder() {
		updateOrderTipsCount();
		ActivityUtil.next(this, ClientWaitDealFragmentActivity.class);
	}

	private void onClickWorkingOrder() {
		updateOrderTipsCount();
		ActivityUtil.next(this, SolutionCaseActivity.class);
	}

	/**
	 * Opens the settings screen without redrawing the badges, unlike the other order tiles.
	 */
	private void onClickOrderSetting() {
		ActivityUtil.next(this, SettingLoationActivity.class);
	}

	/**
	 * 心跳找到的最新订单ID，下次心跳只问比它新的订单
	 */
	private String mLastOrderId;

	/**
	 * 心跳：有新订单时广播给前台的界面（OrderTipsActivity弹出新订单提示）
	 */
	private void httpRequestHeartbeat() {
		// mLastOrderId is null until a heartbeat returns an order, so the first call sends null.
		JobHeartbeatTask task = new JobHeartbeatTask(1, mLastOrderId, null);
		task.setBeanClass(JobHeartbeat.class);
		task.setCallBack(new IHttpResponseHandler<JobHeartbeat>() {

			@Override
			public void onSuccess(int status, JobHeartbeat result) {
				LoggerUtil.d(TAG, "onSuccess status = " + status + " heartbeat = "
						+ result);
				// The last-order id advances, and the order is broadcast, only when the reply
				// carries an order; an empty heartbeat keeps the previous id.
				if (result != null && result.getOrder() != null) {
					mLastOrderId = result.getOrder().getOrder_id();
					BroadCastUtil.sendNewOrderTips(HomeActivity.this,
							result.getOrder());
				}
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
			}

			// Heartbeat failures are only logged, while the dashboard requests also show a toast.
			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
			}

			@Override
			public void onDataError(int status, String error) {
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		task.doPost(this);
	}

	/**
	 * The bean class is String, so onSuccess receives the raw JSON text, and loadServiceCount
	 * parses it. onError toasts through showToastMsg and onDataError through ToastUtil.
	 */
	private void httpRequestServiceCount() {
		GetUserClientServiceCountTask task = new GetUserClientServiceCountTask();
		task.setBeanClass(String.class);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int status, String count) {
				LoggerUtil.d(TAG, "onSuccess status = " + status + " count = "
						+ count);
				loadServiceCount(count);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(HomeActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		task.doPost(this);
	}

	/**
	 * Same pattern as the service count: the raw JSON text is passed to loadTotleMoney, which
	 * reads the amount field.
	 */
	private void httpRequestTotalMoney() {
		GetUserTotalIncomeTask task = new GetUserTotalIncomeTask();
		task.setBeanClass(String.class);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int status, String count) {
				LoggerUtil.d(TAG, "onSuccess status = " + status + " count = "
						+ count);
				loadTotleMoney(count);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(HomeActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		task.doPost(this);
	}

	/**
	 * Public so that other code can trigger a score reload; the raw JSON text goes to
	 * loadCommentScore.
	 */
	public void httpRequestComments() {
		GetUserCommentScoreTask task = new GetUserCommentScoreTask();
		task.setBeanClass(String.class);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int status, String result) {
				LoggerUtil.d(TAG, "onSuccess status = " + status + " score = "
						+ result);
				loadCommentScore(result);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(HomeActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		task.doPost(this);
	}

	/**
	 * Sends four independent requests whose replies can arrive in any order. Each callback writes
	 * only its own count and then redraws every badge, so a badge keeps its older value until its
	 * own reply arrives. Each onFinish ends the header refresh, so the spinner stops when the
	 * first of the four finishes.
	 */
	public void httpRequestOrderTipsCount() {
		GetHomeTipsWaitOrdersTask getHomeTipsWaitOrdersTask = new GetHomeTipsWaitOrdersTask();
		getHomeTipsWaitOrdersTask.setBeanClass(String.class);
		getHomeTipsWaitOrdersTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int status, String result) {
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " HomeTipsNumber = " + result);
				// The reply must carry wait_order. getInteger gives an Integer that is unboxed
				// into int, so a missing key throws here.
				int number = JSONObject.parseObject(result).getInteger(
						"wait_order");
				mWaitOrderTipsCount = number;
				updateOrderTipsCount();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				mPullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(HomeActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		// doPost is called right after setup; the next task is built without waiting for this one
		// to finish.
		getHomeTipsWaitOrdersTask.doPost(this);

		GetHomeTipsToOrdersTask getHomeTipsToOrdersTask = new GetHomeTipsToOrdersTask();
		getHomeTipsToOrdersTask.setBeanClass(String.class);
		getHomeTipsToOrdersTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int status, String result) {
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " HomeTipsNumber = " + result);
				// The to_order value feeds the wait-sign badge, not the appointment badge.
				int number = JSONObject.parseObject(result).getInteger(
						"to_order");
				mWaitSignOrderCount = number;
				updateOrderTipsCount();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				mPullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(HomeActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		getHomeTipsToOrdersTask.doPost(this);

		GetHomeTipsMyOrdersTask getHomeTipsMyOrdersTask = new GetHomeTipsMyOrdersTask();
		getHomeTipsMyOrdersTask.setBeanClass(String.class);
		getHomeTipsMyOrdersTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int status, String result) {
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " HomeTipsNumber = " + result);
				int number = JSONObject.parseObject(result).getInteger(
						"my_order");
				mAppointmentOrderCount = number;
				// Once onCreate has run, getInstance is this same activity, so this writes the
				// field just set on the line above again.
				HomeActivity.getInstance().setmAppointmentOrderCount(number);
				updateOrderTipsCount();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				mPullToRefreshView.onHeaderRefreshComplete();
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(HomeActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		getHomeTipsMyOrdersTask.doPost(this);

		UnderWokingNumbeTask taskNumber = new UnderWokingNumbeTask();
		taskNumber.setBeanClass(UnderWorkingNumber.class);
		taskNumber
				.setCallBack(new IHttpResponseHandler<UnderWorkingNumber>() {

					@Override
					public void onSuccess(int status, UnderWorkingNumber result) {
						LoggerUtil.d(TAG, "onSuccess status = " + status
								+ " HomeTipsNumber = " + result);
						// This task is given UnderWorkingNumber as its bean class, so onSuccess
						// receives a parsed object rather than JSON text, and the count is read
						// from getBuild_count.
						int number = result.getBuild_count();
						mWorkingUnderWorking = number;
						HomeActivity.getInstance().setmWorkingUnderWorking(
								number);
						updateOrderTipsCount();
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "onStart");
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG, "onFinish");
						mPullToRefreshView.onHeaderRefreshComplete();
					}

					@Override
					public void onError(int statusCode, String content) {
						LoggerUtil.d(TAG, "onError statusCode = " + statusCode
								+ " content = " + content);
						showToastMsg(content);
					}

					@Override
					public void onDataError(int status, String error) {
						ToastUtil.showMessage(HomeActivity.this, error);
						LoggerUtil.d(TAG, "onDataError status = " + status
								+ " error = " + error);
					}
				});
		taskNumber.doPost(this);
	}

	/**
	 * Shows the count field followed by 次; for example, a reply with count 12 displays "12次".
	 */
	private void loadServiceCount(String count) {
		String string = JSONObject.parseObject(count).getString("count");
		mTvServiceClientCount.setText(string + "次");
	}

	private void loadTotleMoney(String count) {
		String string = JSONObject.parseObject(count).getString("amount");
		// A missing or empty amount shows "0元". Any other value must be integer text, because
		// Integer.valueOf throws NumberFormatException on input such as "12.5".
		if (string != null && !string.isEmpty()) {
			int num = Integer.valueOf(string);
			// amount is in hundredths of a yuan, shown as the exact decimal without trailing zeros:
			// 50 gives "0.5元", 300 gives "3元" and 12345 gives "123.45元".
			mTvTotalIncome.setText(BigDecimal.valueOf(num, 2).stripTrailingZeros().toPlainString() + "元");
		} else {
			mTvTotalIncome.setText("0元");
		}

	}

	/**
	 * The score string is shown exactly as the server returns it, with no rounding or suffix.
	 */
	private void loadCommentScore(String score) {
		score = JSONObject.parseObject(score).getString("score");
		LoggerUtil.d(TAG, "score:" + score);
		mTvClientCommentScore.setText(score);
	}

	/**
	 * Fills three of the counts from a single HomeTipsNumber bean and leaves mWorkingUnderWorking
	 * unchanged before redrawing.
	 */
	private void loadOrderTipsCount(HomeTipsNumber result) {

		mWaitOrderTipsCount = result.getWait_order();
		mWaitSignOrderCount = result.getTo_order();
		mAppointmentOrderCount = result.getMy_order();

		updateOrderTipsCount();
	}

	/**
	 * Hold the wait and appointment counts seen at the previous redraw, starting at 0, so that a
	 * rise can be detected. For example, when wait is 2 and the new count is 3, a sound plays and
	 * wait becomes 3. A drop from 3 to 1 plays nothing but sets wait to 1, so a later 2 plays
	 * again.
	 */
	public int wait, forme;

	/**
	 * Each badge shows its number and is VISIBLE only when its count is above 0; otherwise its
	 * text is cleared and it is set to GONE, which frees its layout space. A sound is checked only
	 * for the wait and appointment counts, and if both rose in the same pass, playSound runs
	 * twice.
	 */
	public void updateOrderTipsCount() {
		if (mWaitOrderTipsCount > 0) {
			mTvWaitOrderCount.setText(String.valueOf(mWaitOrderTipsCount));
			mTvWaitOrderCount.setVisibility(View.VISIBLE);
		} else {
			mTvWaitOrderCount.setText("");
			mTvWaitOrderCount.setVisibility(View.GONE);
		}

		if (mAppointmentOrderCount > 0) {
			mTvAppointmentOrderCount.setText(String
					.valueOf(mAppointmentOrderCount));
			mTvAppointmentOrderCount.setVisibility(View.VISIBLE);
		} else {
			mTvAppointmentOrderCount.setText("");
			mTvAppointmentOrderCount.setVisibility(View.GONE);
		}

		if (wait < mWaitOrderTipsCount) {
			playSound();
		}
		wait = mWaitOrderTipsCount;

		if (forme < mAppointmentOrderCount) {
			playSound();
		}
		forme = mAppointmentOrderCount;

		if (mWaitSignOrderCount > 0) {
			mTvWaitSignOrderCount.setText(String.valueOf(mWaitSignOrderCount));
			mTvWaitSignOrderCount.setVisibility(View.VISIBLE);
		} else {
			mTvWaitSignOrderCount.setText("");
			mTvWaitSignOrderCount.setVisibility(View.GONE);
		}

		if (mWorkingUnderWorking > 0) {
			mTvWorkingOrderCount.setText(String.valueOf(mWorkingUnderWorking));
			mTvWorkingOrderCount.setVisibility(View.VISIBLE);
		} else {
			mTvWorkingOrderCount.setText("");
			mTvWorkingOrderCount.setVisibility(View.GONE);
		}
	}

	MediaPlayer mp = null;

	/**
	 * Builds a new player from R.raw.tips on every call. MediaPlayer.create returns an already
	 * prepared player, so stop moves it to the Stopped state and prepare is then needed before
	 * start can play it again.
	 */
	public void playSound() {
		mp = MediaPlayer.create(HomeActivity.this, R.raw.tips);
		try {
			if (mp != null) {
				mp.stop();
			}

			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Releases each player once its playback completes. The listener's parameter shadows the
		// mp field, so it releases the player that just finished.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	/**
	 * super is not called, so Back never finishes this screen directly; leaving goes only through
	 * the quit dialog.
	 */
	@Override
	public void onBackPressed() {
		LoggerUtil.d(TAG, "onBackPressed");
		showExitAlertDialog();
	}

	/**
	 * The dialog is built on the first Back press and reused afterwards. Quit dismisses it and
	 * calls ExitAppUtil.exit, and Cancel only dismisses it.
	 */
	private void showExitAlertDialog() {
		LoggerUtil.d(TAG, "showExitAlertDialog");
		if (mCommonAlertDialog == null) {
			mCommonAlertDialog = new CommonAlertDialog(this);

			mCommonAlertDialog.setTitle(getString(R.string.txt_quit_app));
			mCommonAlertDialog
					.setMessage(getString(R.string.txt_are_you_sure_to_quit));
			mCommonAlertDialog.setPositiveButton(R.string.txt_quit,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mCommonAlertDialog.dismiss();
							ExitAppUtil.getInstance().exit();
						}
					});
			mCommonAlertDialog.setNegativeButton(R.string.txt_cancel,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mCommonAlertDialog.dismiss();
						}
					});
		}
		mCommonAlertDialog.show();
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	/**
	 * Acts only on RESULT_OK for ACCOUNT_FOREMAN_ORDER_AREA_CODE, and reads the id extra as a
	 * comma-separated string of area ids.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			LoggerUtil.e(TAG, "RESULT_OK = " + RESULT_OK);
			if (requestCode == Constants.ACCOUNT_FOREMAN_ORDER_AREA_CODE) {
				String ids = data.getExtras().getString("id");
				httpRequestUpdateAreaBusiness(ids);
			}
		}
	}

	/**
	 * On success, the cached user's area list is rebuilt from the ids that were sent, not from the
	 * server reply. Each piece becomes a KeyValue with an empty label; for example, "3,7" gives
	 * (3,"") and (7,""). A non-numeric piece makes Integer.parseInt throw.
	 */
	private void httpRequestUpdateAreaBusiness(final String areaBusiness) {
		UpdateAreaBusinessTask task = new UpdateAreaBusinessTask(areaBusiness);
		task.setBeanClass(String.class);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int status, String result) {
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " HomeTipsNumber = " + result);
				showToastMsg("修改成功");
				List<KeyValue> list = new ArrayList<KeyValue>();
				String[] idsAray = areaBusiness.split(",");
				for (int i = 0; i < idsAray.length; i++) {
					list.add(new KeyValue(Integer.parseInt(idsAray[i]), ""));
				}
				// Reads the cached user, replaces its area list, and stores it back through
				// setUser so that other screens see the change.
				User user = CyleRioApplication.getInstance().getUser_2();
				user.setArea_business(list);
				CyleRioApplication.getInstance().setUser(user);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				showProgreessDialog("");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(HomeActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		task.doPost(this);
	}

	/**
	 * Stores the fetched user in the application and loads its thumbnail into the logo. The
	 * progress dialog appears only when no user is cached yet, so later loads run without blocking
	 * the screen.
	 */
	private void httpRequestGetUserInfo() {
		GetDesignerDetailInfoTask task = new GetDesignerDetailInfoTask();
		task.setBeanClass(User.class);
		task.setCallBack(new IHttpResponseHandler<User>() {

			@Override
			public void onSuccess(int status, User user) {
				// setUser and the image load are inside a try block, so any exception they throw
				// is printed and the screen keeps running.
				try {
					CyleRioApplication.getInstance().setUser(user);
					// The url stays the empty string when the user or its image is missing;
					// otherwise it takes the thumbnail path.
					String url = "";
					if (user != null && user.getImage() != null) {
						url = user.getImage().getThumb_path();
					}
					ImageLoader.getInstance().displayImage(url, mIvLogo,
							ImageLoaderOptions.optionsDefaultImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				if (CyleRioApplication.getInstance().getUser_2() == null) {
					showProgreessDialog("正在获取用户数据，请稍后");
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);

			}

			@Override
			public void onDataError(int status, String error) {
				showToastMsg(error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});
		task.doPost(this);
	}
}
