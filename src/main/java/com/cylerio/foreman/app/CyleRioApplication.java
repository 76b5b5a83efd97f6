/*
 * Application subclass that sets up shared services once when the process starts and then serves
 * as an in-memory store reached from anywhere through getInstance(). onCreate publishes the
 * instance first. It then initializes PrefersUtil, the global ImageLoader and a LocationClient
 * whose listener copies each location fix into mCurLat and mCurLon. Login, user, dictionary and
 * city data live only in fields that screens fill through the setters, so they are null until set
 * and are lost when the process dies.
 */
package com.cylerio.foreman.app;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.PrefersUtil;
import com.cylerio.foreman.util.Util;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * 应用入口：启动时初始化 PrefersUtil、ImageLoader 和百度定位，并在内存中保存登录信息、用户资料、
 * 基础数据、城市数据和最近一次定位到的经纬度。
 */
public class CyleRioApplication extends Application {
	private static final String TAG = CyleRioApplication.class.getSimpleName();

	/**
	 * Assigned in onCreate, so getInstance() returns null if it is called before the Application
	 * has been created.
	 */
	private static CyleRioApplication mInstance;

	/** 全应用共用的定位客户端，各界面自己设置参数、start/stop */
	public LocationClient mLocationClient;

	private UserLogin mUserLogin;
	private User mUser;
	private DictionaryOption mDictionaryOption;
	/** 开通城市 */
	private List<BaseCityOption> mBaseCityOptins;
	/** 所有城市 */
	private List<BaseCityOption> mAllCityOptins;
	/** 最近一次定位的纬度、经度，没有定位过时为 0 */
	private double mCurLat;
	private double mCurLon;

	public static CyleRioApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Published before the other init steps, so anything those steps reach can already call
		// getInstance().
		mInstance = this;
		PrefersUtil.init(this);
		initImageLoader();
		// The client is created but not started here, so the listener below only receives fixes
		// after some screen starts it.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is ignored, which keeps the previous coordinates instead of
				// overwriting them.
				if (location == null) {
					return;
				}
				mCurLat = location.getLatitude();
				mCurLon = location.getLongitude();
				LoggerUtil.d(TAG, "onReceiveLocation lat = " + mCurLat
						+ " lon = " + mCurLon);
			}
		});
	}

	private void initImageLoader() {
		// Loader threads run at priority NORM_PRIORITY - 2 = 3. Disk cache files are named by the
		// MD5 of the URI, and the disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
		// LIFO loads the newest request first. Memory holds one size per image. Calls that pass no
		// options fall back to optionsDefaultImage.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(
						ImageLoaderOptions.optionsDefaultImage).build();
		// Must run before any displayImage call elsewhere, because the singleton ImageLoader
		// refuses to work until it has been initialized.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 安装包的版本名，例如 2.0
	 */
	public String getVersion() {
		return Util.getCurrentVersionName(this);
	}

	public UserLogin getUserLogin() {
		return mUserLogin;
	}

	public void setUserLogin(UserLogin userLogin) {
		mUserLogin = userLogin;
	}

	/**
	 * 有登录信息即为已登录
	 */
	public boolean isLogin() {
		// Only checks the field, so setUserLogin(null) logs the user out in memory without
		// touching saved preferences.
		return mUserLogin != null;
	}

	public User getUser_2() {
		return mUser;
	}

	public void setUser(User user) {
		mUser = user;
	}

	public DictionaryOption getDictionaryOption() {
		return mDictionaryOption;
	}

	public void setDictionaryOption(DictionaryOption dictionaryOption) {
		mDictionaryOption = dictionaryOption;
	}

	public List<BaseCityOption> getBaseCityOptins() {
		return mBaseCityOptins;
	}

	public void setBaseCityOptins(List<BaseCityOption> baseCityOptins) {
		mBaseCityOptins = baseCityOptins;
	}

	public List<BaseCityOption> getmAllCityOptins() {
		return mAllCityOptins;
	}

	public void setmAllCityOptins(List<BaseCityOption> allCityOptins) {
		mAllCityOptins = allCityOptins;
	}

	/**
	 * Returns 0 until the first non-null fix arrives, and the same holds for getCur_lon.
	 */
	public double getCur_lat() {
		return mCurLat;
	}

	public double getCur_lon() {
		return mCurLon;
	}
}
