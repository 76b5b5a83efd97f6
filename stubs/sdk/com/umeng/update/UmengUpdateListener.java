// Stand-in for Umeng update's UmengUpdateListener: receives the result of an update check
// (0 an update was found, 1 none, 3 time out).
package com.umeng.update;

/**
 * 更新检查结果回调
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
