// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes a BitmapDescriptor from a drawable resource.
package com.baidu.mapapi.map;

/**
 * 生成覆盖物图标
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
