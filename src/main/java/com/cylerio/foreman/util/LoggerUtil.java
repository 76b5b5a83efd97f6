/*
 * Sends debug, info and error messages to android.util.Log only while AppConfig.DEBUG_MODE is
 * true, so in other builds every call does nothing.
 */
package com.cylerio.foreman.util;

import android.util.Log;

import com.cylerio.foreman.config.AppConfig;

/**
 * 日志工具，只在 AppConfig.DEBUG_MODE 打开时输出到 android.util.Log
 */
public class LoggerUtil {

	public static void d(String tag, String msg) {
		if (AppConfig.DEBUG_MODE) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (AppConfig.DEBUG_MODE) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (AppConfig.DEBUG_MODE) {
			Log.e(tag, msg);
		}
	}
}
