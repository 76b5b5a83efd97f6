/*
 * Draws the image clipped to a rounded rectangle that covers the whole view, with the corner
 * radius read once from a dimension resource in pixels.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cylerio.foreman.R;

/**
 * 圆角图片：图片按圆角矩形裁剪，圆角半径见 dimen rounded_corners_image_radius。
 */
public class SelectableRoundedCornersImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public SelectableRoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = getResources().getDimension(R.dimen.rounded_corners_image_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the current size, and save and restore
        // keep the clip from reaching anything drawn after this view.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

}
