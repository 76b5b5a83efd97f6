/*
 * Feeds a ViewPager from a list of Fragments and a parallel array of titles, indexing both by page
 * position. The page count comes from the list alone, so the title array needs at least as many
 * entries or getPageTitle throws.
 */
package com.cylerio.foreman.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器：每页一个Fragment，标题与Fragment一一对应。
 * The caller's list and titles are kept as given.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;
	private String[] mTitles;

	public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		mFragments = fragments;
		mTitles = titles;
	}

	/**
	 * 获取全部页面的Fragment
	 */
	public List<Fragment> getFragments() {
		return mFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}

}
