package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标题、文字和右边箭头的一行，文字只读。
 * It is {@link CommonTextEditArrowsView} as it is (title, info, right image, arrow click flag),
 * under the name that the forms use.
 */
public class CommonTextArrowsView extends CommonTextEditArrowsView {

    public CommonTextArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
