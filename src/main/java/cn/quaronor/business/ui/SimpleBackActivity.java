/*
 * Hosts one Fragment chosen at runtime. show passes the class name and optional args in the
 * intent. onCreate recreates the fragment with Fragment.instantiate and adds it to
 * R.id.main_content.
 */
package cn.quaronor.business.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseActivity;

/**
 * 放一个 Fragment 的容器界面（aty_simple_back）：标题栏由 Fragment 自己画。
 * 参数同时作为 Fragment 的 arguments 和本界面的 intent extra "BUNDLE_KEY_ARGS"。
 */
public class SimpleBackActivity extends BaseActivity {

	public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
	public static final String BUNDLE_KEY_FRAGMENT = "BUNDLE_KEY_FRAGMENT";

	public static void show(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		// Stored by name; Fragment.instantiate needs the class to have a public no-argument
		// constructor.
		intent.putExtra(BUNDLE_KEY_FRAGMENT, fragmentClass.getName());
		if (args != null) {
			intent.putExtra(BUNDLE_KEY_ARGS, args);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.aty_simple_back);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a configuration change the FragmentManager restores the fragment itself; adding it
		// again here would stack a second copy.
		if (savedInstanceState == null) {
			String name = getIntent().getStringExtra(BUNDLE_KEY_FRAGMENT);
			// Without args the extra is absent and the fragment receives null arguments.
			Fragment fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commit();
		}
	}
}
