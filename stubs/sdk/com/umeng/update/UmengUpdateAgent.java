// Stand-in for Umeng update's UmengUpdateAgent. forceUpdate reports an update (status 0) to the
// update listener, since the app calls it only after its own version check found one; update
// compares the installed version name with the latest published one, given by the system property
// foreman.latest.version, and reports an update (0) when that is newer, else none (1). Both are
// posted on the main looper, so a listener set right after the call gets the result.
// showUpdateDialog shows a plain AlertDialog whose two buttons report 5 (update) and 6 (not now)
// to the dialog listener. Nothing downloads.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.cylerio.foreman.R;

/**
 * 自动更新
 */
public class UmengUpdateAgent {
	private static boolean sUpdateOnlyWifi;
	private static boolean sUpdateAutoPopup;
	private static UmengDialogButtonListener sDialogListener;
	private static UmengUpdateListener sUpdateListener;
	private static UmengDownloadListener sDownloadListener;

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
		sUpdateOnlyWifi = updateOnlyWifi;
	}

	public static void setUpdateAutoPopup(boolean updateAutoPopup) {
		sUpdateAutoPopup = updateAutoPopup;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		sDialogListener = listener;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		sDownloadListener = listener;
	}

	/** 本替身的更新对话框没有“忽略此版本”，故没有被忽略的版本 */
	public static boolean isIgnore(Context context, UpdateResponse updateInfo) {
		return false;
	}

	public static void forceUpdate(Context context) {
		report(0, new UpdateResponse());
	}

	public static void update(Context context) {
		String latest = System.getProperty("foreman.latest.version");
		String installed;
		try {
			installed = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			installed = "0";
		}
		if (latest != null && newer(latest, installed)) {
			report(0, new UpdateResponse());
		} else {
			report(1, null);
		}
	}

	/** Whether version a comes after b, number by number: 2.10 after 2.9, 2.0.1 after 2.0. */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private static void report(final int updateStatus, final UpdateResponse updateInfo) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sUpdateListener != null) {
					sUpdateListener.onUpdateReturned(updateStatus, updateInfo);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.umeng_update_title)
				.setMessage(R.string.umeng_update_message)
				.setCancelable(false)
				.setPositiveButton(R.string.umeng_update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						reportButton(5);
					}
				})
				.setNegativeButton(R.string.umeng_update_not_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						reportButton(6);
					}
				})
				.show();
	}

	private static void reportButton(int status) {
		if (sDialogListener != null) {
			sDialogListener.onClick(status);
		}
	}
}
