package com.cylerio.foreman.util;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 把本地路径转成 universal-image-loader 能识别的 Uri
 */
public class ImageLoaderUriUtils {

	/**
	 * 例如 /storage/a.jpg 变成 file:///storage/a.jpg
	 */
	public static String getUriFromLocalFile(String path) {
		return ImageDownloader.Scheme.FILE.wrap(path);
	}
}
