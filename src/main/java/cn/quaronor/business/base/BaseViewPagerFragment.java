/*
 * Base for screens with a title bar, a tab strip and a ViewPager of child fragments. onViewCreated
 * finds the views, builds the adapter on the child fragment manager, then calls setInitTitleView
 * and onSetupTabAdapter, where the subclass adds its tabs. The adapter is set on the pager only
 * after the tabs exist. A subclass that implements OnTabReselectListener is registered with the
 * strip.
 */
package cn.quaronor.business.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.adapter.ViewPageFragmentAdapter;
import cn.quaronor.business.custom.PagerSlidingTabStrip;

/**
 * 标题栏 + 标签条 + ViewPager；子类在 onSetupTabAdapter 里 addTab。
 * 返回键默认关闭所在界面（子类可另设监听）。
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	protected View mRlTitleBar;
	protected ImageView mImgBack;
	protected ImageView mImgMenu;
	protected TextView mTvTitle;
	protected TextView mTvMenu;

	protected PagerSlidingTabStrip mTabStrip;
	protected ViewPager mViewPager;
	protected ViewPageFragmentAdapter mTabsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_viewpage_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRlTitleBar = view.findViewById(R.id.titlebar);
		mImgBack = (ImageView) view.findViewById(R.id.titlebar_img_back);
		mImgMenu = (ImageView) view.findViewById(R.id.titlebar_img_menu);
		mTvTitle = (TextView) view.findViewById(R.id.titlebar_text_title);
		mTvMenu = (TextView) view.findViewById(R.id.titlebar_tv_menu);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// Uses the child fragment manager so the pages belong to this fragment rather than to the
		// activity; the adapter constructor also binds the strip to the pager.
		mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager);
		setInitTitleView();
		onSetupTabAdapter(mTabsAdapter);
		// 各标签页按顺序一次建好：子类的 onTabReselect 用页码取 getChildFragmentManager().getFragments()
		mViewPager.setOffscreenPageLimit(mTabsAdapter.getCount());
		// Set after onSetupTabAdapter so the pager knows the full tab count from the start.
		mViewPager.setAdapter(mTabsAdapter);
		// Checked on the runtime class, so a subclass opts in just by implementing the interface.
		if (this instanceof OnTabReselectListener) {
			mTabStrip.setOnTabReselectListener((OnTabReselectListener) this);
		}
	}

	protected abstract void setInitTitleView();

	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}
