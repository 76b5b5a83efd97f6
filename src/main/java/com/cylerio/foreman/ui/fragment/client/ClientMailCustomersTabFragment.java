/*
 * Hosts a two-page ViewPager with a consult message list and an order message list, switched by
 * tapping the two buttons or by swiping. Button taps only call setCurrentItem.
 * MyOnPageChangeListener then records pageIndex, slides the cursor image by its own width and
 * recolours the buttons once the slide ends. onActivityResult reads pageIndex to forward a
 * RESULT_OK result to the page that is currently selected.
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
import android.widget.Button;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

/**
 * 业主邮件(含有TAB页(意向TAB页和下单TAB页))
 */
public class ClientMailCustomersTabFragment extends BaseFragment implements
		OnClickListener {
	private Button mBtnConsult;
	private Button mBtnOrder;
	private ViewPager mViewpager;
	private FragmentViewPagerAdapter mAdater;
	/**
	 * Page indexes; they must match the order in which initViews adds the fragments to the adapter
	 * list.
	 */
	private static final int CONSULT_FRAGMENT = 0;
	private static final int ORDER_FRAGMENT = 1;
	private CommonActionBar mCommonActionBar;
	// 当前页面所在位置
	private int pageIndex = 0;
	/**
	 * Cursor bar that slides one cursor-width between the two button positions.
	 */
	private ImageView mImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(
				R.layout.fragment_client_mail_customers_tab, container, false);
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
						// The back button finishes the whole hosting activity, not just this
						// fragment.
						getActivity().finish();
					}
				});
	}

	private void initViews(View view) {
		mBtnConsult = (Button) view.findViewById(R.id.btn_consult);
		mBtnOrder = (Button) view.findViewById(R.id.btn_order);
		mBtnConsult.setOnClickListener(this);
		mBtnOrder.setOnClickListener(this);
		mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
		mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(new ClientConsultMessageListFragment());
		mFragmentList.add(new ClientOrderMessageListFragment());
		// One title entry per page, kept in step with mFragmentList.
		String[] titles = { "", "" };
		// The child fragment manager makes the two pages children of this fragment, so they are
		// attached and detached with it.
		mAdater = new FragmentViewPagerAdapter(getChildFragmentManager(),
				mFragmentList, titles);
		mImageView = (ImageView) view.findViewById(R.id.cursor);
		mViewpager.setAdapter(mAdater);
		// Starts on the consult page. The cursor and button colours change only in onPageSelected,
		// so until a page is selected they keep the values set in the layout.
		mViewpager.setCurrentItem(CONSULT_FRAGMENT);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_consult:
			mViewpager.setCurrentItem(CONSULT_FRAGMENT, true);
			break;
		case R.id.btn_order:
			mViewpager.setCurrentItem(ORDER_FRAGMENT, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are passed on, and only to the fragment at pageIndex, which
		// reloads its data in its own onActivityResult.
		if (resultCode == Activity.RESULT_OK) {
			// 刷新数据
			mAdater.getFragments().get(pageIndex).onActivityResult(
					requestCode, resultCode, data);
		}
	}

	private class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(final int page) {
			pageIndex = page;
			Animation animation = null;
			// The slide distance is the cursor's own width. For example, with a width of 200 px,
			// the consult page animates from x=200 to 0 and the order page from 0 to 200.
			if (page == CONSULT_FRAGMENT) {
				animation = new TranslateAnimation(mImageView.getWidth(), 0, 0,
						0);
			} else {
				animation = new TranslateAnimation(0, mImageView.getWidth(), 0,
						0);
			}
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The selected page's button turns color_ffa300 and the other turns white, but
					// only after the 300 ms slide has finished.
					switch (page) {
					case CONSULT_FRAGMENT:
						mBtnConsult.setTextColor(getResources().getColor(
								R.color.color_ffa300));
						mBtnOrder.setTextColor(getResources().getColor(
								R.color.white));
						break;
					case ORDER_FRAGMENT:
						mBtnConsult.setTextColor(getResources().getColor(
								R.color.white));
						mBtnOrder.setTextColor(getResources().getColor(
								R.color.color_ffa300));
						break;
					default:
						break;
					}
				}
			});
			// setFillAfter keeps the cursor drawn at its end offset. Without it, the cursor would
			// jump back to the layout position after each slide.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mImageView.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
}
