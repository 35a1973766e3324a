/*
 * Hosts the focus-management tabs in a view pager. onSetupTabAdapter adds FocusTwoFragment,
 * FocusThreeFragment and FocusFourFragment, in that order, with titles from R.array.focus_array.
 * The title bar menu opens the publish screen through UIHelper.showPublicFocus. Reselecting this
 * tab is forwarded to the child fragment at the pager's current position, and each of the three
 * children answers by refreshing.
 */
package cn.quaronor.business.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.ViewPageFragmentAdapter;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.BaseViewPagerFragment;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.uitl.UIHelper;

/**
 * 关注管理
 *
 */
public class FocusMag extends BaseViewPagerFragment implements
        OnTabReselectListener {


    @Override
    public void onTabReselect() {
        try {
            int currentIndex = mViewPager.getCurrentItem();
            // The child fragment list is indexed by the pager position. A null list or null entry
            // ends in the caught NullPointerException, and the reselect is then dropped.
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
        // 顶部title
        mTvTitle.setText("关注管理");
        mTvMenu.setVisibility(View.VISIBLE);
        mTvMenu.setText("发布");
        mTvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showPublicFocus(getActivity());
            }
        });

    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

        // The array needs at least three entries, one title per tab, in the order the tabs are
        // added.
        String[] title_dff = getResources().getStringArray(R.array.focus_array);
        adapter.addTab(title_dff[0], "DFF_All", FocusTwoFragment.class, null);
        adapter.addTab(title_dff[1], "DFF_Recently", FocusThreeFragment.class, null);
        adapter.addTab(title_dff[2], "DFF_Recently", FocusFourFragment.class, null);

    }

    @SuppressWarnings("unused")
    private Bundle getBundle(int catalog) {
        // Writes the catalog into this fragment's own arguments bundle, so arguments must have
        // been set beforehand.
        Bundle bundle = getArguments();
        bundle.putInt(BaseListFragment.BUNDLE_KEY_CATALOG, catalog);
        return bundle;
    }
}
