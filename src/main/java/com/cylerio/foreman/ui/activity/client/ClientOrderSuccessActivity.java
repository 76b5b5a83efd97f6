/*
 * Shows the confirmation screen after a client order. The JobOrder comes from the "order_object"
 * extra, and onCreate needs it before the action bar and views are built. The title is formed from
 * the house name and district. The screen shows the measuring date, the remark and the owner's
 * name only when each is present. A call icon opens a reusable dial dialog. A 60-second countdown
 * writes the remaining seconds into the clock view and is cancelled in onDestroy.
 */
package com.cylerio.foreman.ui.activity.client;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.dialog.CommonCallDialog;

public class ClientOrderSuccessActivity extends OrderTipsActivity implements View.OnClickListener {

	private static final String TAG = ClientOrderSuccessActivity.class.getSimpleName();
	private JobOrder mOrder;
	private Context mContext;
	private String name, mobile, mHouseName, mHouseDistrict, mUserRemark, mStrClientMobile, foreman_name,
			mMeasureTime;
	private TextView clock, client_name, tv_time, tv_remark;
	private int sex;
	private CommonCallDialog mDialAlertDialog;
	private LinearLayout remark, time;
	private CountDownTimer mTimer;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_client_map_order_success);
		mContext = this;
		getIntentExtras();
		initActionBar();
		initViews();
		countTime();
	}

	private void getIntentExtras() {
		LoggerUtil.d(TAG, "initActigetIntentExtrasonBar");
		Bundle extras = this.getIntent().getExtras();
		// The extra must hold a JobOrder, because every field below is read from it.
		mOrder = (JobOrder) extras.getSerializable("order_object");
		name = mOrder.getName();
		mHouseName = mOrder.getHouse_name();
		mHouseDistrict = mOrder.getDistrict_name();
		mUserRemark = mOrder.getRemark();
		mMeasureTime = mOrder.getLiang_date();
		mobile = mOrder.getMobile();
		foreman_name = extras.getString("foreman_name");
		// A sex of 0 leaves the field at its default of 0, which has the same effect.
		if (mOrder.getSex() != 0) {
			sex = mOrder.getSex();
		}
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(this);
		// Uses whichever of house name and district is non-null, both joined by two spaces when
		// both exist, or an empty title when neither does.
		if (mHouseName == null && mHouseDistrict != null) {
			commonActionBar.setActionBarTitle(mHouseDistrict);
		} else if (mHouseName != null && mHouseDistrict == null) {
			commonActionBar.setActionBarTitle(mHouseName);
		} else if (mHouseName == null && mHouseDistrict == null) {
			commonActionBar.setActionBarTitle("");
		} else {
			commonActionBar.setActionBarTitle(mHouseName + "  " + mHouseDistrict);
		}
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		ImageView iv_call = (ImageView) findViewById(R.id.iv_call);
		iv_call.setOnClickListener(this);
		clock = (TextView) findViewById(R.id.client_time_clock);
		time = remark = (LinearLayout) findViewById(R.id.time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		if (mMeasureTime != null) {
			time.setVisibility(View.VISIBLE);
			// mMeasureTime is treated as a timestamp and formatted as month and day after the
			// label.
			tv_time.setText(mContext.getResources().getString(R.string.txt_client_order_time) + ":"
					+ DateUtil.timestampToSdate(mMeasureTime, "MM月dd日"));
		} else {
			time.setVisibility(View.GONE);
		}
		remark = (LinearLayout) findViewById(R.id.remark);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		// TextUtils.isEmpty hides the remark row for both null and empty remarks.
		if (!TextUtils.isEmpty(mUserRemark)) {
			remark.setVisibility(View.VISIBLE);
			tv_remark.setText(mContext.getResources().getString(R.string.txt_client_order_message) + ":"
					+ mUserRemark);
		} else {
			remark.setVisibility(View.GONE);
		}
		client_name = (TextView) findViewById(R.id.tv_client_name);
		if (!name.isEmpty()) {
			// Sex 1 and 2 each add a different suffix after the name, and any other value shows
			// the name alone after the owner label.
			if (sex == 1) {

				client_name.setText("业主：" + name + "先生");
			} else if (sex == 2) {
				client_name.setText("业主：" + name + "女士");
			} else {
				client_name.setText("业主：" + name);

			}
		} else {
			client_name.setText("");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_call:
			// Logs an analytics event before the dialog opens, on every tap.
			AnalyticsUtil.onEvent(this, "29");
			showDialAlertDialog();

			break;
		}
	}

	/***
	 * 拨打电话
	 */
	private void showDialAlertDialog() {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		// The dialog is built on the first tap and reused afterwards, so its title and number come
		// from the values held at that time.
		if (mDialAlertDialog == null) {
			mDialAlertDialog = new CommonCallDialog(this);
			if (!name.isEmpty()) {
				mDialAlertDialog.setTitle(name);
				mDialAlertDialog.changeTitleVisibility(true);
			} else {
				mDialAlertDialog.changeTitleVisibility(false);
			}
			mDialAlertDialog.setCallNumber(mobile);
			mDialAlertDialog.setPositiveButton(R.string.txt_tips_i_know, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog closes whether or not dialing was started.
					if (mobile != null) {
						AndroidUtil.callSystemDialAction(ClientOrderSuccessActivity.this, mobile);
					}

					mDialAlertDialog.dismiss();

				}
			});
		}
		mDialAlertDialog.show();
	}

	/***
	 * 60s clock
	 */
	public void countTime() {

		// Runs for 60000 ms and ticks every 1000 ms.
		final CountDownTimer timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The minute part is subtracted so only seconds remain: with 45300 ms left, minute
				// is 0 and second is 45, shown as "(45秒)".
				long minute = millisUntilFinished / 60000;
				long second = (millisUntilFinished - minute * 60 * 1000) / 1000;
				clock.setText("(" + second + "秒)");
			}

			@Override
			public void onFinish() {
				// Ticks truncate and may stop at 1, so the finish callback shows zero explicitly.
				clock.setText("(0秒)");
			}
		};
		timer.start();
		// Kept so onDestroy can cancel it, which stops ticks from updating the views of a
		// destroyed activity.
		mTimer = timer;

	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroy();
	}
}
