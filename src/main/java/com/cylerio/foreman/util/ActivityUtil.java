/*
 * Static helpers that build an Intent for a target activity class and start it. Options are
 * extras, a result request, transition animations or the clear-top flag, and the current screen
 * can be finished afterwards; backWithResult sets a result and finishes.
 */
package com.cylerio.foreman.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity 跳转工具。requestCode 小于 0 时用 startActivity，否则用 startActivityForResult。
 */
public class ActivityUtil {

	public static void next(Activity current, Class<?> next) {
		// -1 starts the activity without asking for a result and keeps the current screen open.
		next(current, next, null, -1, false);
	}

	public static void next(Activity current, Class<?> next, Bundle extras,
			int requestCode) {
		next(current, next, extras, requestCode, false);
	}

	/**
	 * @param extras      放进 Intent 的参数，可为 null
	 * @param requestCode 小于 0 表示不需要返回结果
	 * @param isFinish    跳转后是否关闭当前界面
	 */
	public static void next(Activity current, Class<?> next, Bundle extras,
			int requestCode, boolean isFinish) {
		Intent intent = new Intent(current, next);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (requestCode < 0) {
			current.startActivity(intent);
		} else {
			// The result comes back to current's onActivityResult with this code.
			current.startActivityForResult(intent, requestCode);
		}
		if (isFinish) {
			current.finish();
		}
	}

	/**
	 * 带切换动画的跳转
	 * 
	 * @param enterAnim 新界面进入动画
	 * @param exitAnim  当前界面退出动画
	 * @param isFinish  跳转后是否关闭当前界面
	 */
	public static void next(Activity current, Class<?> next, int enterAnim,
			int exitAnim, boolean isFinish) {
		Intent intent = new Intent(current, next);
		current.startActivity(intent);
		// overridePendingTransition has to follow startActivity to apply to this switch.
		current.overridePendingTransition(enterAnim, exitAnim);
		if (isFinish) {
			current.finish();
		}
	}

	/**
	 * 跳转并清掉任务栈中目标界面之上的界面
	 */
	public static void nextActivityWithClearTop(Activity current, Class<?> next) {
		Intent intent = new Intent(current, next);
		// CLEAR_TOP: if the target is already in the task, the screens above it are closed and it
		// comes to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		current.startActivity(intent);
	}

	/**
	 * 设置返回结果并关闭当前界面
	 * 
	 * @param extras 返回的数据，可为 null
	 */
	public static void backWithResult(Activity current, int resultCode,
			Bundle extras) {
		Intent intent = new Intent();
		if (extras != null) {
			intent.putExtras(extras);
		}
		// The intent is always created, so the caller gets a non-null data intent even when extras
		// is null.
		current.setResult(resultCode, intent);
		current.finish();
	}
}
