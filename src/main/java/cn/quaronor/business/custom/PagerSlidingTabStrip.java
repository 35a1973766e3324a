/*
 * Builds a row of tabs in a horizontal scroll view and keeps it in step with a ViewPager. A tab
 * click moves the pager, a page change marks the tab, and a click on the current tab goes to a
 * reselect listener instead. Tabs live in one horizontal LinearLayout and are found by child
 * index, which equals the page index. Call setViewPager before addTab so the first selection
 * follows the pager; without a pager, clicks only change the marked tab.
 */
package cn.quaronor.business.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.interf.OnTabReselectListener;

/**
 * 简单的标签条：每个标签一个 base_viewpage_fragment_tab_item，点击切换 ViewPager，当前页的标签为选中态。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabsContainer;
	private ViewPager mViewPager;
	private OnTabReselectListener mReselectListener;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With fill viewport on, the tab container stretches to the full width when the tabs are
		// narrow, so the weights given in addTab spread them out.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
		// This replaces any page change listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	public void addTab(String title) {
		// The index is fixed when the tab is added, so tabs must be added in page order.
		final int index = mTabsContainer.getChildCount();
		View tab = LayoutInflater.from(getContext()).inflate(R.layout.base_viewpage_fragment_tab_item,
				mTabsContainer, false);
		((TextView) tab.findViewById(R.id.tab_title)).setText(title);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the tab already showing, with a listener set, notifies instead of
				// moving. Otherwise the pager moves, which does nothing when the index is already
				// current.
				if (mViewPager != null && mViewPager.getCurrentItem() == index && mReselectListener != null) {
					mReselectListener.onTabReselect();
				} else if (mViewPager != null) {
					mViewPager.setCurrentItem(index);
				}
				// Marks the tab directly as well, since onPageSelected doesn't fire when the page
				// doesn't change or when there is no pager.
				selectTab(index);
			}
		});
		mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, 1));
		// Re-runs selection so the new tab gets the right state. For example, with the pager on
		// page 1 and only one tab added, index 1 has no child yet, so no tab is marked.
		selectTab(mViewPager == null ? 0 : mViewPager.getCurrentItem());
	}

	/** 再点当前标签时通知（刷新当前页） */
	public void setOnTabReselectListener(OnTabReselectListener listener) {
		mReselectListener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			View tab = mTabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.findViewById(R.id.tab_title).setSelected(i == position);
		}
		// getChildAt returns null for an index past the last tab, hence the check before
		// scrolling.
		View current = mTabsContainer.getChildAt(position);
		if (current != null) {
			smoothScrollTo(current.getLeft(), 0);
		}
	}
}
