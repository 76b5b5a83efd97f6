/*
 * Builds universal-image-loader DisplayImageOptions in which one drawable is shown while loading,
 * for an empty URI and on failure. Every option set goes through getBuilder, which turns on memory
 * and disk caching, EXIF orientation and RGB_565 bitmaps, and chooses a rounded or plain displayer
 * from the radius. The three static constants are prebuilt instances with radius 0.
 */
package com.cylerio.foreman.config;

import android.graphics.Bitmap;

import com.cylerio.foreman.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * universal-image-loader 的显示配置
 */
public class ImageLoaderOptions {

	/** 默认图片：加载中、地址为空、加载失败都显示 bg_photo_default */
	public static final DisplayImageOptions optionsDefaultImage = getDisplayImageOptions(
			R.drawable.bg_photo_default, 0);

	/** 上传图片格子里的“添加图片”：地址为 null 时显示 bg_upload_photo_add */
	public static final DisplayImageOptions optionsUploadPhotoAdd = getDisplayImageOptions(
			R.drawable.bg_upload_photo_add, 0);

	/** 施工现场上传格子里的“拍照”：地址为 null 时显示 bg_upload_photo_taken */
	public static final DisplayImageOptions optionsUploadPhotoTaken = getDisplayImageOptions(
			R.drawable.bg_upload_photo_taken, 0);

	public static DisplayImageOptions getDefaultImageOption() {
		return getDefaultImageOption(true);
	}

	/**
	 * 默认图片的配置
	 * 
	 * @param cacheInMemory 是否缓存到内存（大图列表传 false，只缓存到磁盘）
	 */
	public static DisplayImageOptions getDefaultImageOption(boolean cacheInMemory) {
		// Replaces the cacheInMemory(true) that getBuilder set, so passing false leaves only the
		// disk cache.
		return getBuilder(R.drawable.bg_photo_default, 0)
				.cacheInMemory(cacheInMemory).build();
	}

	/**
	 * @param defaultResId 加载中、地址为空、加载失败时显示的图片
	 * @param cornerRadius 圆角半径（px），0 为不切圆角
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultResId,
			int cornerRadius) {
		return getBuilder(defaultResId, cornerRadius).build();
	}

	private static DisplayImageOptions.Builder getBuilder(int defaultResId,
			int cornerRadius) {
		// RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
		// memory but drops transparency. Only a radius above 0 gives RoundedBitmapDisplayer. For
		// example, 10 rounds the corners by 10 px, while 0 or a negative value gives
		// SimpleBitmapDisplayer.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(cornerRadius > 0 ? new RoundedBitmapDisplayer(
						cornerRadius) : new SimpleBitmapDisplayer());
	}
}
