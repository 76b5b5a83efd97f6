/*
 * Holds one shared list of activities added through addActivity. exit finishes every listed
 * activity and empties the list.
 */
package com.cylerio.foreman.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，退出应用时逐个关闭
 */
public class ExitAppUtil {

	private static ExitAppUtil mInstance;

	private List<Activity> mActivityList = new LinkedList<Activity>();

	private ExitAppUtil() {
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls still get a single instance.
	 */
	public static synchronized ExitAppUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ExitAppUtil();
		}
		return mInstance;
	}

	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	public void delActivity(Activity activity) {
		mActivityList.remove(activity);
	}

	public List<Activity> getActivityList() {
		// Returns the live list, not a copy.
		return mActivityList;
	}

	/**
	 * 关闭所有记录的Activity；列表复制后再关闭，因为各个Activity在onDestroy里会把自己移除
	 */
	public void exit() {
		List<Activity> activities = new LinkedList<Activity>(mActivityList);
		for (Activity activity : activities) {
			activity.finish();
		}
		mActivityList.clear();
	}
}
