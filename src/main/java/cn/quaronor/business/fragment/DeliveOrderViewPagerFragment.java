/*
 * Builds the tabbed pager of mail-delivery order lists, with a title bar whose back button closes
 * the activity. onSetupTabAdapter adds one AllDeliveOrderFragment per tab and gives each a catalog
 * number through getBundle. That fragment reads the number back in sendRequestData. Reselecting
 * this tab forwards the event to the visible child list so it refreshes.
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
import cn.quaronor.business.uitl.LogCp;

/**
 * 邮寄订单
 *
 */
public class DeliveOrderViewPagerFragment extends BaseViewPagerFragment
		implements OnTabReselectListener {
	public static final String DELIVE_REFUND="delive_refund";
	private InSelectTap selecType;
	public interface InSelectTap{
		public void getSelecteType(boolean type);
	}
	
	
	@Override
	public void onTabReselect() {		
		LogCp.i(LogCp.CP,DeliveOrderViewPagerFragment.class + " onTabReselect");
		try {
			int currentIndex = mViewPager.getCurrentItem();
			// Assumes the child fragment manager's list order matches pager positions. A
			// NullPointerException anywhere in this lookup is caught, and the reselect is then
			// ignored.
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
		mTvTitle.setText("邮寄快递订单");
		mRlTitleBar.setVisibility(View.VISIBLE); 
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
		LogCp.i(LogCp.CP,DeliveOrderViewPagerFragment.class + " onSetupTabAdapter");
		getResources().getStringArray(R.array.delive_ReFund);
		// The title array needs at least eight entries, one per tab.
		String[] title_Delive =  getResources().getStringArray(R.array.arr_Delive);
		adapter.addTab(title_Delive[0], "delive_all", AllDeliveOrderFragment.class, getBundle(0)); 
		adapter.addTab(title_Delive[1], "delive_daisend", AllDeliveOrderFragment.class, getBundle(2));  
		adapter.addTab(title_Delive[2], "delive_daishouhuo", AllDeliveOrderFragment.class, getBundle(3));  
		adapter.addTab(title_Delive[3], "delive_notcomment", AllDeliveOrderFragment.class, getBundle(4));  
		adapter.addTab(title_Delive[4], "delive_iscomment", AllDeliveOrderFragment.class, getBundle(5));  
		// Catalogs 6, 10 and 7 on the last three tabs are the ones AllDeliveOrderFragment requests
		// with type "2". Catalog 10 comes before 7 in tab order.
		adapter.addTab(title_Delive[5], "delive_tuikuanchuli", AllDeliveOrderFragment.class, getBundle(6));  
        adapter.addTab(title_Delive[6], "delive_chulizhong", AllDeliveOrderFragment.class, getBundle(10));  
        adapter.addTab(title_Delive[7], "delive_yituikuan", AllDeliveOrderFragment.class, getBundle(7)); 
      
	}
	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		// AllDeliveOrderFragment reads this key back from getArguments.
		bundle.putInt(BaseListFragment.BUNDLE_KEY_CATALOG, catalog);
		return bundle;
	}

}
