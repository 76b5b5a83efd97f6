package com.cylerio.foreman;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in for a test class and points the app's requests at it.
 */
public abstract class ServerTestCase {

	protected static ApiServer sServer;

	@BeforeClass
	public static void startServer() throws IOException {
		sServer = new ApiServer(0);
		System.setProperty("foreman.server", sServer.url());
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop();
		System.clearProperty("foreman.server");
	}

	/**
	 * Leaves the app as a login of the seeded foreman does: the login with its token, the base
	 * options and the cities.
	 */
	protected static UserLogin login() {
		JSONObject user = sServer.list("users").getJSONObject(0);
		user.put("token", "test-token");
		UserLogin login = new UserLogin();
		login.setId(user.getIntValue("id"));
		login.setToken("test-token");
		CyleRioApplication app = CyleRioApplication.getInstance();
		app.setUserLogin(login);
		app.setDictionaryOption(JSON.parseObject(
				sServer.state.getString("base_options"), DictionaryOption.class));
		app.setmAllCityOptins(JSON.parseArray(sServer.list("cities").toJSONString(),
				BaseCityOption.class));
		app.setBaseCityOptins(app.getmAllCityOptins());
		return login;
	}

	/** Starts a screen as its caller does, and lets its first requests answer. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets the requests in flight answer. */
	protected static void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks and lets the requests that the click started answer. */
	protected static void click(View view) {
		assertTrue(view.performClick());
		settle();
	}

	/** The screen that the activity started last, or null. */
	protected static Intent nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Idles the main looper, where the answers arrive, until the condition holds. */
	protected static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
