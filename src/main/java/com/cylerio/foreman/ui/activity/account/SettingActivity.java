/*
 * Settings screen whose four buttons share one click handler: three open the version, feedback and
 * binding screens, and the fourth logs out. Logging out clears the login kept by PrefersUtil and
 * by the application object, closes the screens registered with ExitAppUtil and opens the login
 * screen.
 */
package com.cylerio.foreman.ui.activity.account;

import android.os.Bundle;
import android.view.View;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.ExitAppUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.PrefersUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

import java.io.IOException;

/**
 * 设置：检测更新、意见反馈、账号绑定和退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = SettingActivity.class.getSimpleName();

	/**
	 * 标题栏
	 */
	private CommonActionBar mCommonActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle(R.string.txt_setting);
		mCommonActionBar.setLeftImgBtn(R.drawable.back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	private void initViews() {
		findViewById(R.id.btn_edition).setOnClickListener(this);
		findViewById(R.id.btn_opinion).setOnClickListener(this);
		findViewById(R.id.btn_bind).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not registered in initViews fall to default and do nothing.
		switch (v.getId()) {
		case R.id.btn_edition:
			ActivityUtil.next(this, SettingEditionActivity.class);
			break;
		case R.id.btn_opinion:
			ActivityUtil.next(this, SettingOpinionActivity.class);
			break;
		case R.id.btn_bind:
			ActivityUtil.next(this, SettingBindActivity.class);
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录：清掉保存的和内存中的登录信息，关闭所有界面，回到登录界面
	 */
	private void logout() {
		LoggerUtil.d(TAG, "logout");
		// A failed save is only printed and logout goes on, so the in-memory login is still
		// cleared, but the stored one may remain.
		try {
			// A saved null reads back as null, so WelcomeActivity finds no login on the next
			// launch.
			PrefersUtil.getInstance().saveObject(
					CyleRioApplication.getInstance(), "UserLogin", null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared in memory as well, because the saved copy is read only at the next start.
		CyleRioApplication.getInstance().setUserLogin(null);
		// exit runs before the login screen is started, so the new screen is not among those it
		// closes.
		ExitAppUtil.getInstance().exit();
		ActivityUtil.next(this, UserLoginActivity.class, R.anim.fade_in,
				R.anim.fade_out, true);
	}
}
