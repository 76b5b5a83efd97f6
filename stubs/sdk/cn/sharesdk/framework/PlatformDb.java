// Stand-in for ShareSDK's PlatformDb: a platform's stored authorization, kept in SharedPreferences
// so that it lasts across sessions. The stand-in stores only whether the platform is authorized; it
// learns no user id.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 平台授权信息
 */
public class PlatformDb {
	private static final String KEY_VALID = "valid";
	private static final String KEY_USER_ID = "userId";

	private final SharedPreferences mPreferences;

	PlatformDb(Context context, String platformName) {
		mPreferences = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return mPreferences.getString(KEY_USER_ID, null);
	}

	boolean isValid() {
		return mPreferences.getBoolean(KEY_VALID, false);
	}

	void setValid(boolean valid) {
		mPreferences.edit().putBoolean(KEY_VALID, valid).commit();
	}

	void removeAccount() {
		mPreferences.edit().clear().commit();
	}
}
