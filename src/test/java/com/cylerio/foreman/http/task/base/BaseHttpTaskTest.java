/*
 * Drives the login and startup HTTP tasks through BaseHttpTask against the test server held by
 * ServerTestCase, and checks both the parsed beans and the error paths. Each test builds a task,
 * sets the bean class to parse into (with TYPE_ARRAY for lists), and hands it to post or get. It
 * then reads the Result's data, dataError, errorCode and error fields. A login stored on the
 * application is what later calls carry as their token, so logout clears it after every test.
 */
package com.cylerio.foreman.http.task.base;

import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.VersionInfo;
import com.cylerio.foreman.http.bean.user.UserAuditStatus;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.http.task.common.GetAllCityTask;
import com.cylerio.foreman.http.task.common.GetDesignerBaseOptionsTask;
import com.cylerio.foreman.http.task.common.GetOpenCityTask;
import com.cylerio.foreman.http.task.common.GetVersion;
import com.cylerio.foreman.http.task.user.GetUserStatusTask;
import com.cylerio.foreman.http.task.user.UserLoginTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tasks of the start and login, run through BaseHttpTask against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpTaskTest extends ServerTestCase {

	/**
	 * Logs in the first seeded phone number with the given password and returns the parsed
	 * UserLogin, which is null when the server refuses; it does not store the login on the
	 * application.
	 */
	private UserLogin login(String password) {
		UserLoginTask task = new UserLoginTask("13800000001", password);
		task.setBeanClass(UserLogin.class);
		return post(task).data;
	}

	@After
	public void logout() {
		// Clearing the stored login keeps a token set by one test out of the next test's requests.
		CyleRioApplication.getInstance().setUserLogin(null);
	}

	@Test
	public void loginAnswersTheTokenThatLaterCallsCarry() {
		UserLogin login = login("123456");
		// The token must be exactly the one held by the first seeded user on the server.
		assertEquals(sServer.list("users").getJSONObject(0).getString("token"), login.getToken());

		// The status task carries a token only once the login is stored on the application;
		// compare callWithoutTokenReachesOnDataError.
		CyleRioApplication.getInstance().setUserLogin(login);
		GetUserStatusTask task = new GetUserStatusTask();
		task.setBeanClass(UserAuditStatus.class);
		UserAuditStatus status = post(task).data;
		assertEquals(3, status.getState());
		assertEquals(1, status.getAuth());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() {
		UserLoginTask task = new UserLoginTask("13800000001", "654321");
		task.setBeanClass(UserLogin.class);
		Result<UserLogin> result = post(task);
		assertNull(result.data);
		// When the server refuses with a message, dataError is set and the server's text is passed
		// through as error, with no bean.
		assertTrue(result.dataError);
		assertEquals("密码错误", result.error);
	}

	@Test
	public void callWithoutTokenReachesOnDataError() {
		GetUserStatusTask task = new GetUserStatusTask();
		task.setBeanClass(UserAuditStatus.class);
		Result<UserAuditStatus> result = post(task);
		assertTrue(result.dataError);
		// Without a stored login the server answers 401, which still counts as a data error rather
		// than a connection failure.
		assertEquals(Integer.valueOf(401), result.errorCode);
		assertEquals("请重新登录", result.error);
	}

	@Test
	public void objectsAndArraysAreParsedIntoBeans() {
		GetVersion version = new GetVersion();
		version.setBeanClass(VersionInfo.class);
		assertEquals("2.0", get(version).data.getVersion());

		GetDesignerBaseOptionsTask options = new GetDesignerBaseOptionsTask();
		options.setBeanClass(DictionaryOption.class);
		assertEquals("全包", post(options).data.getServices().get(0).getName());

		GetAllCityTask all = new GetAllCityTask();
		// TYPE_ARRAY makes the task parse a JSON array into a List of BaseCityOption instead of a
		// single object, and nested sublevel lists are parsed too.
		all.setBeanClass(BaseCityOption.class, BaseHttpTask.TYPE_ARRAY);
		List<BaseCityOption> cities = get(all).data;
		assertEquals(2, cities.size());
		assertEquals("杭州市", cities.get(0).getSublevel().get(0).getName());

		GetOpenCityTask open = new GetOpenCityTask();
		open.setBeanClass(BaseCityOption.class, BaseHttpTask.TYPE_ARRAY);
		assertEquals(1, get(open).data.size());
	}

	@Test
	public void unreachableServerReachesOnError() {
		// The server address comes from the foreman.server property, and port 1 on loopback gives
		// no server to connect to.
		String server = System.getProperty("foreman.server");
		System.setProperty("foreman.server", "http://127.0.0.1:1");
		try {
			GetVersion task = new GetVersion();
			task.setBeanClass(VersionInfo.class);
			Result<VersionInfo> result = get(task);
			// A connection failure takes the onError path, where dataError stays false while an
			// error code is still set, unlike a refusal from the server.
			assertTrue(!result.dataError && result.errorCode != null);
			assertEquals("不能连接到网络", result.error);
		} finally {
			// Restoring the property in finally keeps later tests pointed at the test server even
			// when an assertion fails.
			System.setProperty("foreman.server", server);
		}
	}
}
