/*
 * Wraps one inflated row view, stores itself in that view's tag, and caches children found by id
 * in a SparseArray so each id is looked up once per row. The setters return the holder so that
 * calls can be chained.
 */
package com.cylerio.foreman.view.adapter.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.foreman.util.ImageLoaderUriUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用ViewHolder：持有条目View，按id缓存查找过的子View。
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ViewHolder(ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		// Storing the holder in the tag is what lets get recover it from a recycled convertView.
		mConvertView.setTag(this);
	}

	/**
	 * 取得条目的ViewHolder：convertView为空时新建布局，否则复用其中保存的ViewHolder
	 */
	public static ViewHolder get(View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(parent, layoutId);
		}
		// Assumes the convertView was created here with the same layout id; a view whose tag is
		// something else fails the cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过id取得子View
	 */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A missing id is cached as null, and because get then returns null again, the lookup
			// repeats on the next call.
			mViews.put(viewId, view);
		}
		return view;
	}

	/**
	 * 为ImageView设置图片资源
	 */
	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = (ImageView) getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 为ImageView显示本地图片
	 *
	 * @param path 图片文件的完整路径
	 */
	public ViewHolder setImageByUrl(int viewId, String path) {
		ImageLoader.getInstance().displayImage(ImageLoaderUriUtils.getUriFromLocalFile(path),
				(ImageView) getView(viewId));
		return this;
	}

}
