/*
 * Gathers independent helpers: an 11-digit mobile number check, a timestamped jpg path in the
 * picture cache, ShareSDK sharing with an optional confirm dialog, a dial shortcut, the installed
 * version name, rounding of money strings, and half-width to full-width conversion. Apart from the
 * compiled pattern the methods keep no state, and they can be called in any order.
 */
package com.cylerio.foreman.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.bean.common.Share;

import java.io.File;
import java.math.BigDecimal;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 常用工具：手机号校验、拍照路径、分享、版本号、金额格式等
 */
public class Util {
	private static final String TAG = Util.class.getSimpleName();

	/**
	 * 11位、1开头、第二位3-9的手机号
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobileNO(String mobile) {
		// matches requires the whole string to fit, e.g. 13812345678 passes while 12812345678 or
		// any 12-digit number fails; a null mobile throws.
		return MOBILE_PATTERN.matcher(mobile).matches();
	}

	/**
	 * 在图片缓存目录下生成一个新的 jpg 路径（文件本身不创建），存储卡不可用或目录建不了时返回 null
	 */
	public static String createImagePath(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			LoggerUtil.e(TAG, "createImagePath external storage not mounted");
			return null;
		}
		File dir = new File(Constants.CacheFolder.PICTURE);
		// exists is checked first so that an existing folder, for which mkdirs returns false, is
		// not treated as a failure.
		if (!dir.exists() && !dir.mkdirs()) {
			LoggerUtil.e(TAG, "createImagePath mkdirs failed " + dir);
			return null;
		}
		return new File(dir, System.currentTimeMillis() + ".jpg")
				.getAbsolutePath();
	}

	/**
	 * 分享到 share 指定的平台
	 * 
	 * @param silent true 时直接分享；false 时先弹框显示分享内容，确认后再分享
	 */
	public static void showShare(boolean silent, Context context, Share share) {
		// initSDK runs on every call, before the platform is looked up by the name the Share
		// carries.
		ShareSDK.initSDK(context);
		final Platform platform = ShareSDK.getPlatform(context,
				share.getPlatformName());
		platform.setPlatformActionListener(share.getPlatformActionListener());
		final Platform.ShareParams params = new Platform.ShareParams();
		params.setText(share.getText());
		params.setImagePath(share.getImagePath());
		// In silent mode the share starts at once; otherwise platform and params are captured as
		// finals for the dialog's positive button, and cancel only closes the dialog.
		if (silent) {
			platform.share(params);
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.txt_share_action)
				.setMessage(share.getText())
				.setPositiveButton(R.string.txt_share_action,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								platform.share(params);
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * 打开系统拨号界面
	 */
	public static void callPhone(Context context, String phone) {
		AndroidUtil.callSystemDialAction(context, phone);
	}

	/**
	 * 当前安装包的版本名，取不到时为空字符串
	 */
	public static String getCurrentVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LoggerUtil.e(TAG, "getCurrentVersionName " + e);
			return "";
		}
	}

	/**
	 * 金额保留 scale 位小数（四舍五入），例如 ("1234.5", 2) 得到 "1234.50"
	 */
	public static String formatMoney(String money, int scale) {
		// new BigDecimal throws NumberFormatException on non-numeric text; toPlainString avoids
		// exponent form, e.g. ("2.345", 2) gives "2.35".
		return new BigDecimal(money).setScale(scale, BigDecimal.ROUND_HALF_UP)
				.toPlainString();
	}

	/**
	 * 半角转全角：空格变为全角空格，其余可见 ASCII 字符加 65248
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// 65248 is 0xFEE0, the offset from printable ASCII to the Unicode full-width
				// forms, e.g. 'A' (65) becomes U+FF21.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
