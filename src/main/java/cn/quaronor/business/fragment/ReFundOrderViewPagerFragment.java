/*
 * Hosts four AllReFundOrderFragment tabs in a pager under a title bar whose back icon closes the
 * activity, and forwards a tab reselect to the child under the current pager position. Tabs differ
 * only in title, tag and the catalog value placed in each one's own argument bundle.
 */
package cn.quaronor.business.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.ViewPageFragmentAdapter;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.BaseViewPagerFragment;
import cn.quaronor.business.interf.OnTabReselectListener;

public class ReFundOrderViewPagerFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {

	@Override
	public void onTabReselect() {
		try {
			int currentIndex = mViewPager.getCurrentItem();
			// The child is found by pager index in the child fragment list; any
			// NullPointerException on the way is caught and the reselect is dropped.
			Fragment currentFragment = getChildFragmentManager().getFragments().get(currentIndex);
			if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
				OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
				listener.onTabReselect();
			}
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void setInitTitleView() {
		mTvTitle.setText("退款订单");
		mRlTitleBar.setVisibility(View.VISIBLE);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] title_Refund = getResources().getStringArray(R.array.arr_ReFund);
		// Catalogs by tab index are 0, 6, 10, 7, so the values are not the positions; the string
		// array must hold at least four titles.
		adapter.addTab(title_Refund[0], "return_all", AllReFundOrderFragment.class, getBundle(0));
		adapter.addTab(title_Refund[1], "delive_tuikuanchuli", AllReFundOrderFragment.class,
				getBundle(6));
		adapter.addTab(title_Refund[2], "delive_chulizhong", AllReFundOrderFragment.class,
				getBundle(10));
		adapter.addTab(title_Refund[3], "delive_yituikuan", AllReFundOrderFragment.class,
				getBundle(7));
	}
	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		bundle.putInt(BaseListFragment.BUNDLE_KEY_CATALOG, catalog);
		return bundle;
	}
}
