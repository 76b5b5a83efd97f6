/*
 * Hosts two recommendation pages in a ViewPager, with two tappable headings and an underline image
 * that slides between them. onCreateView inflates the layout, sets up the action bar, then builds
 * the pager with a RecommendForemanFragment at index 0 and a RecommendyezhuFragment at index 1.
 * Tapping a heading moves the pager. Every page selection, from a tap or a swipe, records
 * pageIndex, slides the underline and recolors the headings once the slide ends. Activity results
 * with RESULT_OK are handed to the page that pageIndex names.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

/**
 * @Description: 推荐业主
 * 
 */

public class RecommendFragment extends BaseFragment implements OnClickListener {

    /**
     * Action bar whose left button finishes the whole host activity rather than just leaving this
     * fragment.
     */
    private CommonActionBar mCommonActionBar;
    private ViewPager mViewpager;
    private TextView foreman, yezhu;// 分别是页卡两个标题
    private FragmentViewPagerAdapter mAdater;
    private ImageView mImageView;// 移动的图片，就是下划线
    /**
     * Pager indices; they must match the order in which the pages are added in initViews.
     */
    private static final int FOREMAN_FRAGMENT = 0;
    private static final int YEZHU_FRAGMENT = 1;
    /**
     * Last selected page, written by onPageSelected and read by onActivityResult; it starts at 0
     * to match the initial item.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recommend_foreman,
                container, false);
        initActionBar(view);
        initViews(view);
        return view;
    }

    private void initActionBar(View view) {
        mCommonActionBar = (CommonActionBar) view
                .findViewById(R.id.common_action_bar);
        mCommonActionBar.setActionBarTitle(R.string.txt_client_mail_message);
        mCommonActionBar.setLeftBtn(R.string.txt_main_index, R.drawable.back,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
    }

    private void initViews(View view) {

        foreman = (TextView) view.findViewById(R.id.foreman);
        yezhu = (TextView) view.findViewById(R.id.yezhu);

        foreman.setOnClickListener(this);
        yezhu.setOnClickListener(this);

        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // The listener is attached before the adapter and the initial item are set, so every later
        // selection passes through it.
        mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

        mFragmentList.add(new RecommendForemanFragment());
        mFragmentList.add(new RecommendyezhuFragment());
        // One empty title per page, keeping the array the same length as the fragment list; the
        // visible labels are the two TextViews.
        String[] titles = new String[] { "", "" };
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        mAdater = new FragmentViewPagerAdapter(getChildFragmentManager(),
                mFragmentList, titles);

        mImageView = (ImageView) view.findViewById(R.id.cursor);
        mViewpager.setAdapter(mAdater);
        mViewpager.setCurrentItem(FOREMAN_FRAGMENT);
    }

    /**
     * 头标点击监听(设置当前显示哪一个fragment)
     * 
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Both taps use a smooth scroll; the resulting page change goes through
        // MyOnPageChangeListener, so the underline and colors update the same way as after a
        // swipe.
        switch (v.getId()) {
        case R.id.yezhu:
            mViewpager.setCurrentItem(YEZHU_FRAGMENT, true);
            break;
        case R.id.foreman:
            mViewpager.setCurrentItem(FOREMAN_FRAGMENT, true);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed results stop here. For example, with the second page selected,
    	// pageIndex is 1 and the result goes to the RecommendyezhuFragment.
    	if (resultCode == Activity.RESULT_OK) {
    		mAdater.getFragments().get(pageIndex).onActivityResult(requestCode, resultCode, data);
		}
    }
    
    /**
     * 页卡直接滑动监听
     */
    private class MyOnPageChangeListener implements OnPageChangeListener {
    	
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(final int page) {
        	// Stored before the animation starts, so a result arriving mid-slide already goes to
        	// the newly selected page.
        	RecommendFragment.this.pageIndex = page;
            Animation animation = null;
            // The underline moves by exactly its own width. Page 0 slides it from +width back to
            // 0, and any other page slides it from 0 to +width. With a 200 px wide cursor,
            // selecting page 1 leaves it 200 px right of its layout position.
            if (page == FOREMAN_FRAGMENT) {// 第一个页卡
                animation = new TranslateAnimation(mImageView.getWidth(), 0, 0,
                        0);
            } else {
                animation = new TranslateAnimation(0, mImageView.getWidth(), 0,
                        0);
            }
            animation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Colors switch only after the 300 ms slide: the selected heading gets
                    // color_ffa300 and the other gets white.
                    switch (page) {
                    case FOREMAN_FRAGMENT:
                        foreman.setTextColor(getResources().getColor(
                                R.color.color_ffa300));
                        yezhu.setTextColor(getResources()
                                .getColor(R.color.white));
                        break;
                    case YEZHU_FRAGMENT:
                        foreman.setTextColor(getResources().getColor(
                                R.color.white));
                        yezhu.setTextColor(getResources().getColor(
                                R.color.color_ffa300));
                        break;
                    }
                }

            });
            // Without fillAfter the underline would jump back to its layout position when the
            // animation finishes, out of step with the selected page.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            mImageView.startAnimation(animation);
        }
    }
}
