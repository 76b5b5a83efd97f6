/*
 * Tracks pulls through raw Y deltas in onTouchEvent. While the list sits at the top, the header
 * container's height grows by the finger distance divided by OFFSET_RADIO; while it sits at the
 * bottom, the footer content's bottom margin grows in the same way. On release, a header taller
 * than its normal height starts a refresh and a footer margin past the footer height starts a
 * load; otherwise both go back to zero. mPullRefreshing and mPullLoading guard startRefresh and
 * startLoadMore, so each listener call happens once until the matching complete method clears the
 * flag. The list is its own scroll listener and forwards each callback to the listener the caller
 * sets.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.util.LoggerUtil;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * A header (layout xlistview_header) is always the list's first row, so adapter rows start at
 * position 1; a footer (layout xlistview_footer) shows "查看更多" while loading more is enabled.
 * Pulling the header past its height and letting go, or {@link #onRefresh()}, calls
 * {@link IXListViewListener#onRefresh()} until {@link #onRefreshComplete()}; pulling the footer up,
 * tapping it, or (with auto load more) scrolling to it calls {@link IXListViewListener#onLoadMore()}
 * until {@link #onLoadMoreComplete()}. With auto refresh on, the list refreshes once by itself when
 * it is first shown.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TAG = XListView.class.getSimpleName();

    /** 拉动的阻力：手指移动的距离除以它 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Header and footer share these states: NORMAL shows the pull hint, READY the release hint and
     * LOADING the progress bar.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * The caller's scroll listener, stored here by setOnScrollListener instead of replacing this
     * list as the real listener.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private View mHeaderContainer;
    private View mHeaderContent;
    private TextView mHeaderHintView;
    private ProgressBar mHeaderProgressBar;
    /**
     * Height past which a pull counts as ready, and the height the header is held at while
     * refreshing.
     */
    private int mHeaderViewHeight;

    private View mFooterContent;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgressBar;
    /**
     * Footer margin beyond which releasing a pull starts loading more.
     */
    private int mFooterPullHeight;

    /**
     * -1 marks that no gesture is under way; onTouchEvent then takes the current Y as the
     * baseline, so the first move has a delta of zero.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mAutoRefreshEnable = false;
    private boolean mAutoLoadMoreEnable = false;
    /**
     * Set on the first attach with auto refresh on, so later reattaches do not refresh again.
     */
    private boolean mAutoRefreshDone = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Calls super because this class's own setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        View headerView = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContainer = headerView.findViewById(R.id.xlistview_header_container);
        mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
        mHeaderHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderProgressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        // Read from a dimension rather than measured, so it is known before the first layout.
        mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        // Not selectable, so tapping it reports no item click.
        addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
        mFooterHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgressBar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterPullHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_footer_height);
        // Tapping the footer loads more; startLoadMore ignores taps while a load is running.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        // Loading more stays off until the screen turns it on.
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list listens to its own scrolling for auto load more and passes every call on.
        mScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mFooterContent.setVisibility(View.VISIBLE);
            // Enabling during a load keeps the loading hint instead of resetting it to normal.
            if (!mPullLoading) {
                setFooterState(STATE_NORMAL);
            }
        } else {
            // The margin is reset so a half-pulled footer does not keep its space once hidden.
            setFooterBottomMargin(0);
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /**
     * true：列表第一次显示时自动刷新一次
     */
    public void setAutoRefreshEnable(boolean enable) {
        mAutoRefreshEnable = enable;
    }

    /**
     * true：滚动到底部时自动加载更多
     */
    public void setAutoLoadMoreEnable(boolean enable) {
        mAutoLoadMoreEnable = enable;
    }

    /**
     * 显示刷新头部并通知监听者刷新
     */
    public void onRefresh() {
        startRefresh();
    }

    /**
     * 回到列表顶部并刷新（列表第一次显示时的自动刷新也走这里）
     */
    public void onLoad() {
        // Scrolls to the top first so the header that opens is in view.
        setSelection(0);
        startRefresh();
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        // Does nothing unless a refresh is running, so a late or repeated call cannot collapse a
        // header the user is pulling.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 加载更多结束，底部回到“查看更多”
     */
    public void onLoadMoreComplete() {
        // Guarded in the same way; the margin is not touched here because a release already reset
        // it before the load began.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoRefreshEnable && !mAutoRefreshDone) {
            mAutoRefreshDone = true;
            // Posted so the screen has set its listener and adapter by then.
            post(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive when the finger moves down. For example, a 90 px move with OFFSET_RADIO 1.8
            // opens the header by 50 px.
            final float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The getHeaderVisibleHeight() > 0 test also lets an open header shrink when the
            // finger moves back up, and setHeaderVisibleHeight clamps the height at 0.
            if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                    && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                // At the top: pulling down opens the header.
                setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY
                        : STATE_NORMAL);
                // Keeps the list at its first row so the growing header is not scrolled away.
                setSelection(0);
            } else if (mEnablePullLoad && !mPullLoading
                    && getLastVisiblePosition() == getCount() - 1
                    && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                // At the bottom: pulling up lifts the footer.
                setFooterBottomMargin(getFooterBottomMargin() - (int) (deltaY / OFFSET_RADIO));
                // deltaY is negative when the finger moves up, so subtracting it raises the
                // margin: a 36 px move up adds 20 px. The footer becomes ready once the margin
                // passes mFooterPullHeight.
                setFooterState(getFooterBottomMargin() > mFooterPullHeight ? STATE_READY
                        : STATE_NORMAL);
            }
            break;
        // Every action other than down and move, such as up or cancel, ends the gesture: the
        // baseline resets and both ends settle.
        default:
            mLastY = -1;
            if (!mPullRefreshing && getHeaderVisibleHeight() > 0) {
                // A release past the full height starts a refresh, which holds the header open at
                // mHeaderViewHeight; a shorter pull closes the header.
                if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderViewHeight) {
                    startRefresh();
                } else {
                    setHeaderVisibleHeight(0);
                    setHeaderState(STATE_NORMAL);
                }
            }
            if (getFooterBottomMargin() > 0) {
                // Decided before the margin is reset, because this test reads the margin.
                boolean loadMore = mEnablePullLoad && getFooterBottomMargin() > mFooterPullHeight;
                setFooterBottomMargin(0);
                if (loadMore) {
                    startLoadMore();
                } else if (!mPullLoading) {
                    setFooterState(STATE_NORMAL);
                }
            }
            break;
        }
        // The event always goes on to ListView, so normal scrolling and item taps keep working
        // during pulls.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The load more footer is the first footer; once it is on screen the next page is asked for.
        int footerPosition = totalItemCount - getFooterViewsCount();
        // With one header, ten rows and the footer, totalItemCount is 12 and footerPosition is 11,
        // so loading starts once position 11 is visible. The footerPosition > header count test
        // needs at least one adapter row, so an empty list does not load by itself.
        if (mAutoLoadMoreEnable && mEnablePullLoad && !mPullLoading && !mPullRefreshing
                && footerPosition > getHeaderViewsCount()
                && firstVisibleItem + visibleItemCount > footerPosition) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        // Returns early so a second trigger during a refresh does not call the listener again.
        if (mPullRefreshing) {
            return;
        }
        LoggerUtil.d(TAG, "startRefresh");
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        // Holds the header fully open while the listener works; onRefreshComplete closes it.
        setHeaderVisibleHeight(mHeaderViewHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        LoggerUtil.d(TAG, "startLoadMore");
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        // The header's visible height is its layout params height, which pulling changes directly.
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // The cast needs the container's parent to give it LinearLayout params; negative heights
        // clamp to 0.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer
                .getLayoutParams();
        lp.height = height < 0 ? 0 : height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_LOADING) {
            mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
        }
    }

    private int getFooterBottomMargin() {
        // The footer content's bottom margin is how far the footer has been pulled up.
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent
                .getLayoutParams();
        lp.bottomMargin = margin < 0 ? 0 : margin;
        mFooterContent.setLayoutParams(lp);
    }

    private void setFooterState(int state) {
        mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mFooterHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mFooterHintView.setText(R.string.xlistview_footer_hint_loading);
        } else {
            mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * 下拉刷新、加载更多的监听
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

}
