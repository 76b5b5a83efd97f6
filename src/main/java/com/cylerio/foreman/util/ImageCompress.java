/*
 * Shrinks an image before upload. Files up to MAX_FILE_SIZE come back unchanged. Larger ones are
 * decoded at a power-of-two sample so the long side is at most MAX_SIDE, then saved as JPEG into
 * the picture cache folder; any decode or save failure returns the original file.
 */
package com.cylerio.foreman.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylerio.foreman.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class ImageCompress {
	private static final String TAG = ImageCompress.class.getSimpleName();

	/** 不超过这个大小（字节）的图片不压缩，直接上传原图 */
	private static final long MAX_FILE_SIZE = 200 * 1024;
	/** 压缩后长边不超过的像素 */
	private static final int MAX_SIDE = 1280;
	private static final int JPEG_QUALITY = 80;

	/**
	 * 把 path 的图片按长边缩到 MAX_SIDE 以内、JPEG 质量 80 另存到图片缓存目录，返回新文件；
	 * 原图不大或无法解码、保存时返回原文件
	 */
	public static File scal(String path) {
		File original = new File(path);
		// A missing file has length 0, so it is also returned as is.
		if (original.length() <= MAX_FILE_SIZE) {
			return original;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// For 4000x3000: 4000 > 1280 gives 2, then 2000 gives 4, then 1000 stops, so the decode is
		// 1000x750. An undecodable file has side -1 and keeps sample 1.
		while (side / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			LoggerUtil.e(TAG, "scal decode failed " + path);
			return original;
		}
		File dir = new File(Constants.CacheFolder.PICTURE);
		dir.mkdirs();
		// The millisecond prefix keeps repeated compressions of the same source from overwriting
		// each other.
		File out = new File(dir, "compress_" + System.currentTimeMillis() + "_"
				+ original.getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos)) {
				LoggerUtil.e(TAG, "scal compress failed " + path);
				return original;
			}
			return out;
		} catch (IOException e) {
			LoggerUtil.e(TAG, "scal save failed " + e);
			return original;
		} finally {
			// The bitmap is recycled on every path after it was decoded, including failed saves.
			bitmap.recycle();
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
