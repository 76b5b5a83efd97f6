// Stand-in for ShareSDK's ShareSDK: hands out one Platform object per name (SinaWeibo,
// TencentWeibo, WechatMoments) within one application, null for any other name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 分享入口
 */
public class ShareSDK {
	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();
	private static Context sAppContext;
	private static boolean sRemoveCookieOnAuthorize;

	/** 本替身无需初始化 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Context appContext = context.getApplicationContext();
		// The platforms keep their authorization in the application's preferences.
		if (appContext != sAppContext) {
			sPlatforms.clear();
			sAppContext = appContext;
		}
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(appContext);
			} else if (TencentWeibo.NAME.equals(name)) {
				platform = new TencentWeibo(appContext);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(appContext);
			} else {
				return null;
			}
			sPlatforms.put(name, platform);
		}
		return platform;
	}

	/** 授权时是否清除网页登录的cookie；本替身没有网页登录 */
	public static void removeCookieOnAuthorize(boolean remove) {
		sRemoveCookieOnAuthorize = remove;
	}
}
