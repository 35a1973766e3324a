/*
 * Process-wide registry of live activities, kept in a static stack so finishAllActivity can close
 * every registered screen in one call.
 */
package cn.quaronor.business.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/** 打开着的 Activity 栈：BaseActivity 创建时加入、销毁时移除；退出登录时全部关闭 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 移出栈并结束（BaseActivity.onDestroy 调用） */
	public void finishActivity(Activity activity) {
		// Removes the activity from the stack first, so the stack does not keep an activity that
		// is being finished.
		activityStack.remove(activity);
		activity.finish();
	}

	/** 结束所有 Activity */
	public void finishAllActivity() {
		// Iterates over a copy, because finishing an activity can lead to finishActivity removing
		// entries from the stack being looped over.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		// Cleared even if some activities have not yet reached onDestroy.
		activityStack.clear();
	}
}
