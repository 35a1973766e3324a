/*
 * Builds the tabbed pager of door-fitting order lists under a title bar whose back button finishes
 * the activity. Each of the nine tabs is an AllFittOrderFragment given its catalog through
 * getBundle. Tab reselection is passed on to the child list showing at the current pager position.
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

/**
 * 上门试衣订单
 *
 */
public class DoorFittOrderViewPagerFragment extends BaseViewPagerFragment
		implements OnTabReselectListener {

	@Override
	public void onTabReselect() {
		try {
			int currentIndex = mViewPager.getCurrentItem();
			// The child list is looked up by pager index. A NullPointerException during the lookup
			// is swallowed, so the reselect then has no effect.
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
		mTvTitle.setText("上门试衣订单");
		mRlTitleBar.setVisibility(View.VISIBLE); 
		mImgBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}			
		});
	}
	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// Needs at least nine titles, one per tab below.
		String[] title_Fitt =   getResources().getStringArray(R.array.arr_Fitt);
		adapter.addTab(title_Fitt[0], "fitt_all", AllFittOrderFragment.class, getBundle(0));  
		adapter.addTab(title_Fitt[1], "fitt_pickup", AllFittOrderFragment.class, getBundle(2));  
		// Catalogs are not in tab order: the third tab uses 14 and the seventh uses 13.
		adapter.addTab(title_Fitt[2], "fitt_yisfahuo", AllFittOrderFragment.class, getBundle(14));   
		adapter.addTab(title_Fitt[3], "fitt_distribut", AllFittOrderFragment.class, getBundle(3));    
		adapter.addTab(title_Fitt[4], "fitt_shiyizhong", AllFittOrderFragment.class, getBundle(4));  
		adapter.addTab(title_Fitt[5], "fitt_daihuishou", AllFittOrderFragment.class, getBundle(5));    
		adapter.addTab(title_Fitt[6], "fitt_reclaimed", AllFittOrderFragment.class, getBundle(13));    
		adapter.addTab(title_Fitt[7], "fitt_purchased", AllFittOrderFragment.class, getBundle(6));  
		adapter.addTab(title_Fitt[8], "fitt_yipingjia", AllFittOrderFragment.class, getBundle(11));  	 
	}
	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		// AllFittOrderFragment.sendRequestData reads this key back and sends the value as the
		// catalog string.
		bundle.putInt(BaseListFragment.BUNDLE_KEY_CATALOG, catalog);
		return bundle;
	}

}
