// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: wraps a MapStatus into a MapStatusUpdate.
package com.baidu.mapapi.map;

/**
 * 生成地图状态变更
 */
public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
		return new MapStatusUpdate(mapStatus);
	}
}
