package com.cylerio.foreman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.BaseRequest;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.server.ApiServer;
import com.cylerio.foreman.ui.activity.SelectHousingActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.ExitAppUtil;
import com.cylerio.foreman.view.widget.CommonTextEditArrowsView;
import com.cylerio.foreman.view.widget.timepicker.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
		// a fresh HTTP client: no pooled connection or request of an earlier server goes on
		ReflectionHelpers.setStaticField(BaseRequest.class, "mClient", BaseRequest.newClient());
	}

	/**
	 * Closes the screens that a test left open, so that their timers (the home screen's polling)
	 * and receivers end with the test instead of running into the next one.
	 */
	@After
	public void closeLeftScreens() {
		for (Activity activity : new ArrayList<Activity>(ExitAppUtil.getInstance().getActivityList())) {
			ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performDestroy");
		}
		ExitAppUtil.getInstance().getActivityList().clear();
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

	/**
	 * The view of that id in the last shown dialog that holds it and still shows (a progress
	 * dialog of a request may have shown after it).
	 */
	protected static View dialogView(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View view = dialogs.get(i).findViewById(id);
			if (view != null && dialogs.get(i).isShowing()) {
				return view;
			}
		}
		throw new AssertionError("no dialog shows " + id);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Idles the main looper, where the answers arrive, until the condition holds. */
	protected static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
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

	/** The server's seeded state (seed.json), read afresh. */
	protected static JSONObject seed() throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Puts that state in place of the server's. */
	protected static void replaceState(JSONObject state) {
		sServer.state.clear();
		sServer.state.putAll(state);
	}

	/** Pauses, stops and destroys the screens in turn, passing over the ones already gone. */
	protected static void destroy(List<ActivityController<?>> controllers) {
		for (ActivityController<?> controller : controllers) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
	}

	/** Opens the screen that the activity started last. */
	protected static <T extends Activity> T openNext(Activity from, Class<T> screen) {
		return open(screen, started(from, screen));
	}

	/**
	 * The Intent with which the activity last started that screen. The started screens are kept
	 * app-wide, so earlier ones (the screen itself, a picker) are passed over.
	 */
	protected static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent intent;
		do {
			intent = nextScreen(from);
			assertNotNull(screen.getSimpleName() + " not started", intent);
		} while (!screen.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** A button of the screen's action bar (CommonActionBar). */
	protected static View actionBar(Activity screen, int id) {
		return ((SherlockFragmentActivity) screen).getSupportActionBar().getCustomView()
				.findViewById(id);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of the shown text views under a view, joined by "|". */
	protected static String text(View view) {
		StringBuilder text = new StringBuilder();
		collect(view, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** The text of a CommonTextEditArrowsView. */
	protected static String info(Activity screen, int id) {
		return ((CommonTextEditArrowsView) screen.findViewById(id)).getInfo();
	}

	/** The adapter items of a list, without its header and footer. */
	protected static int items(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static JSONObject last(JSONArray array) {
		return array.getJSONObject(array.size() - 1);
	}

	/** A small picture in the screen's cache directory. */
	protected static File writeImage(Activity screen, String name) throws IOException {
		File file = new File(screen.getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The server keeps the photo at the URL that the record names. */
	protected static void assertUploaded(File photo, String url) throws IOException {
		assertTrue(url, url.startsWith(sServer.url() + "/uploads/"));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
	}

	/**
	 * Answers the ImageSelectActivity that the screen started for a result, as the picker does
	 * with "more": the selected paths under "image_more". The queue also holds the screens that
	 * the earlier ones started for a result; those are passed over.
	 */
	protected static void pickPhotos(Activity screen, String... paths) {
		ShadowActivity.IntentForResult pick;
		do {
			pick = shadowOf(screen).getNextStartedActivityForResult();
			assertNotNull("ImageSelectActivity not started", pick);
		} while (!ImageSelectActivity.class.getName().equals(
				pick.intent.getComponent().getClassName()));
		assertTrue(pick.intent.getBooleanExtra("more", false));
		ArrayList<String> selected = new ArrayList<String>();
		for (String path : paths) {
			selected.add(path);
		}
		Intent data = new Intent();
		data.putExtra("more", true);
		data.putExtra("image_more", selected);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, data);
		settle();
	}

	/**
	 * Searches on the SelectHousingActivity that the form has just started, taps the first housing
	 * found, and hands its result back to the form.
	 */
	protected static void chooseHousing(Activity form, String keyword) {
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(SelectHousingActivity.class.getName(), started.intent.getComponent().getClassName());
		SelectHousingActivity select = open(SelectHousingActivity.class, started.intent);
		((EditText) select.findViewById(R.id.et_keyword)).setText(keyword);
		click(select.findViewById(R.id.btn_search));
		ListView found = (ListView) select.findViewById(R.id.lv_housing);
		idleUntil(() -> found.getAdapter().getCount() > 0);
		found.performItemClick(null, 0, 0);
		idleUntil(select::isFinishing);
		shadowOf(form).receiveResult(started.intent, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());
	}

	/** Turns the item wheel of the dialog in front to index and confirms. */
	protected static void pickItem(int index) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.wl_list)).setCurrentItem(index);
		click(dialog.findViewById(R.id.btn_ensure));
	}

	/** What a task reported. */
	protected static class Result<T> implements IHttpResponseHandler<T> {
		public T data;
		public Integer errorCode;
		public String error;
		public boolean dataError;
		boolean finished;

		public void onStart() {
		}

		public void onError(int code, String errorInfo) {
			errorCode = code;
			error = errorInfo;
		}

		public void onDataError(int code, String errorInfo) {
			dataError = true;
			onError(code, errorInfo);
		}

		public void onSuccess(int status, T data) {
			this.data = data;
		}

		public void onFinish() {
			finished = true;
		}
	}

	/** Gets the task and waits until it has reported. */
	protected static <T> Result<T> get(BaseHttpTask<T> task) {
		Result<T> result = new Result<T>();
		task.setCallBack(result);
		task.doGet(CyleRioApplication.getInstance());
		idleUntil(() -> result.finished);
		return result;
	}

	/** Posts the task and waits until it has reported. */
	protected static <T> Result<T> post(BaseHttpTask<T> task) {
		Result<T> result = new Result<T>();
		task.setCallBack(result);
		task.doPost(CyleRioApplication.getInstance());
		idleUntil(() -> result.finished);
		return result;
	}
}
