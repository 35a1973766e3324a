/*
 * Hosts six AllInviteOrderFragment tabs in a pager under a title bar whose back icon closes the
 * activity, and passes a tab reselect on to the child under the current pager position. The child
 * instances differ only in title, tag and the catalog value placed in each one's own argument
 * bundle.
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

public class InviteOrderViewPagerFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {

	@Override
	public void onTabReselect() {
		try {
			int currentIndex = mViewPager.getCurrentItem();
			// Looks the child up by pager index, so it relies on the child list matching page
			// order; a NullPointerException is ignored and the reselect is dropped.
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
		mTvTitle.setText("到店自取订单");
		mRlTitleBar.setVisibility(View.VISIBLE);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] title_Invite = getResources().getStringArray(R.array.arr_Invite);
		// Catalogs by tab order are 0, 2, 3, 6, 4, 7 rather than the index, so the fourth tab
		// carries 6 and the fifth 4; the title array needs six entries.
		adapter.addTab(title_Invite[0], "invite_all", AllInviteOrderFragment.class, getBundle(0));
		adapter.addTab(title_Invite[1], "invite_pickup", AllInviteOrderFragment.class, getBundle(2));
		adapter.addTab(title_Invite[2], "invite_distribut", AllInviteOrderFragment.class,
				getBundle(3));
		adapter.addTab(title_Invite[3], "invite_purchased", AllInviteOrderFragment.class,
				getBundle(6));
		adapter.addTab(title_Invite[4], "invite_ainadequecy", AllInviteOrderFragment.class,
				getBundle(4));
		adapter.addTab(title_Invite[5], "invite_reclamed", AllInviteOrderFragment.class,
				getBundle(7));
	}
	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		bundle.putInt(BaseListFragment.BUNDLE_KEY_CATALOG, catalog);
		return bundle;
	}
}
