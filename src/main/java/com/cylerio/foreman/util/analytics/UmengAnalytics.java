/*
 * Supplies one lazily created instance of the analytics interface that only logs page starts, page
 * ends and event ids through LoggerUtil, so nothing is recorded except what debug mode prints.
 */
package com.cylerio.foreman.util.analytics;

import android.content.Context;

import com.cylerio.foreman.util.LoggerUtil;

/**
 * 友盟统计。统计 SDK 不在本工程中，页面进出和事件只写日志；事件id见 Constants.UmengEvent。
 */
public class UmengAnalytics implements BaseAnalytics<String> {
	private static final String TAG = UmengAnalytics.class.getSimpleName();

	private static UmengAnalytics mInstance;

	private UmengAnalytics() {
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized UmengAnalytics getInstance() {
		if (mInstance == null) {
			mInstance = new UmengAnalytics();
		}
		return mInstance;
	}

	/** 页面开始（onResume） */
	@Override
	public void addAnalytics(Context context) {
		LoggerUtil.d(TAG, "addAnalytics " + context.getClass().getSimpleName());
	}

	/** 页面结束（onPause） */
	@Override
	public void removeAnalytics(Context context) {
		LoggerUtil.d(TAG, "removeAnalytics " + context.getClass().getSimpleName());
	}

	@Override
	public void onEvent(Context context, String eventId) {
		LoggerUtil.d(TAG, "onEvent " + eventId);
	}
}
