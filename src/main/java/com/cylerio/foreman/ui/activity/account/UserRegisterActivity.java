/*
 * Runs the phone-verification step of sign-up: the user enters a mobile number, asks for an SMS
 * code, types the code and submits it. A valid number on "get code" sends GetRegisterCodeTask; on
 * success the code label is disabled and a background thread counts down from 60, posting each
 * second to a main-thread handler that updates the label. Submit checks the inputs and then posts
 * ValidateSms; its success opens UserRegisterUploadImageActivity with the number and the returned
 * code. The countdown thread and the handler share mIsContinue and mInitTime, and onDestroy stops
 * both.
 */
package com.cylerio.foreman.ui.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.CheckCode;
import com.cylerio.foreman.http.bean.user.UserRegister;
import com.cylerio.foreman.http.task.common.ValidateSms;
import com.cylerio.foreman.http.task.user.GetRegisterCodeTask;
import com.cylerio.foreman.http.task.user.UserRegisterTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.widget.weel.CommonSeleteCityPanel;

public class UserRegisterActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = UserRegisterActivity.class.getSimpleName();
	private CommonActionBar mCommonActionBar;
	private EditText mEtUserPhone;
	private TextView mTvServiceCity;
	private EditText mEtCheckCode;
	private CommonSeleteCityPanel mWheelSelectPanel;
	private BaseCityOption mCity;
	private int cityid;
	private TextView mTvGetCode;
	/**
	 * Written on the main thread and read by the countdown thread, hence volatile; the loop runs
	 * while it is true, and the handler at zero or onDestroy clears it.
	 */
	private volatile boolean mIsContinue = false;
	/**
	 * Kept from initViews so the handler can put the original background back after the request
	 * success swaps in the grey drawable.
	 */
	private Drawable mGetCodeBackground;
	
	/**
	 * Seconds left in the countdown; reset to 60 on each successful code request and lowered by
	 * the worker after every post.
	 */
	private int mInitTime = 60;
	/**
	 * Filled from the ValidateSms response and forwarded as "sms_code".
	 */
	private String checkCode = "";
	private String sendsecret = "";

	// Countdown worker: posts the remaining seconds to the handler once per second
	Runnable waitR = new Runnable() {

		@Override
		public void run() {

			// Starting from 60, this posts 60, 59, ... 0 with one second between posts; after 0
			// the handler clears mIsContinue during the next sleep, so the following check ends
			// the loop.
			while (mIsContinue) {
				Message message = mTimeHandler.obtainMessage();
				message.arg1 = mInitTime;
				mTimeHandler.sendMessage(message);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mInitTime--;
			}

		}

	};

	/**
	 * Created during construction on the main thread, so handleMessage runs where views may be
	 * changed even though the messages come from the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mTimeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int time = msg.arg1;
			mTvGetCode.setText("已发送(" + time + "s)");
			mTvGetCode.setTextColor(getResources().getColor(R.color.color_cccccc));
			// At zero the label becomes clickable again and gets back its original text, colour
			// and saved background.
			if (time == 0) {
				mTvGetCode.setClickable(true);
				mIsContinue = false;
				mTvGetCode.setText(getResources().getString(R.string.txt_get_check_code));
				mTvGetCode.setTextColor(getResources().getColor(R.color.color_ffa300));
				mTvGetCode.setBackgroundDrawable(mGetCodeBackground);
			}
		};
	};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		initActionBar();
		initViews();
	}
	
	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle("验证手机");
		mCommonActionBar.setLeftImgBtn(R.drawable.back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.onEvent(UserRegisterActivity.this, "50");
				finish();

			}
		});
		// mSupportActionBar comes from BaseActivity; this activity keeps it shown, as
		// isHideActionbar returns false.
		mSupportActionBar.setCustomView(mCommonActionBar);
	}
	
	
	private void initViews() {
		// All three views share this activity's onClick, which dispatches on the view id.
		findViewById(R.id.tv_service_city).setOnClickListener(this);
		findViewById(R.id.tv_get_code).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		
		mEtUserPhone = (EditText) findViewById(R.id.et_user_phone);
		mTvServiceCity = (TextView) findViewById(R.id.tv_service_city);
		mEtCheckCode = (EditText) findViewById(R.id.et_check_code);
		mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
		mGetCodeBackground = mTvGetCode.getBackground();
	}
	
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	

	@Override
	protected void onDestroy() {
		// Stops the worker loop and drops queued countdown messages so the label is not updated
		// after the screen is gone.
		mIsContinue = false;
		mTimeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
	private void httpRequestRegister() {
		String userPhone = mEtUserPhone.getText().toString();
		String checkCode = mEtCheckCode.getText().toString();
		// Checks run in order: both fields empty, phone empty, phone format, code empty; the first
		// failure shows a toast and stops.
		if (TextUtils.isEmpty(userPhone)&&TextUtils.isEmpty(checkCode)) {
			showToastMsg("请输入账号信息");
			return;
		}
		if (TextUtils.isEmpty(userPhone)) {
			showToastMsg("请输入手机号");
			return;
		}
		if (!Util.isMobileNO(userPhone)) {
			showToastMsg("请输入正确的手机号码");
			return;
		}
		if(TextUtils.isEmpty(checkCode)){
			showToastMsg("请输入验证码");
			return;
		}
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("mobile", userPhone);
		bundle.putString("sms_code", checkCode);
		bundle.putString("hasfrist", "hasfrist");
		// The local code checking is done here; the server decides whether the code matches the
		// number.
		checkSms(userPhone, checkCode);
	}
	
	private void checkSms(String mobile, String sms) {
		ValidateSms registerTask = new ValidateSms(mobile,sms);
		registerTask.setBeanClass(CheckCode.class);
		registerTask.setCallBack(new IHttpResponseHandler<CheckCode>() {
			@Override
			public void onSuccess(int status, CheckCode code) {
				// The mobile sent on is read again from the input field when the response arrives.
				checkCode=code.getCheckcode();
				String userPhone = mEtUserPhone.getText().toString();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("mobile", userPhone);
				bundle.putString("sms_code", checkCode);
				bundle.putString("sendsecret", "sendsecret");
				ActivityUtil.next(UserRegisterActivity.this, UserRegisterUploadImageActivity.class, bundle,1, false);
				
			}
			
			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// The progress dialog opened in onStart is closed in onFinish.
				showProgreessDialog("验证中...");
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
				LoggerUtil.d(TAG, "onDataError status = " + status
						+ " error = " + error);
				
				showToastMsg(error);
			}
		});
		registerTask.doPost(UserRegisterActivity.this);
	}
	
	
	/**
	 * Sends name, phone, service city and code in one UserRegisterTask; a successful response goes
	 * to registerSuccess, and errors are shown as toasts.
	 */
	private void httpRequestRegister(String userName, String userPhone,
			String serviceCity, String checkCode) {
		UserRegisterTask registerTask = new UserRegisterTask(userName, userPhone, serviceCity, checkCode);
		registerTask.setBeanClass(UserRegister.class);
		registerTask.setCallBack(new IHttpResponseHandler<UserRegister>() {
			@Override
			public void onSuccess(int status, UserRegister user) {
				registerSuccess(user);
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " user = " + user);
			}
			
			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				showProgreessDialog("注册中...");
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
				LoggerUtil.d(TAG, "onDataError status = " + status
						+ " error = " + error);
				
				showToastMsg(error);
			}
		});
		registerTask.doPost(this);
	}
	
	
	private void registerSuccess(UserRegister user) {
		Bundle bd = new Bundle();
		// The parsed user is passed to the next screen as a Serializable under "USER_REGISTER".
		bd.putSerializable("USER_REGISTER", user);
		ActivityUtil.next(this, UserRegisterUploadImageActivity.class, bd, -1, true);
	}
	
	
	@Override
	public void onClick(View v) {
		// Ids not listed fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_get_code :
			AnalyticsUtil.onEvent(this, "51");
			httpRequestGetCode();
			break;
		case R.id.btn_submit :
			AnalyticsUtil.onEvent(this, "52");
			httpRequestRegister();
			break;
		case R.id.tv_service_city :
			showSelectItemDialog();
			break;
		default :
			break;
		}
	}
	
	/**
	 * Applies the same phone checks as submit, but no code is needed yet.
	 */
	private void httpRequestGetCode() {
		String userPhone = mEtUserPhone.getText().toString();
		if (TextUtils.isEmpty(userPhone)) {
			showToastMsg("请输入手机号");
			return;
		}
		if (!Util.isMobileNO(userPhone)) {
			showToastMsg("请输入正确的手机号码");
			return;
		}
		
		httpRequestGetCode(userPhone);
	}


	private void httpRequestGetCode(final String userPhone) {
		GetRegisterCodeTask getCodeTask = new GetRegisterCodeTask(userPhone);
		getCodeTask.setCallBack(new IHttpResponseHandler<String>() {
			@Override
			public void onSuccess(int status, String str) {
				// Blocks further taps, greys the label, resets the counter to 60 and starts a new
				// worker thread running waitR.
				mTvGetCode.setClickable(false);
				mTvGetCode.setBackgroundResource(R.drawable.btn_green_normal_grey);
				mIsContinue = true;
				mInitTime = 60;
				new Thread(waitR).start();
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " str = " + str);
			}
			
			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				showProgreessDialog("请稍等...");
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
				// Shows the error through ToastUtil directly, then logs it.
				ToastUtil.showMessage(UserRegisterActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status
						+ " error = " + error);
			}
		});
		getCodeTask.doPost(this);
		
	}

	
	private void showSelectItemDialog() {
		// The panel is built once and reused; its confirm listener copies the second-level
		// selection into mCity and cityid and shows the name.
		if (mWheelSelectPanel == null) {
			mWheelSelectPanel = new CommonSeleteCityPanel(this);
			mWheelSelectPanel.setEnsureClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCity = mWheelSelectPanel.getSelectCityTwo();
					cityid=mCity.getId();
					mTvServiceCity.setText(mCity.getName());
					mWheelSelectPanel.dismissDialog();
				}
			});
		}
		mWheelSelectPanel.setTitle("服务区域");
		
		// Reloads the application's full city list on every open, with 0 as the second argument to
		// initData.
		mWheelSelectPanel.initData(CyleRioApplication.getInstance()
				.getmAllCityOptins(), 0);
		mWheelSelectPanel.showDialog();
	}
}
