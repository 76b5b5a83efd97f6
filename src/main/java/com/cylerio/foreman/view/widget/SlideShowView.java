/*
 * Fetches home page ads once when the view is built, shows each ad as an image page in a
 * ViewPager, and adds one dot per page. The list mAds is shared by the pager adapter, the dots and
 * the slide timer, and showAds replaces it and rebuilds the dots. The timer is a self-reposting
 * Runnable on a Handler bound to the thread that builds the view. It is started on attach, or when
 * new ads arrive while the view is attached, and removed on detach, so it runs only while the view
 * is in a window and holds more than one ad.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.AdsItem;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.common.GetAdsTask;
import com.cylerio.foreman.util.LoggerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：自己取首页广告（GetAdsTask），每条广告一页，下面的圆点标出当前页，
 * 多于一页时每隔SLIDE_INTERVAL毫秒自动翻到下一页（最后一页之后回到第一页）。
 */
public class SlideShowView extends FrameLayout {

    private static final String TAG = SlideShowView.class.getSimpleName();

    /** 自动翻页的间隔（毫秒） */
    private static final int SLIDE_INTERVAL = 5000;

    private ViewPager mViewPager;

    private LinearLayout mLlDots;

    private List<AdsItem> mAds = new ArrayList<AdsItem>();

    private Handler mHandler = new Handler();

    private Runnable mSlideRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 ads, page 2 gives (2 + 1) % 3 = 0.
            // The runnable is only posted when there are at least two ads.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAds.size());
            // Reposting itself keeps the pages turning until removeCallbacks is called.
            mHandler.postDelayed(this, SLIDE_INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_slide_show, this);
        mViewPager = (ViewPager) findViewById(R.id.vp_slide_show);
        mLlDots = (LinearLayout) findViewById(R.id.ll_slide_show_dots);
        mViewPager.setAdapter(mPagerAdapter);
        // This runs for swipes and for timer turns alike, so the dots follow the shown page in
        // both cases.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        // The request starts from the constructor, so each instance fetches its ads once; nothing
        // in this view fetches them again.
        httpRequestAds();
    }

    private void httpRequestAds() {
        GetAdsTask task = new GetAdsTask();
        task.setBeanClass(AdsItem.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new IHttpResponseHandler<List<AdsItem>>() {

            @Override
            public void onSuccess(int status, List<AdsItem> ads) {
                LoggerUtil.d(TAG, "onSuccess ads = " + ads);
                // A null list leaves the previous ads and dots as they are.
                if (ads != null) {
                    showAds(ads);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
            }

            @Override
            public void onError(int statusCode, String content) {
                // 取不到广告时轮播图留空，不打扰首页
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " content = " + content);
            }

            @Override
            public void onDataError(int status, String error) {
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = " + error);
            }
        });
        task.doGet(getContext());
    }

    private void showAds(List<AdsItem> ads) {
        mAds = ads;
        mPagerAdapter.notifyDataSetChanged();
        mLlDots.removeAllViews();
        for (int i = 0; i < mAds.size(); i++) {
            View dot = new View(getContext());
            int size = getResources().getDimensionPixelSize(R.dimen.slide_show_dot_size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side leaves one full dot size between neighbours: 8 px
            // dots get 4 px margins, which gives 8 px gaps.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setBackgroundResource(R.drawable.btn_viewpager_dot);
            mLlDots.addView(dot, params);
        }
        // Lights the dot for the page the pager shows now, which may not be page 0 after a reload.
        updateDots(mViewPager.getCurrentItem());
        // Any earlier timer is removed first so a reload cannot leave two timers queued; with no
        // window token the view is detached, and onAttachedToWindow starts the timer later.
        mHandler.removeCallbacks(mSlideRunnable);
        if (mAds.size() > 1 && getWindowToken() != null) {
            mHandler.postDelayed(mSlideRunnable, SLIDE_INTERVAL);
        }
    }

    /**
     * 当前页的圆点亮（enabled），其余的暗
     */
    private void updateDots(int position) {
        for (int i = 0; i < mLlDots.getChildCount(); i++) {
            mLlDots.getChildAt(i).setEnabled(i == position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed before posting so repeated attaches do not queue extra timers.
        mHandler.removeCallbacks(mSlideRunnable);
        if (mAds.size() > 1) {
            mHandler.postDelayed(mSlideRunnable, SLIDE_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer turns pages and no longer holds the view in the
        // Handler's queue.
        mHandler.removeCallbacks(mSlideRunnable);
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An ad without an image object gets an empty url.
            String url = mAds.get(position).getImage() == null ? ""
                    : mAds.get(position).getImage().getImg_path();
            ImageLoader.getInstance().displayImage(url, imageView,
                    ImageLoaderOptions.getDefaultImageOption());
            // Added here and removed in destroyItem, so the container holds only the pages the
            // pager currently keeps.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
}
