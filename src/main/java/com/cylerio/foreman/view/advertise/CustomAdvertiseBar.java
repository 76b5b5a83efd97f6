/*
 * A RelativeLayout that inflates its own layout into itself and shows one advertisement image. All
 * three constructors go through initViews, so the image view exists whichever one XML inflation or
 * code uses. updateViewByAdsData loads the ad image's path and falls back to a default drawable
 * when the ad has no image.
 */
package com.cylerio.foreman.view.advertise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.design.Ads;
import com.cylerio.foreman.util.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomAdvertiseBar extends RelativeLayout {

	private static final String TAG = CustomAdvertiseBar.class.getSimpleName();

	private ImageView mIvCustomAdPhoto;

	public CustomAdvertiseBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CustomAdvertiseBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CustomAdvertiseBar(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * 初始化布局内容
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With this as root, the layout's children are attached to this bar, and the returned view
		// is the bar itself.
		View rootLayout = inflater.inflate(R.layout.widget_custom_advertise_bar,
				this);
		mIvCustomAdPhoto = (ImageView) rootLayout
				.findViewById(R.id.iv_custom_ad_photo);
	}

	/**
	 * 使用Ads实例来为CustomAdvertiseBar填充数据
	 * 
	 * @param ads
	 */
	public void updateViewByAdsData(Ads ads) {
		LoggerUtil.d(TAG, "updateViewByAdsData Ads = " + ads);
		// A null ad leaves whatever image is already shown unchanged.
		if (ads != null) {
			Image image = ads.getImage();
			if (image != null) {
				ImageLoader.getInstance().displayImage(
						image.getImg_path(), mIvCustomAdPhoto,
						ImageLoaderOptions.getDefaultImageOption());
			} else {
				mIvCustomAdPhoto.setImageResource(R.drawable.bg_photo_default);
			}
		}
	}
}
