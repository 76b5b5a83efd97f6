/*
 * Runs the splash screen's startup chain: it restores a saved login, asks the server for the
 * current version and, unless an update prompt takes over, walks through doAutoLogin to load the
 * dictionary options, the all-city list and the open-city list into the application. Each stage is
 * started from the onFinish callback of the previous HTTP task, so the steps run one after
 * another. Dictionary options and all cities are cached as JSON strings in preferences, and a
 * failed request falls back to a bundled asset. The open-city request ends in finishActivity,
 * which keeps the splash visible for at least SPLASH_TIME_DELAY milliseconds before opening the
 * home or login screen.
 */
package com.cylerio.foreman.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.VersionInfo;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.common.GetAllCityTask;
import com.cylerio.foreman.http.task.common.GetDesignerBaseOptionsTask;
import com.cylerio.foreman.http.task.common.GetOpenCityTask;
import com.cylerio.foreman.http.task.common.GetVersion;
import com.cylerio.foreman.ui.activity.account.UserLoginActivity;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.FileUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.PrefersUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.IOException;
import java.util.List;

/**
 * 初始化数据、检测更新、自动登录、过渡页面至少1秒
 * 
 */
public class WelcomeActivity extends BaseActivity {
	protected final static String TAG = WelcomeActivity.class.getSimpleName();

	/**
	 * Creation time of the activity, read by finishActivity to measure how long the splash has
	 * been shown.
	 */
	private long mInitTime;
	/**
	 * Minimum splash duration in milliseconds.
	 */
	private final int SPLASH_TIME_DELAY = 1000;
	/**
	 * Preference key for the cached dictionary options JSON; the all-city list uses its own
	 * literal key in saveAllCityOptions.
	 */
	private final String BASE_OPTIONS = "designer_base_options";
	/**
	 * Set only when the server's version string differs from the app's; decides whether the
	 * version callback's onFinish goes to checkVersion or straight to doAutoLogin.
	 */
	private boolean mHasUpdate = false;
	/**
	 * Copied from the server's force_update flag; when true, declining the update prompt does not
	 * continue startup.
	 */
	private boolean mNeedFocusUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mInitTime = System.currentTimeMillis();

