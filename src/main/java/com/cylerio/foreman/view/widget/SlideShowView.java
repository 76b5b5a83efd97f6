package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页轮播图的位置：首页只在布局里找到它，不给它图片。
 */
public class SlideShowView extends FrameLayout {

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
