/*
 * Runs the login screen: it checks the phone number and password locally, posts a login request,
 * and then sends the user to a screen chosen by the account's audit status. After a successful
 * login it saves the user in preferences and on the application singleton. It then starts requests
 * for all cities, designer base options and open cities, and each of these falls back to a bundled
 * asset file if it fails. Last, it fetches the audit status, whose callback reads the stored login
 * to decide between the home screen, a password reset, or one of the registration screens.
 */
package com.cylerio.foreman.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.PreferenceConfig;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.user.UserAuditStatus;
import com.cylerio.foreman.http.bean.user.UserForget;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.common.GetAllCityTask;
import com.cylerio.foreman.http.task.common.GetDesignerBaseOptionsTask;
import com.cylerio.foreman.http.task.common.GetOpenCityTask;
import com.cylerio.foreman.http.task.user.GetUserStatusTask;
import com.cylerio.foreman.http.task.user.UserLoginTask;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.ExitAppUtil;
import com.cylerio.foreman.util.FileUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.PrefersUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.util.huanxin.HuanXinUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

import java.util.List;

/**
 * Listens for clicks on its own buttons; the back key and the action bar's left button both exit
 * the app instead of returning to an earlier screen.
 */
public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = UserLoginActivity.class.getSimpleName();
	/**
	 * Request codes passed to ActivityUtil.next; onActivityResult only reacts to
	 * REQ_REGISTER_CODE, so results from the forget-password screen are ignored.
	 */
	private static final int REQ_REGISTER_CODE = 100, REQ_FORGET_CODE = 101;

	private EditText mEtUserName, mEtPassWord;

	private CommonActionBar mCommonActionBar;

	private ImageView mIvShowCode;

	/**
	 * Starts false and is flipped by each click on im_showCode; showCode then turns the flag into
	 * the password field's input type.
	 */
	private boolean mIsShowCode = false;

	/**
	 * Preference key for the designer base options JSON, written with either the server response
	 * or the "base" asset.
	 */
	private final String BASE_OPTIONS = "designer_base_options";

	/**
	 * Has the same value as the literal "jump" key used in the bundles built by
	 * httpRequestGetUserStatus.
	 */
	public static final String JUMP = "jump";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle(R.string.title_user_login);
		mCommonActionBar.setLeftImgBtn(R.drawable.login_remove,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Exits the whole app rather than closing this screen, the same as
						// pressing the back key in onKeyDown.
						ExitAppUtil.getInstance().exit();
					}
				});
		// mSupportActionBar comes from BaseActivity; it is shown because isHideActionbar returns
		// false.
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	private void initViews() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_forget).setOnClickListener(this);
		findViewById(R.id.im_showCode).setOnClickListener(this);

		// 回填手机号码方便登录
		String username = PreferenceConfig.getUsername(this);
		mEtUserName = (EditText) findViewById(R.id.et_username);
		mEtPassWord = (EditText) findViewById(R.id.et_password);
		mIvShowCode = (ImageView) findViewById(R.id.im_showCode);
		// Runs only when a username was saved by an earlier successful login: the field is
		// prefilled, the cursor goes to the end, and the soft keyboard stays hidden.
		if (!TextUtils.isEmpty(username)) {
			mEtUserName.setText(username);
			mEtUserName.setSelection(username.length());
			// 隐藏输入法
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void httpRequestlogin() {
		final String username = mEtUserName.getText().toString();
		final String password = mEtPassWord.getText().toString();

		// The checks run in order and the first failure shows its toast and returns without a
		// request: both fields empty, then username empty, then not a mobile number, then password
		// empty, then a length outside 6 to 15 inclusive. For example, a 5-character password
		// fails the last check, and 6 or 15 characters pass.
		if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
			showToastMsg("请输入账号信息");
			return;
		} else if (TextUtils.isEmpty(username)) {
			showToastMsg("请输入手机号");
			return;
		} else if (!Util.isMobileNO(username)) {
			showToastMsg("手机号码不正确");
			return;
		} else if (TextUtils.isEmpty(password)) {
			showToastMsg("请输入密码");
			return;
		} else if (!(password.length() >= 6 && password.length() <= 15)) {
			showToastMsg("密码格式错误");
			return;
		}
		// Both fields give up the keyboard before the request starts, so it does not cover the
		// progress dialog.
		hideSoftInput(mEtUserName);
		hideSoftInput(mEtPassWord);
		httpRequestUserLogin(username, password);
	}

	private void httpRequestUserLogin(final String username,
			final String password) {
		// Only the username is logged; the password is passed on to the task and to
		// HuanXinUtil.login on success.
		LoggerUtil.d(TAG, "username=" + username);
		UserLoginTask userLoginTask = new UserLoginTask(username, password);
		userLoginTask.setBeanClass(UserLogin.class);
		userLoginTask.setCallBack(new IHttpResponseHandler<UserLogin>() {

			@Override
			public void onSuccess(int status, UserLogin userLogin) {
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " UserLogin = " + userLogin);
				// setUserLogin must run before httpRequestGetUserStatus, because that callback
				// reads getUserLogin() to check change_password. Any exception in this block is
				// printed and swallowed, so the status check is still requested.
				try {
					PreferenceConfig.saveUsername(UserLoginActivity.this,
							username);
					PrefersUtil.getInstance().saveObject(
							CyleRioApplication.getInstance(),
							"UserLogin",
							userLogin);
					CyleRioApplication.getInstance()
							.setUserLogin(userLogin);

					/**
					 * 登录环信
					 */
					HuanXinUtil.login(username, password);

					// 获取所有城市
					httpRequestGetAllCitys();

					// 获取设计师的一些基础数据
					httpRequestGetDesignerInfo();

					// The three data requests are started one after another, and none of their
					// callbacks gates the status request below.
					httpRequestGetOptionsCitys();
				} catch (Exception e) {
					e.printStackTrace();
				}

				/**
				 * 检测当前用户需要处理的流程
				 */
				httpRequestGetUserStatus();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// The login dialog is dismissed in onFinish; the status request then shows its own
				// dialog.
				showProgreessDialog("登录中...");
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
				// Shows the server's content text; onDataError shows its error through ToastUtil
				// instead of showToastMsg.
				showToastMsg(content);
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(UserLoginActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
			}
		});

		userLoginTask.doPost(this);
	}

	/**
	 * On success the options are serialized back to JSON with fastjson, stored under BASE_OPTIONS,
	 * and set on the application. On either kind of error, getAssetsData stores the "base" asset
	 * in preferences only and does not set the options on the application.
	 */
	private void httpRequestGetDesignerInfo() {
		GetDesignerBaseOptionsTask getDesignerBaseOptionsTask = new GetDesignerBaseOptionsTask();
		getDesignerBaseOptionsTask.setBeanClass(DictionaryOption.class);
		getDesignerBaseOptionsTask
				.setCallBack(new IHttpResponseHandler<DictionaryOption>() {
					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "onStart");
					}

					@Override
					public void onSuccess(int status,
							DictionaryOption dictionaryOption) {
						String dictionaryOptionString = JSON
								.toJSONString(dictionaryOption);
						saveBaseOptions(dictionaryOptionString);
						LoggerUtil.d(TAG, "onSuccess status = " + status
								+ " dictionaryOption = " + dictionaryOption);
						CyleRioApplication.getInstance().setDictionaryOption(
								dictionaryOption);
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
						getAssetsData();
					}

					@Override
					public void onDataError(int status, String error) {
						LoggerUtil.d(TAG, "onDataError status = " + status
								+ " error = " + error);
						showToastMsg(error);
						getAssetsData();
					}
				});
		getDesignerBaseOptionsTask.doPost(this);
	}

	private void httpRequestGetAllCitys() {
		GetAllCityTask task = new GetAllCityTask();
		// TYPE_ARRAY makes the task parse the response as a List of BaseCityOption, which matches
		// the callback's generic type.
		task.setBeanClass(BaseCityOption.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<BaseCityOption>>() {
			@Override
			public void onSuccess(int status,
					List<BaseCityOption> baseCityOptions) {
				String baseCityOptionsString = JSON
						.toJSONString(baseCityOptions);
				saveAllCityOptions(baseCityOptionsString);

				CyleRioApplication.getInstance().setmAllCityOptins(
						baseCityOptions);
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ "  List<BaseCityOption> = " + baseCityOptions);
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
				// onError shows a toast before falling back to the "basecityall" asset, while
				// onDataError falls back without a toast.
				getAssetsDataAllCity();
			}

			@Override
			public void onDataError(int status, String error) {
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
				getAssetsDataAllCity();
			}
		});
		task.doGet(this);
	}

	/**
	 * Unlike all cities, open cities are kept only on the application singleton and not in
	 * preferences; the fallback parses the "basecityopen" asset into the same list type.
	 */
	private void httpRequestGetOptionsCitys() {
		GetOpenCityTask getOpenCityTask = new GetOpenCityTask();
		getOpenCityTask.setBeanClass(BaseCityOption.class, BaseHttpTask.TYPE_ARRAY);
		getOpenCityTask
				.setCallBack(new IHttpResponseHandler<List<BaseCityOption>>() {
					@Override
					public void onSuccess(int status,
							List<BaseCityOption> baseCityOptions) {
						CyleRioApplication.getInstance().setBaseCityOptins(
								baseCityOptions);
						LoggerUtil.d(TAG, "onSuccess status = " + status
								+ " designerOption = " + baseCityOptions);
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
						getAssetsDataOpenCity();
					}

					@Override
					public void onDataError(int status, String error) {
						LoggerUtil.d(TAG, "onDataError status = " + status
								+ " error = " + error);
						getAssetsDataOpenCity();
					}
				});
		getOpenCityTask.doGet(this);
	}

	private void httpRequestGetUserStatus() {
		GetUserStatusTask getUserStatusTask = new GetUserStatusTask();
		getUserStatusTask.setBeanClass(UserAuditStatus.class);
		getUserStatusTask.setCallBack(new IHttpResponseHandler<UserAuditStatus>() {
			@Override
			public void onSuccess(int status, UserAuditStatus userAuditStatus) {
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " UserAuditStatus = " + userAuditStatus);
				// The branches are checked in order, so earlier ones win. If state is 3 and auth
				// is 1, the user goes home or to a password reset. Otherwise, auth 3 leads to the
				// upload screen with auth_remark, state -2 or auth 0 lead to the upload screen
				// with audit_remark, and state 2 leads to the identifying-status screen. For
				// example, state 2 with auth 0 goes to the upload screen, because auth 0 is tested
				// first.
				if (userAuditStatus.getState() == 3
						&& userAuditStatus.getAuth() == 1) {
					UserLogin userLogin = CyleRioApplication.getInstance()
							.getUserLogin();
					// A change_password value of 1 forces a reset: the user id and the login
					// token, given as pwd_token, are passed with isLogin set to true.
					if (userLogin.getChange_password() == 1) {
						UserForget uf = new UserForget();
						uf.setId(userLogin.getId());
						uf.setPwd_token(userLogin.getToken());
						Bundle bd = new Bundle();
						bd.putSerializable("userForget", uf);
						bd.putBoolean("isLogin", true);
						ActivityUtil.next(UserLoginActivity.this,
								UserAgainSettingPwdActivity.class, bd, -1, true);
					} else {
						ActivityUtil.next(UserLoginActivity.this,
								HomeActivity.class, null, -1, true);
					}
				} else if (userAuditStatus.getAuth() == 3) {
					Bundle bd = new Bundle();
					// Each of these keys carries its own name as its value; the target screen
					// receives them along with the remark.
					bd.putString("jump", "jump");
					bd.putString("hasfirst", "hasfirst");
					bd.putString("auth_remark", userAuditStatus.getAuth_remark());
					ActivityUtil.next(UserLoginActivity.this,
							UserRegisterUploadImageActivity.class, bd, -1, true);
				} else if (userAuditStatus.getState() == -2) {
					Bundle bd = new Bundle();
					bd.putString("jump", "jump");
					bd.putString("hasfirst", "hasfirst");
					bd.putString("audit_remark",
							userAuditStatus.getAudit_remark());
					ActivityUtil.next(UserLoginActivity.this,
							UserRegisterUploadImageActivity.class, bd, -1, true);
				} else if (userAuditStatus.getAuth() == 0) {
					Bundle bd = new Bundle();
					bd.putString("jump", "jump");
					bd.putString("hasfirst", "hasfirst");
					bd.putString("audit_remark",
							userAuditStatus.getAudit_remark());
					ActivityUtil.next(UserLoginActivity.this,
							UserRegisterUploadImageActivity.class, bd, -1, true);
				} else if (userAuditStatus.getState() == 2) {
					Bundle bd = new Bundle();
					bd.putString("jump", "jump");
					bd.putString("hasfirst", "hasfirst");
					bd.putString("auth_remark", userAuditStatus.getAuth_remark());
					ActivityUtil.next(UserLoginActivity.this,
							UserRegisterIdentifyingStatuActivity.class, bd, -1,
							true);
				} else {
					// Every status not matched above is treated like the approved case and goes
					// home or to a password reset.
					UserLogin userLogin = CyleRioApplication.getInstance()
							.getUserLogin();
					if (userLogin.getChange_password() == 1) {
						UserForget uf = new UserForget();
						uf.setId(userLogin.getId());
						uf.setPwd_token(userLogin.getToken());
						Bundle bd = new Bundle();
						bd.putSerializable("userForget", uf);
						bd.putBoolean("isLogin", true);
						ActivityUtil.next(UserLoginActivity.this,
								UserAgainSettingPwdActivity.class, bd, -1, true);
					} else {
						ActivityUtil.next(UserLoginActivity.this,
								HomeActivity.class, null, -1, true);
					}

				}

			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// Shown while the audit status loads and dismissed in onFinish, whether the
				// request succeeds or fails.
				showProgreessDialog(getResources().getString(
						R.string.txt_try_to_load));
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
		getUserStatusTask.doGet(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_showCode:
			// Each click flips the flag, swaps the icon between code_hide and code_show, and then
			// applies the new input type through showCode.
			if (mIsShowCode) {
				mIsShowCode = false;
				mIvShowCode.setImageDrawable(getResources().getDrawable(
						R.drawable.code_hide));
			} else if (!mIsShowCode) {
				mIsShowCode = true;
				mIvShowCode.setImageDrawable(getResources().getDrawable(
						R.drawable.code_show));
			}
			showCode(mIsShowCode);
			break;
		case R.id.btn_register:
			// The analytics event is sent before the registration screen opens for a result.
			AnalyticsUtil.onEvent(this, "1");
			ActivityUtil.next(this, UserRegisterActivity.class, null,
					REQ_REGISTER_CODE);
			break;
		case R.id.btn_login:
			httpRequestlogin();
			break;
		case R.id.btn_forget:
			ActivityUtil.next(this, UserForgetActivity.class, null,
					REQ_FORGET_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful registration is passed straight back to this screen's caller as RESULT_OK,
		// which closes the login screen too.
		if (requestCode == REQ_REGISTER_CODE && resultCode == RESULT_OK) {
			ActivityUtil.backWithResult(this, RESULT_OK, null);
		}
	}

	/**
	 * 控制密码的可见性
	 */
	private void showCode(boolean isShow) {
		// Both modes keep TYPE_CLASS_TEXT and change only the variation, visible password or
		// masked password.
		if (isShow) {
			mEtPassWord
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			mEtPassWord.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		// The back key is consumed by returning true, and the app exits; every other key is
		// handled by the default code.
		case KeyEvent.KEYCODE_BACK:
			result = true;
			ExitAppUtil.getInstance().exit();
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;

		}

		return result;
	}

	private void saveBaseOptions(String jsonString) {
		// The value is stored under BASE_OPTIONS through the PrefersUtil singleton, overwriting
		// any earlier value.
		PrefersUtil.getInstance().setValue(BASE_OPTIONS, jsonString);
	}

	private void getAssetsData() {
		// The asset text is stored as-is, with no parsing, so later readers get the bundled JSON
		// in the same form as the server's.
		String data = FileUtil.getFromAssets(this, "base");
		saveBaseOptions(data);
	}

	private void saveAllCityOptions(String jsonString) {
		// All-city options are stored under their own key, whether they came from the server or
		// from the "basecityall" asset.
		PrefersUtil.getInstance().setValue("foreman_all_city_options",
				jsonString);
	}

	private void getAssetsDataAllCity() {
		String data = FileUtil.getFromAssets(this, "basecityall");
		saveAllCityOptions(data);
	}

	private void getAssetsDataOpenCity() {
		String data = FileUtil.getFromAssets(this, "basecityopen");
		// fastjson parses the asset text into a list, which replaces the application's open-city
		// list, just as a successful request would.
		List<BaseCityOption> baseCityOptions = JSON.parseArray(data,
				BaseCityOption.class);
		CyleRioApplication.getInstance().setBaseCityOptins(baseCityOptions);
	}

}
