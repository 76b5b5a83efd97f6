/*
 * Adds nothing to NoScrollGridView beyond the two-argument constructor that layout inflation
 * calls, so it keeps the grid's full-height measuring.
 */
package com.cylerio.foreman.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.cylerio.foreman.view.widget.NoScrollGridView;

/**
 * 放在ScrollView里的GridView，与 {@link NoScrollGridView} 相同：高度撑开显示全部项。
 */
public class GridViewForScrollView extends NoScrollGridView {

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
