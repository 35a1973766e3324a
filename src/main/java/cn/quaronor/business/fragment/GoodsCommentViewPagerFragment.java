/*
 * Hosts three GoodsCommentFragment tabs in a pager under a title bar whose back icon closes the
 * activity and whose menu icon opens search. Each tab gets its own argument bundle carrying
 * catalog 1, 2 or 3, which the child posts as the comment type, and a reselect on this screen is
 * passed to the child under the current pager position.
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
import cn.quaronor.business.uitl.UIHelper;

public class GoodsCommentViewPagerFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {

	@Override
	public void onTabReselect() {
		try {
			int currentIndex = mViewPager.getCurrentItem();
			// Assumes the child fragment list is ordered like the pager pages; a
			// NullPointerException, such as from a missing pager or list, is swallowed so the
			// reselect does nothing.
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
		mTvTitle.setText("商品信息");
		mImgMenu.setVisibility(View.VISIBLE);
		mImgMenu.setImageResource(R.drawable.shop_search);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		mImgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.showSearchActivity(getActivity());
			}
		});
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// The string array needs at least three entries; tab index i gets catalog i + 1.
		String[] title_goods = getResources().getStringArray(R.array.arr_goods);
		adapter.addTab(title_goods[0], "comment_xiaosou", GoodsCommentFragment.class, getBundle(1));
		adapter.addTab(title_goods[1], "comment_shengqing", GoodsCommentFragment.class,
				getBundle(2));
		adapter.addTab(title_goods[2], "comment_xiajia", GoodsCommentFragment.class, getBundle(3));

	}
	private Bundle getBundle(int catalog) {
		// A fresh bundle per call keeps each tab's arguments separate.
		Bundle bundle = new Bundle();
		bundle.putInt(BaseListFragment.BUNDLE_KEY_CATALOG, catalog);
		return bundle;
	}
}
