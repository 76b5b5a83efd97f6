// Stand-in for the Baidu map SDK's MapStatusUpdate: carries the MapStatus that a map is to take.
package com.baidu.mapapi.map;

/**
 * 地图状态的变更
 */
public class MapStatusUpdate {
	final MapStatus mMapStatus;

	MapStatusUpdate(MapStatus mapStatus) {
		mMapStatus = mapStatus;
	}
}
