/*
 * Pager adapter that shows one full-page photo for each XgImage in the list given at construction.
 * Each page is inflated on demand, loaded through ImageLoader with shared default options, and
 * added to the container. destroyItem removes it again. The page object is the view itself, so
 * isViewFromObject is an identity check.
 */
package com.cylerio.foreman.view.adapter.design;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.design.XgImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class XgImageBrowseViewPagerAdapter extends PagerAdapter {

	private ArrayList<XgImage> mList;

	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions mOptions;

	public XgImageBrowseViewPagerAdapter(Context mContext,
			ArrayList<XgImage> mList) {
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = mList;
		mOptions = ImageLoaderOptions.optionsDefaultImage;
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		View view = mLayoutInflater.inflate(
				R.layout.item_xg_image_browse_viewpager, container, false);
		ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		XgImage image = mList.get(position);
		ImageLoader.getInstance().displayImage(image.getImage().getImg_path(),
				ivPhoto, mOptions);
		// -1 for width and height is LayoutParams.MATCH_PARENT, so each page fills the pager.
		container.addView(view, -1, -1);
		return view;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
