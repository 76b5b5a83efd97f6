/*
 * Draws a small text badge in the top-right corner of another view. The constructor styles the
 * badge, hides it and places it in a FrameLayout together with the target. That FrameLayout is the
 * target's parent when the parent already is one, and otherwise a new one put in the target's
 * slot.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

/**
 * 红点提示：贴在目标View右上角的小圆点文字，先隐藏，show显示、hide隐藏。
 * When the target's parent is not a FrameLayout, the target is wrapped in one in its place, with
 * its layout params, so the badge can lie over it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setBackgroundResource(R.drawable.badge_bg);
        setTextColor(getResources().getColor(R.color.badge_text));
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int minSize = getResources().getDimensionPixelSize(R.dimen.badge_min_size);
        setMinWidth(minSize);
        setMinHeight(minSize);
        setVisibility(View.GONE);
        applyTo(target);
    }

    /**
     * The target must already be attached to a ViewGroup, because its parent is read and cast
     * here.
     */
    private void applyTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container;
        if (parent instanceof FrameLayout) {
            container = (FrameLayout) parent;
        } else {
            // The index and layout params are read before removeView, so the new container takes
            // the target's exact position and size in the old parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The badge is added after the target, so the FrameLayout draws it above the target.
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

}
