/*
 * Pages through a plan's rendering images. onCreate reads the list and the starting index from the
 * extras, builds the action bar and then the pager, whose adapter gets the copied list. Every page
 * change, and the first page, calls showPageInfo. That method sets the title to the page number
 * and count and shows or hides the description.
 */
package com.cylerio.foreman.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.design.XgImage;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.design.XgImageBrowseViewPagerAdapter;
import com.cylerio.foreman.view.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 效果图浏览：左右滑动查看方案的效果图，标题显示第几张，下方显示图片描述。
 * Extras: "xgimage_list" the images (a List of XgImage), "current_item" the one shown first.
 */
public class XgImageBrowseActivity extends BaseActivity {

	private ArrayList<XgImage> mXgImageList;

	private int mCurrentItem;

	private CommonActionBar mCommonActionBar;

	private HackyViewPager mViewPager;

	private TextView mTvDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xg_image_browse);
		getIntentExtras();
		// The action bar is built before initViews because showPageInfo writes its title.
		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@SuppressWarnings("unchecked")
	private void getIntentExtras() {
		Bundle extras = getIntent().getExtras();
		// The extra must be present and be a List of XgImage, since a null extra makes this copy
		// throw. The list must not be empty, because the first page is shown at once.
		mXgImageList = new ArrayList<XgImage>(
				(List<XgImage>) extras.getSerializable("xgimage_list"));
		// A missing "current_item" reads as 0; the value must be below the list size, or
		// showPageInfo fails on get.
		mCurrentItem = extras.getInt("current_item");
	}

	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	private void initViews() {
		mTvDesc = (TextView) findViewById(R.id.tv_desc);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new XgImageBrowseViewPagerAdapter(this, mXgImageList));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showPageInfo(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setCurrentItem(mCurrentItem);
		// setCurrentItem reports no page change when the index is already the pager's current one,
		// as 0 is at start, so the title is set directly here.
		showPageInfo(mCurrentItem);
	}

	/**
	 * 标题显示 "效果图(第几张/共几张)"，下方显示该图的描述，没有描述时隐藏
	 */
	private void showPageInfo(int position) {
		// Example: position 2 of 5 images gives the format arguments 3 and 5.
		mCommonActionBar.setActionBarTitle(getString(R.string.title_xg_image_browse,
				position + 1, mXgImageList.size()));
		String desc = mXgImageList.get(position).getDesc();
		// A null or empty description hides the view, so text left over from another page does not
		// show.
		if (TextUtils.isEmpty(desc)) {
			mTvDesc.setVisibility(View.GONE);
		} else {
			mTvDesc.setText(desc);
			mTvDesc.setVisibility(View.VISIBLE);
		}
	}

}
