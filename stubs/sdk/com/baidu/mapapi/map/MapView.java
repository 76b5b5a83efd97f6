// Stand-in for the Baidu map SDK's MapView: a plain view that keeps the markers and info windows
// given to its BaiduMap and shows them at its centre, over a plain background.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

/**
 * 地图视图。自带的子视图依次为：地图底图、标志、缩放控件、比例尺（调用方按此顺序隐藏和移除它们）。
 */
public class MapView extends FrameLayout {
	private final BaiduMap mBaiduMap;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View ground = new View(context);
		ground.setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		addView(ground, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(new ImageView(context));
		addView(new ZoomControls(context));
		addView(new View(context));
		mBaiduMap = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return mBaiduMap;
	}

	/** 在视图中央显示一个标注或信息窗口 */
	void showAtCentre(View view, int yOffset) {
		view.setTranslationY(yOffset);
		addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
