package com.cylerio.foreman.view.widget.weel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cylerio.foreman.view.widget.weel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮基类：持有数据源、当前项、可见条目数和是否循环，并处理拖动切换当前项。
 * Subclasses lay out and draw the item views along their own direction.
 */
public abstract class AbstractWheel extends View {

	/** 默认可见条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	protected WheelViewAdapter mViewAdapter;
	protected int mCurrentItem = 0;
	protected int mVisibleItems = DEF_VISIBLE_ITEMS;
	protected boolean mIsCyclic = false;

	/** 拖动中未满一项的偏移量，沿滚动方向回到前一项为正 */
	protected int mScrollingOffset;
	private float mLastTouchPosition;

	private List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();

	/** The adapter's changes redraw the wheel. */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置数据源。The current index is kept, so callers set it again for the new data.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * 设置是否循环滚动：循环时第一项之前接着最后一项
	 */
	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		invalidate();
	}

	/**
	 * 设置可见条目数
	 */
	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置当前项。Out of range, the index wraps round on a cyclic wheel and is ignored otherwise; a
	 * different index notifies the changed listeners.
	 */
	public void setCurrentItem(int index) {
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mViewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!mIsCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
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

	/**
	 * @return 一个条目在滚动方向上的尺寸(像素)
	 */
	protected abstract int getItemDimension();

	/**
	 * @return 触摸点在滚动方向上的坐标
	 */
	protected abstract float getMotionEventPosition(MotionEvent event);

	/**
	 * 取下标对应的数据下标：循环时回绕，非循环时超出范围返回-1
	 */
	protected int getRealIndex(int index) {
		int count = mViewAdapter.getItemsCount();
		if (index >= 0 && index < count) {
			return index;
		}
		if (mIsCyclic && count > 0) {
			return ((index % count) + count) % count;
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mViewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastTouchPosition = getMotionEventPosition(event);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float position = getMotionEventPosition(event);
			doScroll((int) (position - mLastTouchPosition));
			mLastTouchPosition = position;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The wheel settles on the current item.
			mScrollingOffset = 0;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Moving by half an item or more steps to the neighbouring item. A wheel that is not cyclic
	 * stops at its first and last item.
	 */
	private void doScroll(int delta) {
		int itemDimension = getItemDimension();
		int count = mViewAdapter.getItemsCount();
		if (itemDimension <= 0 || count == 0) {
			return;
		}
		mScrollingOffset += delta;
		int steps = Math.round((float) mScrollingOffset / itemDimension);
		int newItem = mCurrentItem - steps;
		if (!mIsCyclic) {
			if (newItem < 0) {
				newItem = 0;
				steps = mCurrentItem;
			} else if (newItem >= count) {
				newItem = count - 1;
				steps = mCurrentItem - newItem;
			}
		}
		mScrollingOffset -= steps * itemDimension;
		if (!mIsCyclic && ((newItem == 0 && mScrollingOffset > 0)
				|| (newItem == count - 1 && mScrollingOffset < 0))) {
			mScrollingOffset = 0;
		}
		setCurrentItem(newItem);
		invalidate();
	}
}
