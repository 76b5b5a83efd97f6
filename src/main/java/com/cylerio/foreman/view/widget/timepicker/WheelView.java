package com.cylerio.foreman.view.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cylerio.foreman.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字滚轮：上下拖动逐项切换当前项，当前项画在中间两条分隔线之间。
 * Items come from a {@link WheelAdapter}; every change of the current item, by dragging or by
 * {@link #setCurrentItem(int)}, is reported to the changed listeners.
 */
public class WheelView extends View {

	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 文字大小(sp) */
	private static final int TEXT_SIZE = 18;

	private WheelAdapter mAdapter;
	private int mCurrentItem = 0;

	private int mItemHeight;
	/** 拖动中未满一项的偏移量，向下为正 */
	private int mScrollingOffset;
	private float mLastTouchY;
	private boolean mIsScrollingPerformed;

	private Paint mItemPaint;
	private Paint mLinePaint;
	private int mCurrentTextColor;
	private int mNormalTextColor;

	private List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				TEXT_SIZE, context.getResources().getDisplayMetrics());
		mItemHeight = (int) (textSize * 2);

		mCurrentTextColor = context.getResources().getColor(R.color.wheel_text_current);
		mNormalTextColor = context.getResources().getColor(R.color.wheel_text_normal);

		mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mItemPaint.setTextSize(textSize);
		mItemPaint.setTextAlign(Paint.Align.CENTER);

		mLinePaint = new Paint();
		mLinePaint.setColor(context.getResources().getColor(R.color.wheel_divider));
		mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, context.getResources().getDisplayMetrics()));
	}

	/**
	 * 设置数据源。The current index is kept, so callers set it again for the new data.
	 */
	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置当前项。An index outside the adapter's range is ignored; a different index notifies the
	 * changed listeners.
	 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
			return;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, mCurrentItem);
			}
			invalidate();
		}
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = mAdapter == null ? 0 : mAdapter.getMaximumLength();
		// Room for the longest item plus one character on each side.
		int width = (int) (mItemPaint.measureText("0") * (maxLength + 2))
				+ getPaddingLeft() + getPaddingRight();
		int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;

		canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);

		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getItemsCount();
		// One extra item on each side fills the gap left while dragging.
		int half = VISIBLE_ITEMS / 2 + 1;
		float textOffset = (mItemPaint.ascent() + mItemPaint.descent()) / 2;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			mItemPaint.setColor(i == 0 ? mCurrentTextColor : mNormalTextColor);
			float y = centerY + i * mItemHeight + mScrollingOffset - textOffset;
			canvas.drawText(text, centerX, y, mItemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsScrollingPerformed) {
				mIsScrollingPerformed = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			int delta = (int) (event.getY() - mLastTouchY);
			mLastTouchY = event.getY();
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The wheel settles on the current item.
			mScrollingOffset = 0;
			invalidate();
			if (mIsScrollingPerformed) {
				mIsScrollingPerformed = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Dragging down by half an item or more moves to the previous item, dragging up to the next
	 * one. At the first and last item the offset stops at zero.
	 */
	private void doScroll(int delta) {
		mScrollingOffset += delta;
		int steps = Math.round((float) mScrollingOffset / mItemHeight);
		int newItem = mCurrentItem - steps;
		int count = mAdapter.getItemsCount();
		if (newItem < 0) {
			newItem = 0;
			steps = mCurrentItem;
		} else if (newItem >= count) {
			newItem = count - 1;
			steps = mCurrentItem - newItem;
		}
		mScrollingOffset -= steps * mItemHeight;
		if ((newItem == 0 && mScrollingOffset > 0)
				|| (newItem == count - 1 && mScrollingOffset < 0)) {
			mScrollingOffset = 0;
		}
		setCurrentItem(newItem);
		invalidate();
	}
}
