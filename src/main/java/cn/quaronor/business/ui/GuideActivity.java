/*
 * Shows the guide pages in a ViewPager. Only a page holding iv_start_weibo gets a click listener,
 * and that button stores the first-run flag. It then routes to login or main depending on the
 * network and the isLogin reply. The activity finishes once routing starts.
 */
package cn.quaronor.business.ui;

import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.res.IsLoginRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.InternetUtil;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 第一次启动的引导页：三页左右滑动，最后一页的按钮进入应用（记下 isFirstIn=false，再像 AppStart.goHome 一样去登录或主界面）。
 */
public class GuideActivity extends BaseActivity {

	/**
	 * Layouts for the pages in order; getCount and instantiateItem both index this array.
	 */
	private static final int[] PAGES = { R.layout.what_new_one, R.layout.what_new_two, R.layout.what_new_three };

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.guide);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated with attachToRoot false and added by hand, so the returned page is the
				// same View that isViewFromObject compares and destroyItem removes.
				View page = LayoutInflater.from(container.getContext()).inflate(PAGES[position], container, false);
				View start = page.findViewById(R.id.iv_start_weibo);
				if (start != null) {
					start.setOnClickListener(GuideActivity.this);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.iv_start_weibo) {
			enterApp();
		}
	}

	private void enterApp() {
		SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before this screen goes away.
		preferences.edit().putBoolean("isFirstIn", false).commit();
		// Without a network the isLogin request is skipped and the user goes straight to login.
		if (!InternetUtil.hasInternetConnected()) {
			UIHelper.showToast("请检查网络连接！");
			UIHelper.shwoLogin(this);
			finish();
			return;
		}
		QuaroNorApi.isLogin(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				IsLoginRes res = GsonUtil.jsonStrToBean(response, IsLoginRes.class);
				// A reply that fails to parse is treated like isLogin 0.
				if (res == null || res.getIsLogin() == 0) {
					UIHelper.shwoLogin(GuideActivity.this);
				} else {
					UIHelper.showMain(GuideActivity.this);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				UIHelper.shwoLogin(GuideActivity.this);
			}

			@Override
			public void onFinish() {
				// onFinish follows both onSuccess and onFailure, so the guide closes after either
				// route.
				finish();
			}
		});
	}
}
