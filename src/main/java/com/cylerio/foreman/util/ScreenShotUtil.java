/*
 * Writes a Bitmap as a PNG named share_ plus the current milliseconds into the picture cache
 * folder and returns its absolute path, or null when writing fails.
 */
package com.cylerio.foreman.util;

import android.graphics.Bitmap;

import com.cylerio.foreman.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片保存成文件，供分享使用
 */
public class ScreenShotUtil {
	private static final String TAG = ScreenShotUtil.class.getSimpleName();

	/**
	 * 以 PNG 保存到图片缓存目录
	 * 
	 * @return 文件路径，保存失败时为 null
	 */
	public static String savePic(Bitmap bitmap) {
		File dir = new File(Constants.CacheFolder.PICTURE);
		// The mkdirs result is not checked; if the folder still does not exist, the stream
		// constructor throws and the method returns null.
		dir.mkdirs();
		File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LoggerUtil.e(TAG, "savePic " + e);
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
