/*
 * Compound RelativeLayout that inflates widget_top_search_bar into itself and exposes a single
 * behaviour: the caller's click listener is attached to the ll_search_bar container, so the whole
 * bar acts as one tap target rather than as an editable field.
 */
package com.cylerio.foreman.view.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cylerio.foreman.R;

public class TopSearchBar extends RelativeLayout {

    private ViewGroup mSearchBar;

    public TopSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public TopSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopSearchBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.widget_top_search_bar, this);
        mSearchBar = (ViewGroup) rootView.findViewById(R.id.ll_search_bar);
    }

    /**
     * Valid only after construction has found the container; a new call replaces the earlier
     * listener, and passing null removes it.
     */
    public void setSearchBarOnClickListener(OnClickListener onClickListener) {
        mSearchBar.setOnClickListener(onClickListener);
    }

}
