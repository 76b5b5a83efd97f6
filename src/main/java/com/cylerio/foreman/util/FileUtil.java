/*
 * Reads a whole text file from assets into a String, or null on failure.
 */
package com.cylerio.foreman.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();

	/**
	 * 读取 assets 下的文本文件（UTF-8）
	 * 
	 * @param context
	 * @param fileName assets 下的文件名
	 * @return 文件内容，读取失败时为 null
	 */
	public static String getFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getResources().getAssets().open(fileName);
			// Bytes are collected first and decoded once as UTF-8, so a multi-byte character split
			// across two reads stays whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			LoggerUtil.e(TAG, "getFromAssets " + fileName + " : " + e);
			return null;
		} finally {
			// in stays null when open failed, so there is nothing to close.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
