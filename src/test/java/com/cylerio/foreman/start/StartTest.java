/*
 * Drives the launcher screen and the login screen under Robolectric against a local test server
 * whose state the tests edit, then checks which screen starts next, what option data the
 * application caches and which toasts appear. Each launch goes through start(), which builds
 * WelcomeActivity and then advances the main looper in 100 ms steps until a next activity, a
 * dialog or finishing shows up. After each test, restoreVersion puts the server's version back to
 * 2.0 without a forced update. The failure test points the foreman.server property at a second
 * server that answers 500, and restores the property in finally.
 */
package com.cylerio.foreman.start;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.WelcomeActivity;
import com.cylerio.foreman.ui.activity.account.UserLoginActivity;
import com.cylerio.foreman.util.PrefersUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash screen's checks and caches, then the login or the home screen; and the
 * login itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestCase {

	/**
	 * Set by start() and read afterwards by the update tests, which keep waiting on and inspecting
	 * this same welcome screen after they dismiss its dialog.
	 */
	private WelcomeActivity mWelcome;

	/** Starts the launcher screen and waits, past the splash's second, for the next screen. */
	private Intent start() {
		// setup() takes the activity through create, start and resume, so the splash's work is
		// already under way when the wait begins.
		mWelcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitForNextScreenOrDialog();
		// Null in the update tests, because there the dialog appears and no next activity has been
		// started yet.
		return nextScreen(mWelcome);
	}

	private void waitForNextScreenOrDialog() {
		// Each poll moves the paused main looper's clock on by 100 ms, so delayed posts such as
		// the splash's wait actually run.
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// There are three ways out: a started activity, a dialog such as the update offer, or
			// the screen finishing after a refused forced update.
			return shadowOf(mWelcome).peekNextStartedActivity() != null
					|| ShadowDialog.getLatestDialog() != null || mWelcome.isFinishing();
		});
	}

	@After
	public void restoreVersion() {
		// Undoes the version changes made by the update tests, so every test starts from 2.0 with
		// no forced update.
		sServer.state.getJSONObject("version").put("version", "2.0");
		sServer.state.getJSONObject("version").put("force_update", false);
	}

	@Test
	public void freshStartCachesTheOptionsAndReachesTheLoginScreen() {
		Intent next = start();
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		CyleRioApplication app = CyleRioApplication.getInstance();
		assertEquals("全包", app.getDictionaryOption().getServices().get(0).getName());
		// The fresh start leaves two cities in the full option list and one in the base list, and
		// writes the full list to preferences under foreman_all_city_options.
		assertEquals(2, app.getmAllCityOptins().size());
		assertEquals(1, app.getBaseCityOptins().size());
		assertTrue(PrefersUtil.getInstance().getStrValue("foreman_all_city_options").contains("杭州市"));
	}

	@Test
	public void savedLoginReachesTheHomeScreen() throws Exception {
		UserLogin login = new UserLogin();
		login.setToken("saved");
		// A UserLogin stored under "UserLogin" before launch is what lets the start skip the login
		// screen.
		PrefersUtil.getInstance().saveObject(CyleRioApplication.getInstance(), "UserLogin", login);
		assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void serverFailureFallsBackToTheBundledOptions() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", exchange -> {
			// The length of 4 matches the four bytes of "down" written next.
			exchange.sendResponseHeaders(500, 4);
			exchange.getResponseBody().write("down".getBytes());
			exchange.close();
		});
		broken.start();
		// The finally block restores the shared server's URL even if an assertion fails, so later
		// tests are not left pointing at this stopped server.
		System.setProperty("foreman.server", "http://127.0.0.1:" + broken.getAddress().getPort());
		try {
			Intent next = start();
			assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
			CyleRioApplication app = CyleRioApplication.getInstance();
			// The server answers only errors, yet the same first service and single base city
			// appear as on a fresh start.
			assertEquals("全包", app.getDictionaryOption().getServices().get(0).getName());
			assertEquals(1, app.getBaseCityOptins().size());
		} finally {
			broken.stop(0);
			System.setProperty("foreman.server", sServer.url());
		}
	}

	@Test
	public void newerVersionOffersTheUpdateAndNotNowGoesOn() {
		sServer.state.getJSONObject("version").put("version", "2.1");
		Intent next = start();
		assertNull(next);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button declines the update for now.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Clears the latest dialog; otherwise the next wait would stop at once on the old update
		// dialog.
		ShadowDialog.reset();
		waitForNextScreenOrDialog();
		assertEquals(UserLoginActivity.class.getName(),
				nextScreen(mWelcome).getComponent().getClassName());
	}

	@Test
	public void forcedUpdateRefusedClosesTheApp() {
		sServer.state.getJSONObject("version").put("version", "2.1");
		sServer.state.getJSONObject("version").put("force_update", true);
		start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Declining a forced update must close the screen rather than go on.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("您必须升级才能进入应用", lastToast());
		assertTrue(mWelcome.isFinishing());
	}

	@Test
	public void loginChecksTheFieldsThenLogsInAndReachesHome() throws Exception {
		UserLoginActivity screen = open(UserLoginActivity.class, new Intent());
		EditText mobile = (EditText) screen.findViewById(R.id.et_username);
		EditText password = (EditText) screen.findViewById(R.id.et_password);
		// With both fields empty, the account is checked first; filling only the mobile then
		// brings the password toast.
		click(screen.findViewById(R.id.btn_login));
		assertEquals("请输入账号信息", lastToast());
		mobile.setText("13800000001");
		click(screen.findViewById(R.id.btn_login));
		assertEquals("请输入密码", lastToast());

		// The server rejects 654321, so the screen shows the error toast and no login is stored in
		// the application.
		password.setText("654321");
		click(screen.findViewById(R.id.btn_login));
		idleUntil(() -> "密码错误".equals(lastToast()));
		assertNull(CyleRioApplication.getInstance().getUserLogin());

		// 123456 is accepted, which starts HomeActivity and saves the login.
		password.setText("123456");
		click(screen.findViewById(R.id.btn_login));
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(),
				nextScreen(screen).getComponent().getClassName());
		UserLogin saved = (UserLogin) PrefersUtil.getInstance().getObject(screen, "UserLogin");
		// The saved token must be the one held by the first user in the server's state.
		assertEquals(sServer.list("users").getJSONObject(0).getString("token"), saved.getToken());
		assertNotNull(CyleRioApplication.getInstance().getUserLogin());
	}
}
