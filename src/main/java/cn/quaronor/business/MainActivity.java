/*
 * Hosts the app's three bottom tabs in a FragmentTabHost, building each tab from the entry at the
 * same index in the title, icon and fragment arrays. KJFrame calls setRootView before initWidget,
 * so the layout is in place before the tab host is looked up. Each custom indicator handles its
 * own click. A click on the tab already shown is passed to the current fragment if that fragment
 * implements OnTabReselectListener; a click on any other tab switches to it. onTabChanged
 * recolours the titles, and onBackPressed closes the activity only on a second back press within
 * two seconds.
 */
package cn.quaronor.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.interf.OnTabReselectListener;

/**
 * 主界面：底部三个标签 首页 / 订单 / 店铺；再点当前标签时通知实现了 OnTabReselectListener 的页面；连按两次返回键退出。
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

	/**
	 * The three arrays are matched by index and must stay the same length, because the loop runs
	 * to TAB_FRAGMENTS.length and reads the other two arrays with the same i.
	 */
	private static final int[] TAB_TITLES = { R.string.main_tab_home, R.string.main_tab_order,
			R.string.main_tab_shop };
	private static final int[] TAB_ICONS = { R.drawable.selector_mine_home, R.drawable.selector_mine_order,
			R.drawable.selector_mine_shoping };
	private static final Class<?>[] TAB_FRAGMENTS = { HomeFragment.class, OrderFragment.class,
			ShopFragment.class };

	private FragmentTabHost mTabHost;
	/**
	 * One title view per tab, filled in initWidget and read by onTabChanged to mark which tab is
	 * selected.
	 */
	private final TextView[] mTabTitles = new TextView[TAB_FRAGMENTS.length];
	private long mExitTime;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setShowDividers(0);
		for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
			// Copied into a final local so the click listener below captures this tab's own index.
			final int index = i;
			View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, mTabHost.getTabWidget(),
					false);
			mTabTitles[i] = (TextView) indicator.findViewById(R.id.tab_title);
			mTabTitles[i].setText(TAB_TITLES[i]);
			mTabTitles[i].setCompoundDrawablesWithIntrinsicBounds(0, TAB_ICONS[i], 0, 0);
			// The tab tag is the title string, and getCurrentFragment looks the fragment up by
			// this same tag.
			TabHost.TabSpec spec = mTabHost.newTabSpec(getString(TAB_TITLES[i])).setIndicator(indicator);
			mTabHost.addTab(spec, TAB_FRAGMENTS[i], null);
			indicator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTabHost.getCurrentTab() == index) {
						Fragment fragment = getCurrentFragment();
						if (fragment instanceof OnTabReselectListener) {
							((OnTabReselectListener) fragment).onTabReselect();
						}
					} else {
						mTabHost.setCurrentTab(index);
					}
				}
			});
		}
		mTabHost.setOnTabChangedListener(this);
		// Applies the selected colours to the tab shown at start, since no tab change has happened
		// yet to trigger the listener.
		onTabChanged(mTabHost.getCurrentTabTag());
	}

	@Override
	public void onTabChanged(String tabId) {
		for (int i = 0; i < mTabTitles.length; i++) {
			boolean selected = i == mTabHost.getCurrentTab();
			mTabTitles[i].setSelected(selected);
			mTabTitles[i].setTextColor(getResources().getColor(
					selected ? R.color.text_main_tabcolor_select : R.color.text_main_tabcolor_normal));
		}
	}

	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
	}

	@Override
	public void onBackPressed() {
		// mExitTime starts at 0, so the first press shows the toast. Example: a press at time t
		// stores t; a second press at t+1500 ms finishes the activity, while one at t+2500 ms
		// shows the toast again.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			Toast.makeText(this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
