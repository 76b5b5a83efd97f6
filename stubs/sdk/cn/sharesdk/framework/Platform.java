// Stand-in for ShareSDK's Platform: one share platform. authorize, showUser and share mark the
// platform authorized and report completion (onComplete) to its listener, posted on the main
// looper, so a listener set right after the call gets it. Nothing is sent anywhere.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 分享平台
 */
public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String mName;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;
	private boolean mDisableSSO;

	protected Platform(Context context, String name) {
		mName = name;
		mDb = new PlatformDb(context, name);
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public boolean isValid() {
		return mDb.isValid();
	}

	public void removeAccount() {
		mDb.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** true不使用SSO授权，false使用SSO授权 */
	public void SSOSetting(boolean disableSSO) {
		mDisableSSO = disableSSO;
	}

	public void authorize() {
		complete(ACTION_AUTHORIZING);
	}

	/** 获取用户资料，account为null时为已授权用户自己 */
	public void showUser(String account) {
		complete(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		complete(ACTION_SHARE);
	}

	private void complete(final int action) {
		mDb.setValid(true);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onComplete(Platform.this, action, new HashMap<String, Object>());
				}
			}
		});
	}

	/**
	 * 分享参数
	 */
	public static class ShareParams {
		private String mText;
		private String mImagePath;

		public String getText() {
			return mText;
		}

		public void setText(String text) {
			mText = text;
		}

		public String getImagePath() {
			return mImagePath;
		}

		public void setImagePath(String imagePath) {
			mImagePath = imagePath;
		}
	}
}
