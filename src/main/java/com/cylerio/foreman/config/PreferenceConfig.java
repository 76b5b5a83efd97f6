/*
 * Stores and reads the last login phone number in a private SharedPreferences file named by
 * AppConfig.APP_NAME.
 */
package com.cylerio.foreman.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在本地的登录配置：上次登录的手机号
 */
public class PreferenceConfig {

	private static final String KEY_USERNAME = "username";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(AppConfig.APP_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 上次登录的手机号，没有时为 null
	 */
	public static String getUsername(Context context) {
		return getPreferences(context).getString(KEY_USERNAME, null);
	}

	public static void saveUsername(Context context, String username) {
		// commit() writes synchronously and blocks the calling thread until the write ends. A null
		// username removes the key, so getUsername then returns null.
		getPreferences(context).edit().putString(KEY_USERNAME, username)
				.commit();
	}
}
