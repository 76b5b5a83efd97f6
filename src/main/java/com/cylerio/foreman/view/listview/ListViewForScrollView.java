/*
 * Adds nothing to NoScrollListView beyond the two-argument constructor that layout inflation
 * calls, so it keeps the list's full-height measuring.
 */
package com.cylerio.foreman.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.cylerio.foreman.view.widget.NoScrollListView;

/**
 * 放在ScrollView里的ListView，与 {@link NoScrollListView} 相同：高度撑开显示全部项。
 */
public class ListViewForScrollView extends NoScrollListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
