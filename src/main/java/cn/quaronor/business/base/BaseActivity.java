/*
 * Base screen that registers itself with AppManager and supplies empty KJFrame hooks for
 * subclasses to override.
 */
package cn.quaronor.business.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.quaronor.business.app.AppManager;

import org.kymjs.kjframe.KJActivity;

/**
 * 所有界面的基类：KJFrame 的 onCreate 依次 setRootView() → 绑定 @BindView → initData() → initWidget()；
 * 每个界面登记到 AppManager，退出登录时一并关闭。
 */
public class BaseActivity extends KJActivity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set and registered before super.onCreate, because that call runs the subclass setup
		// hooks, which may already use mContext.
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setRootView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initWidget() {
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	protected void onDestroy() {
		// Unregistered on destruction so the AppManager stack holds only live screens.
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
