/*
 * A RelativeLayout that inflates its own layout and shows a featured design: a photo, a design
 * name, a like count and a designer name. Every constructor calls initViews, so the child views
 * are looked up before updateViewByAdsData can run. That method fills the photo from the ad's
 * image and the texts from the ad's blueprint. Without a blueprint it hides the three texts, and a
 * later call with a blueprint makes them visible again.
 */
package com.cylerio.foreman.view.advertise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.design.Ads;
import com.cylerio.foreman.http.bean.design.Blueprint;
import com.cylerio.foreman.http.bean.user.Designer;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StrongestDesignBar extends RelativeLayout {

	private ImageView mIvStrongestPhoto;
	private TextView mTvDesigner;
	private TextView mTvDesignName;
	private TextView mTvLikedCount;

	public StrongestDesignBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public StrongestDesignBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public StrongestDesignBar(Context context) {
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
		View rootLayout = inflater.inflate(R.layout.widget_strongest_design_bar,
				this);
		mIvStrongestPhoto = (ImageView) rootLayout
				.findViewById(R.id.iv_strongest_photo);
		mTvDesignName = (TextView) rootLayout.findViewById(R.id.tv_design_name);
		mTvLikedCount = (TextView) rootLayout.findViewById(R.id.tv_liked_count);
		mTvDesigner = (TextView) rootLayout.findViewById(R.id.tv_designer);
	}

	/**
	 * 使用Ads实例来为StrongestDesignBar填充数据
	 * 
	 * @param ads
	 */
	public void updateViewByAdsData(Ads ads) {
		// A null ad changes nothing, so the bar keeps showing its previous content.
		if (ads != null) {
			Image mImage = ads.getImage();
			if(mImage!=null){
				// Loads the thumbnail path rather than the full image path.
				ImageLoader.getInstance().displayImage(mImage.getThumb_path(),
						mIvStrongestPhoto, ImageLoaderOptions.optionsDefaultImage);
			}else{
				mIvStrongestPhoto
				.setImageResource(R.drawable.bg_photo_default);
			}
			
			Blueprint mBlueprint = ads.getBlueprint();
			if (mBlueprint!=null) {
				// Visibility is set again here because an earlier call without a blueprint may
				// have hidden these views.
				mTvLikedCount.setVisibility(View.VISIBLE);
				mTvDesignName.setVisibility(View.VISIBLE);
				mTvDesigner.setVisibility(View.VISIBLE);
				// The like sum sits between a fixed prefix and suffix; for example, a sum of 12 is
				// shown as the prefix, 12, then the suffix.
				mTvLikedCount.setText("喜欢的客户："+mBlueprint.getLike_sum()+"人");
				mTvDesignName.setText(mBlueprint.getName());
				Designer mDesigner = mBlueprint.getDesigner();
				// Without a designer, the designer text stays visible and keeps its earlier value.
				if(mDesigner!=null){
					mTvDesigner.setText(mDesigner.getName());
				}
			} else {
				// 没有蓝图数据，隐藏文字信息
				mTvLikedCount.setVisibility(View.GONE);
				mTvDesignName.setVisibility(View.GONE);
				mTvDesigner.setVisibility(View.GONE);
			}
		}
	}
}
