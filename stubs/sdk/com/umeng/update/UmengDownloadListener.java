// Stand-in for Umeng update's UmengDownloadListener: the type of the download listener the app
// clears with setDownloadListener(null); the stand-in downloads nothing, so it has no methods.
package com.umeng.update;

/**
 * 下载回调
 */
public interface UmengDownloadListener {
}
