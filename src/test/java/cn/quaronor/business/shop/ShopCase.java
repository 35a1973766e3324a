package cn.quaronor.business.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.quaronor.business.AppTestCase;
import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;

/** What the shop tests share: the manager's log-in, the main screen's tabs, lists, pager tabs and dialogs. */
abstract class ShopCase extends AppTestCase {
	static final String BOSS = "13800000001", BOSS_PWD = "123456";

	/** Logs in and shows the shop tab, once its state and the staff member's rights have come. */
	MainActivity shopTab(String phone, String pass) throws Exception {
		return tab(login(phone, pass), 2);
	}

	static MainActivity tab(final MainActivity main, int index) throws Exception {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		if (index == 2) {
			until(() -> texts(main).contains("店铺状态：已"));
		}
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** The fragment of a SimpleBackActivity. */
	static Fragment fragment(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/** Taps the pager's tab and returns that tab's page. */
	static View page(Activity a, int index) throws Exception {
		if (((ViewPager) a.findViewById(R.id.pager)).getCurrentItem() != index) { // a tap on the current tab refreshes it
			((ViewGroup) ((ViewGroup) a.findViewById(R.id.pager_tabstrip)).getChildAt(0)).getChildAt(index).performClick();
		}
		final String tag = "android:switcher:" + R.id.pager + ":" + index;
		final Fragment pager = fragment(a);
		until(() -> pager.getChildFragmentManager().findFragmentByTag(tag) != null
				&& pager.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
		return pager.getChildFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Waits until the list (under root, id R.id.listview unless a ListView is given) has n rows and is laid out. */
	static ListView rows(View root, final int n) throws Exception {
		final ListView list = root instanceof ListView ? (ListView) root : (ListView) root.findViewById(R.id.listview);
		until(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 4000);
			return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n
					&& list.getChildCount() >= Math.min(n, 3);
		});
		return list;
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	static void tapIn(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the first shown view with the text (the tap goes to it or the nearest parent that takes taps). */
	static void tapText(View root, String text) {
		View v = find(root, text);
		assertNotNull("nothing shows " + text, v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Every shown text under a view, one a line. */
	static String textsOf(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.append(textsOf(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out.toString();
	}

	static void untilIn(final View v, final String text) throws Exception {
		until(() -> textsOf(v).contains(text));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The drawable resource that an ImageView shows. */
	static int image(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The dialog on top, once it shows. */
	static Dialog dialog() throws Exception {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static void assertShows(String all, String... texts) {
		for (String t : texts) {
			assertTrue("shows " + t + " in:\n" + all, all.contains(t));
		}
	}
}
