package cn.quaronor.business.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.concurrent.TimeUnit;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.quaronor.business.AppTestCase;
import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.ui.SimpleBackActivity;

/** What the order tests share: the order tab, a list screen's tabs and rows, popups, dialogs, QR pictures. */
abstract class OrdersCase extends AppTestCase {

	private MainActivity main;

	/** Logs in as the manager (the first time) and opens the order tab. */
	MainActivity orderTab() throws Exception {
		return mainTab(1, R.id.order_home_fitt_img);
	}

	/** Logs in as the manager (the first time) and taps a tab of the main screen until the view shows. */
	MainActivity mainTab(int index, final int view) throws Exception {
		if (main == null) {
			main = login("13800000001", "123456");
		}
		final MainActivity main = this.main;
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(index);
		until(() -> main.findViewById(view) != null);
		return main;
	}

	/** Taps a tile of the order tab (after logging in) and returns the list screen once its first tab has loaded. */
	SimpleBackActivity orders(int tile) throws Exception {
		MainActivity main = orderTab();
		click(main, tile);
		SimpleBackActivity host = next(SimpleBackActivity.class);
		loaded(host);
		return host;
	}

	/** The page of the tab that shows. */
	static View page(SimpleBackActivity host) {
		ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
		Fragment pagerFragment = host.getSupportFragmentManager().findFragmentById(R.id.main_content);
		return pagerFragment.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
	}

	static ListView list(SimpleBackActivity host) {
		return (ListView) page(host).findViewById(R.id.listview);
	}

	/** Waits until the list that shows has loaded (rows, or its empty state). */
	static ListView loaded(final SimpleBackActivity host) throws Exception {
		until(() -> list(host).getAdapter().getCount() > 1 || !emptyState(host).isEmpty());
		return list(host);
	}

	/** The text of the list's empty or error state ("" while it has rows or is loading). */
	static String emptyState(SimpleBackActivity host) {
		EmptyLayout error = (EmptyLayout) page(host).findViewById(R.id.error_layout);
		int state = error.getErrorState();
		return state == EmptyLayout.NODATA || state == EmptyLayout.NETWORK_ERROR
				? ((TextView) error.findViewById(R.id.tv_error_layout)).getText().toString() : "";
	}

	/** Taps the tab strip's tab and waits for its list. */
	static ListView tab(SimpleBackActivity host, int index) throws Exception {
		View strip = host.findViewById(R.id.pager_tabstrip);
		((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
		return loaded(host);
	}

	/** The texts of every row of the list, rows separated by "|". */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			collect(list.getAdapter().getView(i, null, list), out);
			out.append('|');
		}
		return out.toString();
	}

	/** Every text the screen shows, once it has drawn its latest changes. */
	static String shows(Activity a) {
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return texts(a.getWindow().getDecorView());
	}

	static void untilSees(final Activity a, String text) throws Exception {
		try {
			until(() -> shows(a).contains(text));
		} catch (AssertionError e) {
			assertEquals(text, shows(a));
		}
	}

	/** Taps a view of the screen, once the screen has drawn its latest changes. */
	static void tap(Activity a, int id) {
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		click(a, id);
	}

	/** The texts of a view and its children that show. */
	static String texts(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ListView && ((ListView) v).getChildCount() == 0 && ((ListView) v).getAdapter() != null) {
			ListView list = (ListView) v; // a list inside a row is laid out only when drawn: its rows as they would show
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Taps row i of the list that shows. */
	static void tapRow(SimpleBackActivity host, int i) {
		ListView list = list(host);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		ShadowLooper.idleMainLooper();
	}

	/** Taps "点击加载更多" under the list and waits for the next page. */
	static ListView more(SimpleBackActivity host) throws Exception {
		final ListView list = list(host);
		final int before = list.getAdapter().getCount();
		View footer = list.getAdapter().getView(before - 1, null, list);
		assertTrue(texts(footer), texts(footer).contains("点击加载更多"));
		footer.performClick();
		until(() -> list.getAdapter().getCount() > before);
		return list;
	}

	/** The popup that shows last. */
	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("a popup shows", p != null && p.isShowing());
		return p.getContentView();
	}

	/** Waits until the loading dialog that shows last has gone. */
	static void untilLoadedAll() throws Exception {
		until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps a button of the dialog that shows last. */
	static void dialogButton(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A picture of a QR code holding the text. */
	static Bitmap qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		int[] px = new int[200 * 200];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				px[y * 200 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		return Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888);
	}

	/** Waits until the screen is finishing. */
	static void untilClosed(final Activity a) throws Exception {
		until(() -> a.isFinishing());
	}
}
