/*
 * Base fragment that sends clicks from every view it registers as listener to widgetClick, which
 * subclasses override.
 */
package cn.quaronor.business.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类：点击统一交给 widgetClick。
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	public void initView(View view) {
	}

	protected void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
