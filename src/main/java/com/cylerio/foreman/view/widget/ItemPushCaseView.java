/*
 * Inflates a push-list row into itself and fills it through one of two setItemInfo overloads: one
 * for design schemes with a picture count, and one for showcases with budget, area and stage. The
 * show type only decides whether the picture-count label is visible. The showcase overload never
 * sets the count text, so it pairs with show type 0.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 推送列表的一行：左边缩略图，右边三行文字。用于设计方案和施工案例。
 * Show type 1 (the default) marks a design scheme and shows its picture count on the thumbnail;
 * show type 0 marks a showcase and hides the count.
 */
public class ItemPushCaseView extends LinearLayout {

    private ImageView mIvImage;
    private TextView mTvImageCount;
    private TextView mTvTitle;
    private TextView mTvSubtitle;
    private TextView mTvInfo;

    public ItemPushCaseView(Context context) {
        // A row built without a type is a design-scheme row.
        this(context, 1);
    }

    public ItemPushCaseView(Context context, int showType) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_push_case_view, this);
        mIvImage = (ImageView) rootView.findViewById(R.id.iv_push_case_image);
        mTvImageCount = (TextView) rootView.findViewById(R.id.tv_push_case_image_count);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_push_case_title);
        mTvSubtitle = (TextView) rootView.findViewById(R.id.tv_push_case_subtitle);
        mTvInfo = (TextView) rootView.findViewById(R.id.tv_push_case_info);
        setShowType(showType);
    }

    /**
     * 1：设计方案，显示图片张数；0：施工案例，不显示
     */
    public void setShowType(int showType) {
        // Only 1 shows the count, and 0 or any other value hides it.
        mTvImageCount.setVisibility(showType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设计方案：名称、小区、图片张数、风格和户型
     */
    public void setItemInfo(String imageUrl, String name, String communityName, int imageCount,
            String styleAndType) {
        displayImage(imageUrl);
        mTvTitle.setText(name);
        mTvSubtitle.setText(communityName);
        mTvInfo.setText(styleAndType);
        // The count is formatted into txt_push_case_image_count, so an imageCount of 12 fills its
        // placeholder with 12.
        mTvImageCount.setText(getResources().getString(R.string.txt_push_case_image_count,
                imageCount));
    }

    /**
     * 施工案例：小区、风格、预算（万元）、装修方式、面积（㎡）、施工阶段
     */
    public void setItemInfo(String imageUrl, String communityName, String roomStyleName,
            float budget, String renovationWay, float area, String nodeName) {
        displayImage(imageUrl);
        mTvTitle.setText(communityName);
        // Area and budget go through String.valueOf, so 120.5f prints as "120.5" and 15f prints as
        // "15.0".
        mTvSubtitle.setText(getResources().getString(R.string.txt_push_case_case_subtitle,
                roomStyleName, String.valueOf(area), renovationWay));
        mTvInfo.setText(getResources().getString(R.string.txt_push_case_case_info,
                String.valueOf(budget), nodeName));
    }

    /**
     * Both overloads load the thumbnail through Universal Image Loader with the default image
     * options.
     */
    private void displayImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, mIvImage,
                ImageLoaderOptions.getDefaultImageOption());
    }

}
