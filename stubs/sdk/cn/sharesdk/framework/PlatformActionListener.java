// Stand-in for ShareSDK's PlatformActionListener: told how a platform's action (authorize, user
// info, share) ended.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作结果回调
 */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