		// A failed read of the stored login is only printed, so startup continues without a
		// restored user.
		try {
			// 获取保存的登录用户信息
			UserLogin login = (UserLogin) PrefersUtil
					.getInstance().getObject(CyleRioApplication.getInstance(),
							"UserLogin");
			if (login != null) {
				CyleRioApplication.getInstance().setUserLogin(login);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// All later startup steps are chained from this request's callbacks.
		httpRequestVsersionInfo();

		AnalyticsUtil.onEvent(this, "24");

	}

	/**
	 * 自动登录
	 */
	private void doAutoLogin() {
		// Re-entered from the onFinish of the options and all-city requests, so each call advances
		// to the first stage whose cached data is still empty; only when both caches hold data
		// does it reach the open-city request.
		String options = getBaseOptions();
		if (TextUtils.isEmpty(options)) {
			httpRequestGetDesignerInfo();
		} else {
			// On re-entry after a successful request, the options are set on the application a
			// second time, this time from the saved copy.
			DictionaryOption optionInfo = JSON.parseObject(options,
					DictionaryOption.class);
			CyleRioApplication.getInstance().setDictionaryOption(optionInfo);

			// 如果有数据则提交到数据源，无数据的话请求服务器获取
			String cityall = getAllCityOptions();
			if (TextUtils.isEmpty(cityall)) {
				httpRequestGetAllCitys();
			} else {
				List<BaseCityOption> baseCityAll = JSON.parseArray(cityall,
						BaseCityOption.class);
				CyleRioApplication.getInstance().setmAllCityOptins(
						baseCityAll);
				// The open-city list is not cached; it is requested on every pass through here,
				// and its onFinish ends the splash.
				httpRequestGetOptionsCitys();
			}
		}
	}

	private void finishActivity() {
		long finishTime = System.currentTimeMillis();
		// Example: if the chain ends 400 ms after onCreate, the handler waits 1000 - 400 = 600 ms;
		// at 1200 ms the next screen opens at once. An elapsed time of exactly 1000 ms takes the
		// delayed path with a 0 ms delay.
		if ((finishTime - mInitTime) > SPLASH_TIME_DELAY) {
			goNextActivity();
		} else {
			// new Handler() binds to the Looper of the thread that calls finishActivity.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					goNextActivity();
				}
			}, SPLASH_TIME_DELAY - (finishTime - mInitTime));
		}
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	private void goNextActivity() {
		// Login state comes from the user restored in onCreate.
		if (CyleRioApplication.getInstance().isLogin()) {
			ActivityUtil.next(WelcomeActivity.this, HomeActivity.class,
					R.anim.fade_in, R.anim.fade_out, true);
		} else {
			ActivityUtil.next(WelcomeActivity.this, UserLoginActivity.class,
					R.anim.fade_in, R.anim.fade_out, true);
		}

	}

	/**
	 * 更新版本信息1
	 */
	private void httpRequestVsersionInfo() {
		GetVersion task = new GetVersion();
		task.setBeanClass(VersionInfo.class);
		task.setCallBack(new IHttpResponseHandler<VersionInfo>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onError(int statusCode, String res) {
			}

			@Override
			public void onSuccess(int status, VersionInfo info) {

				// Example: if the app reports one version string and the server another,
				// mHasUpdate becomes true; equal strings leave it false and startup skips the
				// update prompt.
				mNeedFocusUpdate = info.getForce_update();
				String version = info.getVersion();
				if (!CyleRioApplication.getInstance().getVersion()
						.equals(version)) {
					mHasUpdate = true;
				}
			}

			@Override
			public void onDataError(int status, String res) {
			}

			@Override
			public void onFinish() {
				// onError and onDataError do nothing here, so a failed version check keeps
				// mHasUpdate false and leads into doAutoLogin.
				if (mHasUpdate) {
					checkVersion();
				} else {
					doAutoLogin();
				}
			}
		});
		task.doGet(WelcomeActivity.this);
	}

	/**
	 * 请求服务器获取所有基础信息
	 */
	private void httpRequestGetDesignerInfo() {

		GetDesignerBaseOptionsTask task = new GetDesignerBaseOptionsTask();
		task.setBeanClass(DictionaryOption.class);
		task.setCallBack(new IHttpResponseHandler<DictionaryOption>() {

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
			}

			@Override
			public void onSuccess(int status, DictionaryOption optionInfo) {
				// Saving the serialized options makes the next doAutoLogin call find a non-empty
				// cache and move on to the cities.
				String json = JSON.toJSONString(optionInfo);
				saveBaseOptions(json);
				LoggerUtil.d(TAG, "onSuccess status = " + status
						+ " dictionaryOption = " + optionInfo);
				CyleRioApplication.getInstance().setDictionaryOption(
						optionInfo);
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				// Re-entering doAutoLogin rereads the preference written by saveBaseOptions or
				// getAssetsData and moves on.
				doAutoLogin();
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
				// Falls back to the bundled asset named base, written to the same preference so
				// doAutoLogin reads it like server data.
				getAssetsData();
			}

			@Override
			public void onDataError(int status, String error) {
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
				showToastMsg(error);
				getAssetsData();
			}
		});
		task.doPost(WelcomeActivity.this);
	}

	/**
	 * 请求服务器获取所有开通城市
	 */
	private void httpRequestGetOptionsCitys() {
		GetOpenCityTask getOpenCityTask = new GetOpenCityTask();
		getOpenCityTask.setBeanClass(BaseCityOption.class, BaseHttpTask.TYPE_ARRAY);
		getOpenCityTask
				.setCallBack(new IHttpResponseHandler<List<BaseCityOption>>() {

					@Override
					public void onSuccess(int status,
							List<BaseCityOption> designerOption) {
						// Open cities go straight to the application and are not saved to
						// preferences.
						CyleRioApplication.getInstance().setBaseCityOptins(
								designerOption);
						LoggerUtil.d(TAG, "onSuccess status = " + status
								+ " designerOption = " + designerOption);
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "onStart");
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG, "onFinish");
						// Last step of the startup chain.
						finishActivity();
					}

					@Override
					public void onError(int statusCode, String content) {
						LoggerUtil.d(TAG, "onError statusCode = " + statusCode
								+ " content = " + content);
						showToastMsg(content);
						// The fallback parses the bundled open-city asset into the application
						// list, as a successful response would.
						getAssetsDataOpenCity();
					}

					@Override
					public void onDataError(int status, String error) {
						ToastUtil.showMessage(WelcomeActivity.this, error);
						LoggerUtil.d(TAG, "onDataError status = " + status
								+ " error = " + error);
						getAssetsDataOpenCity();
					}
				});
		getOpenCityTask.doGet(WelcomeActivity.this);
	}

	/**
	 * 请求服务器获取所有城市
	 */
	private void httpRequestGetAllCitys() {
		GetAllCityTask task = new GetAllCityTask();
		task.setBeanClass(BaseCityOption.class, BaseHttpTask.TYPE_ARRAY);

		task.setCallBack(new IHttpResponseHandler<List<BaseCityOption>>() {

			@Override
			public void onSuccess(int status,
					List<BaseCityOption> baseCityOptions) {
				// Cached as JSON so later passes through doAutoLogin parse it instead of
				// requesting it again.
				String json = JSON.toJSONString(baseCityOptions);
				saveAllCityOptions(json);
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
				doAutoLogin();
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
				showToastMsg(content);
				// The bundled all-city asset is stored under the same preference, so doAutoLogin
				// later parses it and sets the application list.
				getAssetsDataAllCity();
			}

			@Override
			public void onDataError(int status, String error) {
				ToastUtil.showMessage(WelcomeActivity.this, error);
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
						+ error);
				getAssetsDataAllCity();
			}
		});
		task.doGet(WelcomeActivity.this);
	}

	/**
	 * 更新版本信息2
	 */
	private void checkVersion() {
		// Limits update checks to Wi-Fi connections.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				LoggerUtil.d("UmengDialogButtonListener.onClick",
						status + "");
				// Status values are compared as raw numbers; for 5, startup continues only when
				// the update is optional, and a forced update does nothing further here.
				switch (status) {
				case 5:
					if (!mNeedFocusUpdate) {
						doAutoLogin();
					}

					break;
				// 6 and 7 share one branch: an optional update continues startup, while a forced
				// update shows a message and closes the activity, so the app cannot be entered
				// without upgrading.
				case 6:
				case 7:
					// 暂不更新
					if (!mNeedFocusUpdate) {
						LoggerUtil.d("UpdateStatus.NotNow",
								"======UpdateStatus.NotNow");
						doAutoLogin();
					} else {
						showToastMsg("您必须升级才能进入应用");
						finish();
					}

					break;
				default:
					break;
				}

			}
		});
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Without update info there is nothing to show, so startup continues.
				if (updateInfo == null) {
					doAutoLogin();
					return;
				} else {
					// A version the user chose to ignore is skipped only for optional updates; a
					// forced update always reaches the status switch.
					if (!mNeedFocusUpdate
							&& UmengUpdateAgent.isIgnore(WelcomeActivity.this,
									updateInfo)) {
						// 忽略此版本更新
						LoggerUtil.d("isIgnore", "======isIgnore");
						doAutoLogin();
					} else {
						// Status 0 opens the dialog, whose button listener above decides what
						// follows; 1 to 3 continue startup; other values do nothing.
						switch (updateStatus) {
						case 0:
							// has update
							UmengUpdateAgent.showUpdateDialog(
									WelcomeActivity.this, updateInfo);
							break;
						case 1:
						case 2:
						case 3:
							doAutoLogin();
							break;
						default:
							break;
						}
					}
				}
			}
		});
		// 强制弹出更新对话框
		UmengUpdateAgent.forceUpdate(WelcomeActivity.this);
	}

	/**
	 * 获取离线基础数据
	 * 
	 */
	private void getAssetsData() {
		// Stores the asset text without parsing it; doAutoLogin parses it on its next pass.
		String json = FileUtil.getFromAssets(this, "base");
		saveBaseOptions(json);
	}

	/**
	 * 保存所有基础数据
	 * 
	 * @param options
	 */
	private void saveBaseOptions(String options) {
		// Shares the BASE_OPTIONS key with getBaseOptions; an empty stored value makes doAutoLogin
		// request the options again.
		PrefersUtil.getInstance().setValue(BASE_OPTIONS, options);
	}

	/**
	 * 获取所有基础数据
	 * 
	 * @return String
	 */
	private String getBaseOptions() {
		return PrefersUtil.getInstance().getStrValue(BASE_OPTIONS);
	}

	/**
	 * 获取离线城市数据
	 */
	private void getAssetsDataOpenCity() {
		// Unlike the other fallbacks, this one parses the asset directly, because open cities are
		// not cached.
		String jsonOpen = FileUtil.getFromAssets(this, "basecityopen");
		List<BaseCityOption> baseCityOpen = JSON.parseArray(jsonOpen,
				BaseCityOption.class);
		CyleRioApplication.getInstance().setBaseCityOptins(baseCityOpen);
	}

	/**
	 * 获取离线城市数据
	 */
	private void getAssetsDataAllCity() {
		String jsonAll = FileUtil.getFromAssets(this, "basecityall");
		saveAllCityOptions(jsonAll);
	}

	/**
	 * 保存离线所有城市数据
	 * 
	 * @param cityAll
	 */
	private void saveAllCityOptions(String cityAll) {
		// This key must match the literal read in getAllCityOptions.
		PrefersUtil.getInstance().setValue("foreman_all_city_options", cityAll);
	}

	/**
	 * 获取所有城市基础数据
	 * 
	 * @return String
	 */
	private String getAllCityOptions() {
		return PrefersUtil.getInstance()
				.getStrValue("foreman_all_city_options");
	}
}
