/*
 * Holds fixed app settings as static constants: build flags, the app name, user-agent strings,
 * relative storage paths and paging defaults. The user agent is the one value built on each call.
 */
package com.cylerio.foreman.config;

import com.cylerio.foreman.app.CyleRioApplication;

public class AppConfig {
	public static final boolean DEBUG_MODE = false;

	public final static String APP_NAME = "hz_foreman";

	public static final boolean ENABLE_CRASH_UPLOAD = true;

	/**
	 * Version is read on every call, giving e.g. "cylerio;gongzhang;<version>;android-phone";
	 * the application instance must already exist.
	 */
	public static String getHttpUserAgent() {
		return "cylerio;gongzhang;"
				+ CyleRioApplication.getInstance().getVersion() + ";"
				+ "android-phone";
	}

	public static final String VERSION_BUILD = "2.0";
	/**
	 * Same layout as getHttpUserAgent() but with a fixed version, so it works before any
	 * application instance exists.
	 */
	public static final String HTTP_DEAULT_USER_AGENT = "cylerio;gongzhang;1.0.1;android-phone";
	public static final String CACHE_xPATH = "/files/";

	public static final String UPDATE_APK_SAVE_PATH = "/base//udpate/";
	public static final String PICTURE_PATH = "/base//image/";
	public static final String LOG_PATH = "/base//log/";

	public static final String FILE_ROOT_URL = "/base/";

	/**
	 * Paging starts at page 1, not 0, and asks for 10 items per page.
	 */
	public static final int DEFAULT_START_PAGE = 1;
	public static final int DEFAULT_ONE_PAGE_COUNT = 10;
}
