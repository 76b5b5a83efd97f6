/*
 * Callback handed the share data as a map from each Platform to a String-keyed value map.
 */
package com.cylerio.foreman.util.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
