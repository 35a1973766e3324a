/*
 * Pager adapter whose pages are created on demand from three parallel lists (title, fragment
 * class, arguments) that addTab fills. Each addTab call also adds a tab to the strip bound to the
 * same ViewPager.
 */
package cn.quaronor.business.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.quaronor.business.custom.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页：每个 tab 一个 Fragment（args 作为它的 arguments），标题同时加到标签条上。
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

	private final PagerSlidingTabStrip mTabStrip;
	private final ViewPager mViewPager;
	private final List<String> mTitles = new ArrayList<String>();
	private final List<Class<?>> mClasses = new ArrayList<Class<?>>();
	private final List<Bundle> mArgs = new ArrayList<Bundle>();

	public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager viewPager) {
		super(fm);
		mTabStrip = tabStrip;
		mViewPager = viewPager;
		// The strip is bound to the pager here, before any tab is added.
		mTabStrip.setViewPager(mViewPager);
	}

	/**
	 * The three lists grow together, so index i in each one refers to the same tab.
	 */
	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		mTitles.add(title);
		mClasses.add(clss);
		mArgs.add(args);
		mTabStrip.addTab(title);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mClasses.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Creates a new fragment from the class name each time the pager asks for one, using the
		// Bundle at the same index as its arguments.
		return Fragment.instantiate(mViewPager.getContext(), mClasses.get(position).getName(),
				mArgs.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
