/*
 * Callback given each Platform together with its ShareParams, so callers can alter the parameters
 * per platform.
 */
package com.cylerio.foreman.util.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 自定义每个平台具体分享参数的回调接口
 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
