// Stand-in for the Baidu location SDK's LocationClient: on start() it reports, once, the location
// given by the system properties foreman.latitude and foreman.longitude to the registered
// BDLocationListeners, posted on the main looper. With either property unset it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端
 */
public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption;
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
		final String latitude = System.getProperty("foreman.latitude");
		final String longitude = System.getProperty("foreman.longitude");
		if (latitude == null || longitude == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A client stopped before the fix arrives reports nothing.
				if (!mStarted) {
					return;
				}
				BDLocation location = new BDLocation(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}
}
