/*
 * Supplies image cells for a grid and loads each image's thumbnail into one. Every cell is sized
 * once in the constructor from the screen width and the column count. The result is a wide cell
 * for a single column and a square cell otherwise.
 */
package com.cylerio.foreman.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SolutionCaseImageGridViewAdapter extends CommonBaseAdapter<Image> {
    private DisplayImageOptions mOptions;
    private ViewHolder mViewHolder;
    private int mIvWidth, mIvHeight;

    /**
     * The context must be an Activity, since it is cast to read the screen width. Cell width is
     * (screen width − dip2px((column − 1) * 8 + 120)) / column, using integer division. With
     * column 3, dip2px receives 136; if that returns 408 on a 1080-pixel screen, each cell is
     * (1080 − 408) / 3 = 224.
     */
    public SolutionCaseImageGridViewAdapter(Context context, int column) {
        super(context);
        mIvWidth = (DensityUtil.getScreenWidth((Activity) context) - DensityUtil.dip2px(
                context, (column - 1) * 8 + 120))
                / column;
        // One column gives a cell half as tall as it is wide; more columns give a square.
        if (1 == column) {
            mIvHeight = mIvWidth / 2;
        } else {
            mIvHeight = mIvWidth;
        }
        mOptions = ImageLoaderOptions.getDisplayImageOptions(R.drawable.bg_photo_default, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Image atlas = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.imgView);
            // Layout params are set only on inflation, which is enough because every cell of this
            // adapter has the same size.
            mViewHolder.ivPhoto.setLayoutParams(new AbsListView.LayoutParams(mIvWidth, mIvHeight));
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(atlas.getThumb_path(), mViewHolder.ivPhoto, mOptions);
        return convertView;
    }

    static class ViewHolder {
        private ImageView ivPhoto;
    }
}
