/*
 * Exercises the account settings screens under Robolectric against the test server, whose JSON
 * lists are read after each action. Each test gets a restarted server and a fresh login from
 * freshServer, and forgetLogin drops the application's login and user afterwards, so no test sees
 * another's session. The helpers reach the settings through the account screen, follow the
 * activity a screen started last, and read a view's solid background colour to tell a bound share
 * button from an unbound one.
 */
package com.cylerio.foreman.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.ui.activity.WelcomeActivity;
import com.cylerio.foreman.ui.activity.account.AccountActivity;
import com.cylerio.foreman.ui.activity.account.SettingActivity;
import com.cylerio.foreman.ui.activity.account.SettingBindActivity;
import com.cylerio.foreman.ui.activity.account.SettingEditionActivity;
import com.cylerio.foreman.ui.activity.account.SettingOpinionActivity;
import com.cylerio.foreman.ui.activity.account.UserLoginActivity;
import com.cylerio.foreman.util.PrefersUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings: their entries, feedback, the version and update check, the share bindings and
 * logout, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends ServerTestCase {

	/**
	 * ARGB colours of a share button's background when bound and when unbound; colour() reads the
	 * same kind of value from the button.
	 */
	private static final int GREEN_ON = 0xff43a047;
	private static final int GREEN_OFF = 0xffbdbdbd;

	/** Each test starts from the seeded state, logged in. */
	@Before
	public void freshServer() throws IOException {
		// Stopping before starting drops whatever earlier tests wrote to the server, and login()
		// then sets the seeded user in the app again.
		stopServer();
		startServer();
		login();
	}

	@After
	public void forgetLogin() {
		// Clearing both the login and the user keeps a later test from starting with this session.
		CyleRioApplication.getInstance().setUserLogin(null);
		CyleRioApplication.getInstance().setUser(null);
	}

	/** Opens the screen that the activity started last, as the system would. */
	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Takes the next started intent, checks that it targets the expected class, and builds
		// that activity from it so the extras arrive as the app sent them.
		Intent intent = nextScreen(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/**
	 * Reaches the settings as a user does, through the account screen's setting button.
	 */
	private static SettingActivity settings() {
		AccountActivity account = open(AccountActivity.class, null);
		click(account.findViewById(R.id.btn_setting));
		return follow(account, SettingActivity.class);
	}

	private static int colour(View view) {
		// Assumes the background is a GradientDrawable, otherwise the cast fails; getDefaultColor
		// gives the colour of the normal state.
		return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
	}

	private static JSONObject feedback(int index) {
		// Feedback records in the order the server stored them.
		return sServer.list("feedbacks").getJSONObject(index);
	}

	@Test
	public void settingsOpenFromTheAccountAndLeadToEachScreen() {
		SettingActivity settings = settings();
		click(settings.findViewById(R.id.btn_edition));
		// Each entry only starts its screen; the settings screen itself stays open throughout.
		assertEquals(SettingEditionActivity.class.getName(),
				nextScreen(settings).getComponent().getClassName());
		click(settings.findViewById(R.id.btn_opinion));
		assertEquals(SettingOpinionActivity.class.getName(),
				nextScreen(settings).getComponent().getClassName());
		click(settings.findViewById(R.id.btn_bind));
		assertEquals(SettingBindActivity.class.getName(),
				nextScreen(settings).getComponent().getClassName());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void feedbackIsSentAndKeptByTheServer() {
		SettingActivity settings = settings();
		click(settings.findViewById(R.id.btn_opinion));
		SettingOpinionActivity opinion = follow(settings, SettingOpinionActivity.class);
		((EditText) opinion.findViewById(R.id.et_opinion)).setText("订单推送能否按区域筛选");
		((EditText) opinion.findViewById(R.id.et_contact_information)).setText("13800000001");
		// Submit lives in the action bar, so it is looked up there rather than in the content
		// view.
		click(actionBar(opinion, R.id.btn_right));
		idleUntil(() -> opinion.isFinishing());
		assertEquals("提交成功", lastToast());
		assertEquals(1, sServer.list("feedbacks").size());
		assertEquals("订单推送能否按区域筛选", feedback(0).getString("message"));
		assertEquals("13800000001", feedback(0).getString("contact"));
		// The feedback is stored with the typed text and contact, under the logged-in user's id as
		// store_id.
		assertEquals(sServer.list("users").getJSONObject(0).get("id"), feedback(0).get("store_id"));
	}

	@Test
	public void feedbackNeedsTheOpinionThenTheContactAndKeepsTheTextOnAnError() {
		// Opened directly; the checks run opinion first, then contact, and neither refused attempt
		// reaches the server.
		SettingOpinionActivity opinion = open(SettingOpinionActivity.class, new Intent());
		EditText text = (EditText) opinion.findViewById(R.id.et_opinion);
		View submit = actionBar(opinion, R.id.btn_right);
		click(submit);
		assertEquals("请填写意见", lastToast());
		text.setText("希望能导出报价单");
		click(submit);
		assertEquals("请填写联系方式", lastToast());
		assertTrue(sServer.list("feedbacks").isEmpty());

		// a login that the server no longer knows: its message shows and the text stays
		sServer.list("users").getJSONObject(0).put("token", "another-device");
		((EditText) opinion.findViewById(R.id.et_contact_information)).setText("13800000001");
		click(submit);
		idleUntil(() -> "请重新登录".equals(lastToast()));
		assertFalse(opinion.isFinishing());
		assertEquals("希望能导出报价单", text.getText().toString());
		assertTrue(sServer.list("feedbacks").isEmpty());
	}

	@Test
	public void versionShowsTheInstalledVersionAndChecksForUpdates() {
		SettingEditionActivity edition = open(SettingEditionActivity.class, new Intent());
		assertEquals("当前版本V2.0",
				((TextView) edition.findViewById(R.id.tv_edition)).getText().toString());
		// With no newer version published, the check only toasts that the app is already current.
		click(edition.findViewById(R.id.btn_check));
		idleUntil(() -> "当前已是最新版".equals(lastToast()));
	}

	@Test
	public void aNewerPublishedVersionIsOfferedByTheUpdateCheck() {
		// With the property set to 2.6, the check is expected to offer an update; clearing it in
		// finally keeps it from leaking into later tests in the same JVM.
		System.setProperty("foreman.latest.version", "2.6");
		try {
			SettingEditionActivity edition = open(SettingEditionActivity.class, new Intent());
			click(edition.findViewById(R.id.btn_check));
			// The check is asynchronous, so the test waits until any dialog has been shown.
			idleUntil(() -> ShadowDialog.getLatestDialog() != null);
			assertEquals("有新版本可以更新，是否现在更新？",
					((TextView) dialogView(android.R.id.message)).getText().toString());
		} finally {
			System.clearProperty("foreman.latest.version");
		}
	}

	@Test
	public void bindingTurnsGreenLastsAndUnbindsOnTheNextTap() {
		SettingBindActivity bind = open(SettingBindActivity.class, new Intent());
		View sina = bind.findViewById(R.id.btn_sina);
		View tencent = bind.findViewById(R.id.btn_qqweibo);
		assertEquals(GREEN_OFF, colour(sina));
		click(sina);
		// Binding is asynchronous and ends with a success toast; only the tapped platform turns
		// green and is valid in ShareSDK.
		idleUntil(() -> "绑定成功！".equals(lastToast()));
		assertEquals(GREEN_ON, colour(sina));
		assertEquals(GREEN_OFF, colour(tencent));
		assertTrue(ShareSDK.getPlatform(bind, SinaWeibo.NAME).isValid());
		assertFalse(ShareSDK.getPlatform(bind, TencentWeibo.NAME).isValid());

		// the binding is kept for the next visit
		SettingBindActivity again = open(SettingBindActivity.class, new Intent());
		View sinaAgain = again.findViewById(R.id.btn_sina);
		assertEquals(GREEN_ON, colour(sinaAgain));
		click(sinaAgain);
		assertEquals("解绑成功！", lastToast());
		assertEquals(GREEN_OFF, colour(sinaAgain));
		assertFalse(ShareSDK.getPlatform(again, SinaWeibo.NAME).isValid());
	}

	@Test
	public void logoutForgetsTheLoginAndTheNextStartShowsTheLoginScreen() throws Exception {
		// The login is first saved to preferences so the test can show that logout removes the
		// stored copy as well as the one in memory.
		PrefersUtil.getInstance().saveObject(CyleRioApplication.getInstance(), "UserLogin",
				CyleRioApplication.getInstance().getUserLogin());
		AccountActivity account = open(AccountActivity.class, null);
		click(account.findViewById(R.id.btn_setting));
		SettingActivity settings = follow(account, SettingActivity.class);
		click(settings.findViewById(R.id.btn_logout));
		assertEquals(UserLoginActivity.class.getName(),
				nextScreen(settings).getComponent().getClassName());
		// Logout finishes both the settings screen and the account screen below it, and starts the
		// login screen.
		assertTrue(account.isFinishing());
		assertTrue(settings.isFinishing());
		assertNull(CyleRioApplication.getInstance().getUserLogin());
		assertNull(PrefersUtil.getInstance().getObject(CyleRioApplication.getInstance(), "UserLogin"));

		// A fresh start through WelcomeActivity must find no login anywhere and go to the login
		// screen.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idleUntil(() -> {
			// Each round moves the main looper on by 100 ms so a delayed start posted by the
			// welcome screen can run; the loop ends once an activity has been started.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return shadowOf(welcome).peekNextStartedActivity() != null;
		});
		assertEquals(UserLoginActivity.class.getName(),
				nextScreen(welcome).getComponent().getClassName());
		assertNull(CyleRioApplication.getInstance().getUserLogin());
	}
}
