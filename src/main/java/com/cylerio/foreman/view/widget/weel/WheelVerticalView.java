package com.cylerio.foreman.view.widget.weel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cylerio.foreman.R;
import com.cylerio.foreman.view.widget.weel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮：条目自上而下排列，当前项画在中间两条分隔线之间。
 * Item views come from the adapter, are laid out in a private vertical LinearLayout and drawn
 * from there.
 */
public class WheelVerticalView extends AbstractWheel {

	/** 放置可见条目的布局，不加入界面，只用于测量和绘制 */
	private LinearLayout mItemsLayout;
	/** 上次构建时第一个条目相对当前项的偏移 */
	private int mFirstItemOffset;
	private int mItemHeight;
	private Paint mLinePaint;
	/** 可复用的条目View和空条目View */
	private List<View> mCachedItemViews = new LinkedList<View>();
	private List<View> mCachedEmptyViews = new LinkedList<View>();

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);

		mLinePaint = new Paint();
		mLinePaint.setColor(context.getResources().getColor(R.color.wheel_divider));
		mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Views of the previous adapter are not reused for the new one.
	 */
	@Override
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mItemsLayout.removeAllViews();
		mCachedItemViews.clear();
		mCachedEmptyViews.clear();
		super.setViewAdapter(viewAdapter);
	}

	/**
	 * Fills the items layout with the visible items around the current one, plus one more on each
	 * side for dragging, and measures it to the given width.
	 */
	private void buildItems(int width) {
		// The views of the last build are handed back to the adapter to be refilled.
		for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
			View child = mItemsLayout.getChildAt(i);
			if (Boolean.TRUE.equals(child.getTag(R.id.tag_wheel_empty_item))) {
				mCachedEmptyViews.add(child);
			} else {
				mCachedItemViews.add(child);
			}
		}
		mItemsLayout.removeAllViews();
		if (mViewAdapter == null) {
			mItemHeight = 0;
			return;
		}
		int half = mVisibleItems / 2 + 1;
		mFirstItemOffset = -half;
		for (int i = -half; i <= half; i++) {
			int index = getRealIndex(mCurrentItem + i);
			View itemView;
			if (index >= 0) {
				itemView = mViewAdapter.getItem(index, pollCachedView(mCachedItemViews), mItemsLayout);
				itemView.setTag(R.id.tag_wheel_empty_item, Boolean.FALSE);
			} else {
				itemView = mViewAdapter.getEmptyItem(pollCachedView(mCachedEmptyViews), mItemsLayout);
				itemView.setTag(R.id.tag_wheel_empty_item, Boolean.TRUE);
			}
			mItemsLayout.addView(itemView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		mItemsLayout.measure(
				MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
		mItemHeight = mItemsLayout.getChildCount() > 0
				? mItemsLayout.getChildAt(0).getMeasuredHeight() : 0;
	}

	private View pollCachedView(List<View> cachedViews) {
		return cachedViews.isEmpty() ? null : cachedViews.remove(0);
	}

	@Override
	protected int getItemDimension() {
		return mItemHeight;
	}

	@Override
	protected float getMotionEventPosition(MotionEvent event) {
		return event.getY();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		buildItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : width);
		int desiredWidth = mItemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
		int desiredHeight = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
				resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		buildItems(getWidth());
		int centerY = getHeight() / 2;
		if (mItemHeight > 0) {
			canvas.save();
			canvas.clipRect(0, 0, getWidth(), getHeight());
			// The current item's centre sits on the wheel's centre line, moved by the drag.
			int top = centerY - mItemHeight / 2 + mFirstItemOffset * mItemHeight + mScrollingOffset;
			canvas.translate(0, top);
			mItemsLayout.draw(canvas);
			canvas.restore();
		}
		int half = mItemHeight / 2;
		canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
		canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);
	}
}
