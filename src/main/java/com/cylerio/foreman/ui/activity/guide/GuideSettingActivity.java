/*
 * Runs a two-page setup guide in a ViewPager, with an info page followed by a success page.
 * Swiping, tapping either indicator image or calling switchToFragment moves the pager, and
 * changeTabStyle then relabels the next button and highlights the matching indicator. The page
 * listener stores the shown page in pageIndex, which the next button reads to choose where to go.
 * On the info page it starts the account info editor for a result, and on the success page it
 * opens the home screen. A RESULT_OK return under either request code moves the guide to the
 * success page.
 */
package com.cylerio.foreman.ui.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.account.AccountForemanInfoActivity;
import com.cylerio.foreman.ui.activity.base.BaseFragmentActivity;
import com.cylerio.foreman.ui.fragment.guide.GuideSettingInfoFragment;
import com.cylerio.foreman.ui.fragment.guide.GuideSettingSucessFragment;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

public class GuideSettingActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Request code used when launching AccountForemanInfoActivity; onActivityResult matches on it
     * to advance the guide.
     */
    private static final int REQ_TO_INFO_EDIT_CODE = 10;
    private static final int REQ_TO_QUOTE_EDIT_CODE = 11;
    /**
     * Pager positions; they must match the order in which initViews adds the fragments.
     */
    private static final int PAGE_INFO = 0;
    private static final int PAGE_SUCCESS = 1;
    public enum GuideSetting {
        INFO, SUCESS,
    }

    private CommonActionBar mCommonActionBar;
    private FragmentViewPagerAdapter mAdater;
    private ImageView mIvTab1;
    private ImageView mIvTab3;
    private Button mBtnNext;
    private ViewPager mViewpager;
    /**
     * Page last reported by the pager listener, read by onClick to pick the next button's target;
     * starts at PAGE_INFO to match the first page shown.
     */
    private int pageIndex = PAGE_INFO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_setting);
        initActionBar();
        initViews();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onHandleMessage(int aciton, String txt) {

    }

    private void initActionBar() {
        // The platform action bar is hidden and the CommonActionBar from the layout stands in for
        // it, so the title and back button are set there.
        mSupportActionBar.hide();
        mCommonActionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        mCommonActionBar.setActionBarTitle(R.string.txt_welcom_in_foreman);
        mCommonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideSettingActivity.this.finish();
            }
        });
    }

    private void initViews() {
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mIvTab1 = (ImageView) findViewById(R.id.iv_indicator1);
        mIvTab3 = (ImageView) findViewById(R.id.iv_indicator3);
        mIvTab1.setOnClickListener(this);
        mIvTab3.setOnClickListener(this);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The order of adds defines page indices: position 0 is the info fragment and position 1
        // the success fragment.
        ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(new GuideSettingInfoFragment());
        mFragmentList.add(new GuideSettingSucessFragment());
        // One empty title per fragment, so both lengths stay equal.
        String[] titles = { "", ""};
        mAdater = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                mFragmentList, titles);
        mViewpager.setCurrentItem(PAGE_INFO);
        mViewpager.setAdapter(mAdater);
        // Styling is applied directly for the first page so the button text and indicators are
        // correct before any page change is reported.
        changeTabStyle(PAGE_INFO);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_indicator1:
            // Animated jump; the page listener then updates pageIndex and the styles.
            mViewpager.setCurrentItem(PAGE_INFO, true);
            break;
        case R.id.iv_indicator3:
            mViewpager.setCurrentItem(PAGE_SUCCESS, true);
            break;
        case R.id.btn_next:
            // For example, with pageIndex 0 the button opens the info editor and waits for a
            // result under REQ_TO_INFO_EDIT_CODE; with pageIndex 1 it goes straight to the home
            // screen.
            switch (pageIndex) {
            case PAGE_INFO:
                ActivityUtil.next(this, AccountForemanInfoActivity.class, null,
                        REQ_TO_INFO_EDIT_CODE);
                break;
            case PAGE_SUCCESS:
                ActivityUtil.next(this, HomeActivity.class);
                break;
            default:
                break;
            }
        default:
            break;
        }
    }

    /**
     * 根据枚举，切换Fragemnt
     * 
     * @param guideSetting
     */
    public void switchToFragment(GuideSetting guideSetting) {
        // Restyles immediately alongside the pager move, while pageIndex is still updated only by
        // the page listener.
        switch (guideSetting) {
        case INFO:
            mViewpager.setCurrentItem(PAGE_INFO, true);
            changeTabStyle(PAGE_INFO);
            break;
        case SUCESS:
            mViewpager.setCurrentItem(PAGE_SUCCESS, true);
            changeTabStyle(PAGE_SUCCESS);
            break;
        default:
            break;
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int page) {
            // Recording the page here is what lets the next button act on the page currently
            // shown.
            GuideSettingActivity.this.pageIndex = page;
            changeTabStyle(page);
        }
    }

    /**
     * Only the two known positions change anything; any other value leaves the button text and
     * indicators unchanged.
     */
    private void changeTabStyle(int position) {
        LoggerUtil.e("changeTabStyle()", position + "");
        switch (position) {
        case PAGE_INFO:
            mBtnNext.setText(getResources().getString(R.string.btn_edit_info));
            mIvTab1.setBackgroundResource(R.drawable.ic_setting_check);
            mIvTab3.setBackgroundResource(R.drawable.ic_setting_normal);
            break;
        case PAGE_SUCCESS:
            mBtnNext.setText(getResources().getString(
                    R.string.btn_immediately_open));
            mIvTab1.setBackgroundResource(R.drawable.ic_setting_normal);
            mIvTab3.setBackgroundResource(R.drawable.ic_setting_check);
            break;
        }
    }

    @Override
    public void onChange(int oldPosition, int newPosition) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the success page when the result is OK; any other result code
        // keeps the guide where it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_TO_INFO_EDIT_CODE) {
                switchToFragment(GuideSetting.SUCESS);
            } else if (requestCode == REQ_TO_QUOTE_EDIT_CODE) {
                switchToFragment(GuideSetting.SUCESS);
            }
        }
    }
}
