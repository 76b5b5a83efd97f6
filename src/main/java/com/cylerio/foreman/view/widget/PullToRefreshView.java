/*
 * Adds pull-to-refresh and pull-to-load to one scrollable child by scrolling this FrameLayout
 * itself: a negative scrollY reveals the header and a positive one reveals the footer.
 * onInterceptTouchEvent watches each gesture and takes it once decidePull sees a drag past the
 * touch slop toward an edge the content cannot scroll past. onTouchEvent then follows the finger
 * with resistance, and on release it either starts a refresh or springs back. Both handlers share
 * mDownY and mPullState. While mRefreshing is set, all touches are ignored.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.util.LoggerUtil;

/**
 * 下拉刷新的容器，包住一个可滚动的内容（如ScrollView），在布局里写它唯一的子View。
 * Pulling down while the content is at its top and letting go past the header's height shows
 * "正在刷新..." and calls {@link OnPullToRefreshListener#onRefresh()}; the header stays until
 * {@link #onHeaderRefreshComplete()}. With loading more on, pulling up at the bottom past the
 * footer's height calls {@link OnPullToRefreshListener#onLoadMore()} and the footer springs back.
 */
public class PullToRefreshView extends FrameLayout {

    private static final String TAG = PullToRefreshView.class.getSimpleName();

    /** 拉动的阻力：手指移动的距离除以它 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Direction of the current gesture. It is reset on each down event and on release.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View mContentView;
    private TextView mHeaderHintView;
    private ProgressBar mHeaderProgressBar;
    private TextView mFooterHintView;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mTouchSlop;

    private float mDownY;
    private int mPullState = PULL_NONE;
    /**
     * True from startRefresh until onHeaderRefreshComplete. While it is set, both touch handlers
     * return false, so the content gets every touch.
     */
    private boolean mRefreshing = false;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private OnPullToRefreshListener mOnPullToRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
        mFooterHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_footer_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header and footer are added, so the content stays child 0.
        mContentView = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The header lies just above the top edge and the footer just below the bottom edge;
        // scrolling this view brings them in.
        View headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        mHeaderHintView = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint);
        mHeaderProgressBar = (ProgressBar) headerView
                .findViewById(R.id.pull_to_refresh_header_progressbar);
        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mHeaderHeight, Gravity.TOP);
        headerParams.topMargin = -mHeaderHeight;
        addView(headerView, headerParams);

        View footerView = inflater.inflate(R.layout.pull_to_refresh_footer, this, false);
        mFooterHintView = (TextView) footerView.findViewById(R.id.pull_to_refresh_footer_hint);
        LayoutParams footerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mFooterHeight, Gravity.BOTTOM);
        footerParams.bottomMargin = -mFooterHeight;
        addView(footerView, footerParams);
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener l) {
        mOnPullToRefreshListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        // This must be called after each onRefresh, because until then the header stays open and
        // touches are ignored.
        scrollTo(0, 0);
        mHeaderProgressBar.setVisibility(View.GONE);
        mHeaderHintView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The start point is recorded here as well, because once this method takes the
            // gesture, onTouchEvent never sees its down event.
            mDownY = ev.getRawY();
            mPullState = PULL_NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            // Returns true once a direction is decided, which sends the rest of the gesture to
            // onTouchEvent.
            return decidePull(ev.getRawY() - mDownY);
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getRawY();
            mPullState = PULL_NONE;
            return true;
        case MotionEvent.ACTION_MOVE:
            // Resistance: a 180 px finger move gives an offset of 100 px.
            float offset = (ev.getRawY() - mDownY) / OFFSET_RADIO;
            if (mPullState == PULL_NONE) {
                // The first moves only decide the direction, and scrolling starts on the next
                // move.
                decidePull(ev.getRawY() - mDownY);
            } else if (mPullState == PULL_DOWN) {
                // Clamped at 0, so dragging back past the start point cannot scroll the other way.
                // An offset of 100 scrolls to -100, and with a 60 px header this shows the ready
                // hint.
                scrollTo(0, -(int) Math.max(0, offset));
                mHeaderHintView.setText(-getScrollY() > mHeaderHeight
                        ? R.string.pull_to_refresh_header_hint_ready
                        : R.string.pull_to_refresh_header_hint_normal);
            } else {
                // Mirrors the pull-down case: an offset of -80 scrolls to 80, and 0 is the floor.
                scrollTo(0, (int) Math.max(0, -offset));
                mFooterHintView.setText(getScrollY() > mFooterHeight
                        ? R.string.pull_to_refresh_footer_hint_ready
                        : R.string.pull_to_refresh_footer_hint_normal);
            }
            return true;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            return true;
        default:
            // On release or cancel, a pull-down past the header height starts a refresh and leaves
            // the header open, and any other ending springs back.
            if (mPullState == PULL_DOWN && -getScrollY() > mHeaderHeight) {
                startRefresh();
            } else {
                // Read before scrollTo resets scrollY, and onLoadMore runs only after the footer
                // has sprung back.
                boolean loadMore = mPullState == PULL_UP && getScrollY() > mFooterHeight;
                scrollTo(0, 0);
                mHeaderHintView.setText(R.string.pull_to_refresh_header_hint_normal);
                mFooterHintView.setText(R.string.pull_to_refresh_footer_hint_normal);
                if (loadMore && mOnPullToRefreshListener != null) {
                    mOnPullToRefreshListener.onLoadMore();
                }
            }
            mPullState = PULL_NONE;
            return true;
        }
    }

    /**
     * A drag past the touch slop starts a pull when the content cannot scroll further that way.
     */
    private boolean decidePull(float dy) {
        // canScrollVertically(-1) being false means the content is at its top, and
        // canScrollVertically(1) being false means it is at its bottom. This method never resets
        // the state to PULL_NONE, so once a direction is set it keeps returning true.
        if (dy > mTouchSlop && mEnablePullRefresh && !mContentView.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
        } else if (dy < -mTouchSlop && mEnablePullLoad && !mContentView.canScrollVertically(1)) {
            mPullState = PULL_UP;
        }
        return mPullState != PULL_NONE;
    }

    private void startRefresh() {
        LoggerUtil.d(TAG, "startRefresh");
        mRefreshing = true;
        scrollTo(0, -mHeaderHeight);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        mHeaderHintView.setText(R.string.pull_to_refresh_header_hint_loading);
        if (mOnPullToRefreshListener != null) {
            mOnPullToRefreshListener.onRefresh();
        }
    }

    /**
     * 下拉刷新、上拉加载更多的监听
     */
    public interface OnPullToRefreshListener {
        /**
         * Called once for each release past the header, after which the view stays in the
         * refreshing state until onHeaderRefreshComplete.
         */
        public void onRefresh();

        /**
         * Called after the footer has sprung back. No loading state is kept, so the next pull can
         * trigger it again right away.
         */
        public void onLoadMore();
    }

}
