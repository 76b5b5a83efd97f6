// Stand-in for the Baidu map SDK's BaiduMap: keeps the map type, status, overlays and info window
// given to it, and has its MapView show the marker icons and the info window's view.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView mMapView;
	private int mMapType = MAP_TYPE_NORMAL;
	private MapStatus mMapStatus;
	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
	private InfoWindow mInfoWindow;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public void setMapType(int mapType) {
		mMapType = mapType;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mMapStatus = update.mMapStatus;
	}

	/** 标注显示在地图中央，即调用方设置的地图中心点 */
	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
		if (options instanceof MarkerOptions) {
			MarkerOptions marker = (MarkerOptions) options;
			ImageView icon = new ImageView(mMapView.getContext());
			if (marker.mIcon != null) {
				icon.setImageResource(marker.mIcon.mResId);
			}
			mMapView.showAtCentre(icon, 0);
		}
	}

	/** 同一时间只显示一个信息窗口 */
	public void showInfoWindow(InfoWindow infoWindow) {
		if (mInfoWindow != null) {
			mMapView.removeView(mInfoWindow.mView);
		}
		mInfoWindow = infoWindow;
		mMapView.showAtCentre(infoWindow.mView, infoWindow.mYOffset);
	}
}
