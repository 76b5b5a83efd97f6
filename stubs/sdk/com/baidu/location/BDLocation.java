// Stand-in for the Baidu location SDK's BDLocation: one location fix, its latitude and longitude.
package com.baidu.location;

/**
 * 一次定位结果
 */
public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;

	BDLocation(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
