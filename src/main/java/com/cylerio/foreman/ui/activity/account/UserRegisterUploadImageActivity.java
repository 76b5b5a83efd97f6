/*
 * Collects a worker's registration profile: work start date (shown as whole years), service city,
 * real name, a head photo and an ID photo. Photos are picked through ImageSelectActivity under two
 * request codes, and onActivityResult stores each returned local path and previews it. On submit,
 * the fields are validated and forwarded with the mobile number, SMS code and secret to
 * UserRegisterIdentifyingStatuActivity. When launched with hasfirst set to "hasfirst", it first
 * queries the audit status, which can disable the submit button. Back navigation goes to the login
 * screen when jump equals "jump", and otherwise finishes.
 */
package com.cylerio.foreman.ui.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.user.UserAuditStatus;
import com.cylerio.foreman.http.task.user.GetUserStatusTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.ImageLoaderUriUtils;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;
import com.cylerio.foreman.view.widget.weel.CommonSeleteCityPanel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Date;

public class UserRegisterUploadImageActivity extends BaseActivity implements OnClickListener {
	public static final String PARAM_REGISTER_CODE = "USER_REGISTER";
	private ImageView head, id;
	private String gongling;
	private TextView mTvServiceCity,time;
	private BaseCityOption mCity;
	private CommonSeleteCityPanel mWheelSelectPanel;
	private CommonDatePickerWheelPanel mWheelSeletDatePanle;
	private CommonActionBar mCommonActionBar;
	/**
	 * Request codes tell onActivityResult which image view and which path field a picked image
	 * belongs to.
	 */
	private final int REQ_IMAGE_HEAD = 666, REQ_IMAGE_ID = 667;
	private int city_id;
	/**
	 * An empty string means no image has been picked yet; checkValidate rejects submission in that
	 * state.
	 */
	private String head_url = "", id_url = "";
	private String mobile;// 上一个页面传过来的手机号
	private String sms_code;
	/**
	 * Only the exact value "jump" reroutes back navigation to the login screen; auth_remark is
	 * overwritten by the audit status response.
	 */
	private String jump = "", auth_remark = "", remark = "";// 是否是重后台管理而来,审核意见
	private RelativeLayout info_tips;
	private TextView tips, content;
	private EditText tv_name;
	private String name;
	private String hasfirst = "";// 是否第一次进入注册页面
	private String sendsecret=""; //动态密令

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register_upload_image);
		getIntentExtra(); // 页面参数
		initActionBar();
		Log.i("sakura", "hasfirst=" + hasfirst);
		// Only the exact string "hasfirst" triggers the status query; the default empty string
		// skips it.
		if (hasfirst.equals("hasfirst")) {
            httpRequestGetUserStatus();
        }
		initViews();
	}

	/**
	 * Each of jump, hasfirst and sendsecret keeps its empty default when its extra is absent,
	 * while mobile and sms_code take whatever getString returns.
	 */
	private void getIntentExtra() {
		if (getIntent() != null) {
			mobile = getIntent().getExtras().getString("mobile");
			sms_code=getIntent().getExtras().getString("sms_code");
		}
		if (getIntent() != null && getIntent().getExtras().getString("jump") != null) {
			jump = getIntent().getExtras().getString("jump");// 是否是重后台管理而来
		}
		if (getIntent() != null && getIntent().getExtras().getString("hasfirst") != null) {
            hasfirst = getIntent().getExtras().getString("hasfirst");
        }
		
		if (getIntent() != null && getIntent().getExtras().getString("sendsecret") != null) {
			sendsecret = getIntent().getExtras().getString("sendsecret");
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle("完善个人信息");
		mCommonActionBar.setLeftImgBtn(R.drawable.back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsUtil.onEvent(UserRegisterUploadImageActivity.this, "53");
				// Same routing as the hardware back key in onKeyDown, so both exits behave alike.
				if(jump.equals("jump")){
					ActivityUtil.next(UserRegisterUploadImageActivity.this, UserLoginActivity.class, null, 1, true);
				}else{
					finish();
				}
			}
		});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed exactly like the action bar button; other keys get no handling
		// here, and every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(jump.equals("jump")){
				ActivityUtil.next(UserRegisterUploadImageActivity.this, UserLoginActivity.class, null, 1, true);
			}else{
				finish();
			}
		}
		return false;
	}

	private void initViews() {
		info_tips = (RelativeLayout) findViewById(R.id.info_tips);
		info_tips.setOnClickListener(this);
		tips = (TextView) findViewById(R.id.tips);
		tv_name = (EditText) findViewById(R.id.tv_name);
		content = (TextView) findViewById(R.id.content);
		tv_name.clearFocus();
		// The default heading and neutral-colored hint are applied while auth_remark is still
		// empty.
		if (auth_remark.equals("")) {
			tips.setText("完善个人信息");
			content.setText("真实可信的信息将提高业主对你的信任");
			content.setTextColor(getResources().getColor(R.color.color_747474));

		}
		head = (ImageView) findViewById(R.id.iv_head);
		id = (ImageView) findViewById(R.id.iv_id);
		mTvServiceCity = (TextView) findViewById(R.id.tv_service_city);
		mTvServiceCity.setOnClickListener(this);
		// This view reuses the et_user_phone id but holds the work years; its tag later stores the
		// start date in epoch seconds.
		time = (TextView) findViewById(R.id.et_user_phone);
		time.setOnClickListener(this);
		findViewById(R.id.iv_head).setOnClickListener(this);
		findViewById(R.id.iv_id).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			capturehead();
			break;
		case R.id.iv_id:
			captureid();
			break;
		case R.id.et_user_phone:// 请选择工龄
			showTimePickerDialog();
			break;
		case R.id.tv_service_city:// 请选择服务城市
			showSelectItemDialog();
			break;
		case R.id.btn_submit:
			if (checkValidate()) {
				Bundle bd=new Bundle();
				// The tag is the start date in seconds, set together with the visible text by the
				// date picker's confirm handler.
				bd.putString("gongling", time.getTag().toString());
				bd.putInt("city_id",city_id );
				bd.putString("head_url", head_url);
				bd.putString("id_url", id_url);
				bd.putString("mobile", mobile);
				bd.putString("name", name);
				bd.putString("sms_code", sms_code);
				bd.putString("hasfirst", hasfirst);
				bd.putString("sendsecret", sendsecret);
				AnalyticsUtil.onEvent(this, "56");
				ActivityUtil.next(UserRegisterUploadImageActivity.this, UserRegisterIdentifyingStatuActivity.class,
						bd, 1, false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast; name is read before any
	 * check so the forwarded value matches the field.
	 */
	private Boolean checkValidate() {
		Boolean bool = true;
		name = tv_name.getText().toString();
		if (time.getText().toString().isEmpty()) {
			showToastMsg("请选择工龄");
			return false;
		}
		if (mTvServiceCity.getText().toString().isEmpty()) {
			showToastMsg("请选择服务城市");
			return false;
		}
		if (tv_name.getText().toString().isEmpty()) {
			showToastMsg("请输入真实姓名");
			return false;
		}
		if (head_url.equals("")) {
			showToastMsg("请选择头像");
			return false;
		}
		if (id_url.equals("")) {
			showToastMsg("请选择身份证照片");
			return false;
		}
		return bool;
	}

	private void capturehead() {
		Intent intent;
		// If no image path can be created, nothing is launched and the click does nothing.
		String imagePath = Util.createImagePath(this);
		if (imagePath != null) {
			intent = new Intent(this, ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("image-path", imagePath);
			// "info1" here and "info2" in captureid tell the picker whether the head or the ID
			// photo is being selected.
			bundle.putString("showaudit", "info1");
			intent.putExtras(bundle);
			startActivityForResult(intent, REQ_IMAGE_HEAD);
		}
	}

	private void captureid() {
		Intent intent;
		String imagePath = Util.createImagePath(this);
		if (imagePath != null) {
			intent = new Intent(this, ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("image-path", imagePath);
			bundle.putString("showaudit", "info2");
			intent.putExtras(bundle);
			startActivityForResult(intent, REQ_IMAGE_ID);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns a Uri under "image-path-uri"; its path is kept for submission and
		// converted to a loader URI for the preview.
		if (requestCode == REQ_IMAGE_HEAD && resultCode == Activity.RESULT_OK) {
			Uri imageUri = (Uri) data.getParcelableExtra("image-path-uri");
			head_url = imageUri.getPath();
			String urliStr = ImageLoaderUriUtils.getUriFromLocalFile(head_url);
			ImageLoader.getInstance().displayImage(urliStr, head);
			AnalyticsUtil.onEvent(UserRegisterUploadImageActivity.this, "54");
		}
		if (requestCode == REQ_IMAGE_ID && resultCode == Activity.RESULT_OK) {
			Uri imageUri = (Uri) data.getParcelableExtra("image-path-uri");
			id_url = imageUri.getPath();
			String urliStr = ImageLoaderUriUtils.getUriFromLocalFile(id_url);
			ImageLoader.getInstance().displayImage(urliStr, id);
			AnalyticsUtil.onEvent(UserRegisterUploadImageActivity.this, "55");
		}
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void showSelectItemDialog() {
		// The panel and its confirm listener are created once and reused; later clicks only reload
		// the data and show it again.
		if (mWheelSelectPanel == null) {
			mWheelSelectPanel = new CommonSeleteCityPanel(this);
			mWheelSelectPanel.setEnsureClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirmed city supplies both city_id for submission and the name shown
					// in the field, which checkValidate requires to be non-empty.
					mCity = mWheelSelectPanel.getSelectCityTwo();
					city_id = mCity.getId();
					mTvServiceCity.setText(mCity.getName());
					mWheelSelectPanel.dismissDialog();
				}
			});

		}
		mWheelSelectPanel.setTitle("服务城市");
		// The city list is reloaded from the application on every open, starting at index 0.
		mWheelSelectPanel.initData(CyleRioApplication.getInstance().getBaseCityOptins(), 0);
		mWheelSelectPanel.showDialog();
	}
	@SuppressLint("InflateParams")
	private void showTimePickerDialog() {
		if (mWheelSeletDatePanle == null) {
			mWheelSeletDatePanle = new CommonDatePickerWheelPanel(this);
			mWheelSeletDatePanle.setEnsureClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker's datetime string is parsed with the pattern yyyyMMddHHmmss
					// before computing the elapsed years.
					Date workDate = DateUtil.strToDate(mWheelSeletDatePanle.getDatetime(), "yyyyMMddHHmmss");
					Date nowTime = new Date();
					// For example, a start date 800 days ago gives 800 / 365 = 2, shown as "2年".
					long workYeart = diffToYear(workDate, nowTime);
					time.setText(workYeart + "年");
					// Milliseconds are divided by 1000, so the tag holds whole seconds, which
					// later go to the bundle as a string.
					time.setTag( workDate.getTime() / 1000);
					mWheelSeletDatePanle.dismissDialog();
				}
			});
		}

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed to the picker unchanged, together with the
		// current year and day.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		mWheelSeletDatePanle.setTitle("选择工作年份");
		mWheelSeletDatePanle.initDateTimePicker(year, month, day);
		mWheelSeletDatePanle.showDialog();
	}

	private long diffToYear(Date time1, Date time2) {
		// The millisecond difference is turned into whole days, then into years by integer
		// division by 365, ignoring leap days. For example, 1000 days gives 2 and 364 days gives
		// 0.
		long years = (time2.getTime() - time1.getTime()) / (1000 * 60 * 60 * 24) / 365;
		// A start date in the future gives a negative count, which is clamped to 0.
		if (years <= 0) {
			years = 0;
		}
		return years;
	}

	private void httpRequestGetUserStatus() {
		GetUserStatusTask task = new GetUserStatusTask();
		task.setBeanClass(UserAuditStatus.class);
		task.setCallBack(new IHttpResponseHandler<UserAuditStatus>() {

			@Override
			public void onStart() {
				showProgreessDialog(getResources().getString(R.string.txt_try_to_load));
			}

			@Override
			public void onSuccess(int status, UserAuditStatus userAuditStatus) {
				auth_remark = userAuditStatus.getAudit_remark();
				// Auth 0 shows the waiting message in red and greys out and disables submit; any
				// other value re-enables submit.
				if (userAuditStatus.getAuth() == 0) {
					content.setText("审核中，请耐心等待");
					tips.setText("完善个人信息");
					content.setTextColor(getResources().getColor(R.color.color_fc3c2f));
					findViewById(R.id.btn_submit).setClickable(false);
					findViewById(R.id.btn_submit).setBackgroundResource(R.drawable.btn_account_grey);
				} else {
					// Only auth 1 combined with state -2 shows the server's audit remark in red;
					// every other case falls back to the default hint.
					if (userAuditStatus.getAuth() == 1 && userAuditStatus.getState() == -2) {
						content.setText(userAuditStatus.getAudit_remark());
						content.setTextColor(getResources().getColor(R.color.color_fc3c2f));
					} else {
						content.setText("真实可信的信息将提高业主对你的信任");
					}
					tips.setText("完善个人信息");
					findViewById(R.id.btn_submit).setClickable(true);
					findViewById(R.id.btn_submit).setBackgroundResource(R.drawable.btn_account_normal);
				}
			}

			@Override
			public void onFinish() {
				// onFinish closes the progress dialog opened in onStart, so the dialog is not left
				// open when the request ends.
				dismissProgressDialog();
			}

			// Network and data errors leave the views untouched, so the defaults set in initViews
			// remain.
			@Override
			public void onError(int statusCode, String content) {
			}

			@Override
			public void onDataError(int status, String error) {
			}
		});
		task.doGet(this);
	}
}
