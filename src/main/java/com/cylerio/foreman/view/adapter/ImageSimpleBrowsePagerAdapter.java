/*
 * Builds one page per image URL, loading each into an ImageView with the default display options,
 * and removes the page view when the pager drops it. A tap on an image finishes the Activity set
 * through setCurrentActivity and does nothing until one is set.
 */
package com.cylerio.foreman.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片浏览的ViewPager适配器：每页显示一张图片，点击图片关闭当前浏览界面。
 * The caller's list is kept as-is rather than copied.
 */
public class ImageSimpleBrowsePagerAdapter extends PagerAdapter {

	private List<String> mImageUrlList;
	private LayoutInflater mLayoutInflater;
	private Activity mCurrentActivity;

	public ImageSimpleBrowsePagerAdapter(Context context, List<String> imageUrlList) {
		mLayoutInflater = LayoutInflater.from(context);
		mImageUrlList = imageUrlList;
	}

	/**
	 * 设置点击图片时关闭的界面
	 */
	public void setCurrentActivity(Activity activity) {
		mCurrentActivity = activity;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching, so that addView below can add it with full-size params.
		View view = mLayoutInflater.inflate(R.layout.item_image_simple_browse, container, false);
		ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		ImageLoader.getInstance().displayImage(mImageUrlList.get(position), ivPhoto,
				ImageLoaderOptions.optionsDefaultImage);
		ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentActivity != null) {
					mCurrentActivity.finish();
				}
			}
		});
		// The returned view doubles as the pager's key object, which isViewFromObject matches by
		// identity.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public int getCount() {
		return mImageUrlList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
