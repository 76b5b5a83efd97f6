/*
 * Opens the system dialer or SMS composer for a number; FLAG_ACTIVITY_NEW_TASK allows starting
 * them from a non-activity context.
 */
package com.cylerio.foreman.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统功能：拨号、短信
 */
public class AndroidUtil {

	/**
	 * 打开系统拨号界面并填好号码
	 */
	public static void callSystemDialAction(Context context, String mobile) {
		// ACTION_DIAL only fills in the number; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开系统短信界面，收件人为该号码
	 */
	public static void callSystemSmsAction(Context context, String mobile) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ mobile));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
