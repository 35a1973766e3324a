/*
 * Small view helpers: hide the soft keyboard for a view's window and read the screen width.
 */
package cn.quaronor.business.uitl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 设备相关 */
public class TDevice {

	public static void hideSoftKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token; an unattached view has none and nothing is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Activity activity) {
		// Width in pixels for the current orientation.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
