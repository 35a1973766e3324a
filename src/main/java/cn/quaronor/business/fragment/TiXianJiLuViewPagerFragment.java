/*
 * Hosts three TiXianJiLuFragment tabs in a pager under a title bar whose back icon closes the
 * activity, and forwards a tab reselect to the child under the current pager position. Each tab's
 * own argument bundle carries catalog 1, 2 or 3, which the child posts as the list type and joins
 * into its cache key.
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

public class TiXianJiLuViewPagerFragment extends BaseViewPagerFragment implements OnTabReselectListener {

    @Override
    public void onTabReselect() {
        try {
            int currentIndex = mViewPager.getCurrentItem();
            // The pager index is used to pick from the child fragment list, assuming the same
            // order; a NullPointerException is swallowed so the reselect then does nothing.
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
        mTvTitle.setText("提现记录");
        mRlTitleBar.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] title_TiXian = getResources().getStringArray(R.array.arr_TiXian);
        // Tab index i gets catalog i + 1, and the title array needs at least three entries.
        adapter.addTab(title_TiXian[0], "type_all", TiXianJiLuFragment.class, getBundle(1));
        adapter.addTab(title_TiXian[1], "chuli_type", TiXianJiLuFragment.class, getBundle(2));
        adapter.addTab(title_TiXian[2], "wancheng_type", TiXianJiLuFragment.class, getBundle(3));

    }

    private Bundle getBundle(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt(BaseListFragment.BUNDLE_KEY_CATALOG, catalog);
        return bundle;
    }
}
