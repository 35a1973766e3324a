package cn.quaronor.business.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.quaronor.business.AppTestCase;
import cn.quaronor.business.R;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.ui.SimpleBackActivity;

/** What the order tests share: the order tab's lists, their status tabs, rows and empty states, QR pictures. */
abstract class OrdersCase extends AppTestCase {

	/** Taps a tile of the order tab (after logging in) and returns the list screen once its first tab has loaded. */
	SimpleBackActivity orders(int tile) throws Exception {
		click(mainTab(ORDER_TAB), tile);
		SimpleBackActivity host = next(SimpleBackActivity.class);
		loaded(host);
		return host;
	}

	static ListView list(SimpleBackActivity host) throws Exception {
		return (ListView) page(host).findViewById(R.id.listview);
	}

	/** Waits until the list that shows has loaded (rows, or its empty state). */
	static ListView loaded(final SimpleBackActivity host) throws Exception {
		until(() -> list(host).getAdapter().getCount() > 1 || !emptyState(host).isEmpty());
		return list(host);
	}

	/** The text of the list's empty or error state ("" while it has rows or is loading). */
	static String emptyState(SimpleBackActivity host) throws Exception {
		EmptyLayout error = (EmptyLayout) page(host).findViewById(R.id.error_layout);
		int state = error.getErrorState();
		return state == EmptyLayout.NODATA || state == EmptyLayout.NETWORK_ERROR
				? ((TextView) error.findViewById(R.id.tv_error_layout)).getText().toString() : "";
	}

	/** Taps the tab strip's tab and waits for its list. */
	static ListView tabList(SimpleBackActivity host, int index) throws Exception {
		tab(host, index);
		return loaded(host);
	}

	/** The texts of every row of the list, rows separated by "|". */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			out.append(texts(row(list, i))).append('|');
		}
		return out.toString();
	}

	/** Every text the screen shows, once it has drawn its latest changes. */
	static String shows(Activity a) {
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return texts(a);
	}

	/** Taps a view of the screen, once the screen has drawn its latest changes. */
	static void tap(Activity a, int id) {
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		click(a, id);
	}

	/** Taps "点击加载更多" under the list and waits for the next page. */
	static ListView more(SimpleBackActivity host) throws Exception {
		final ListView list = list(host);
		final int before = list.getAdapter().getCount();
		View footer = row(list, before - 1);
		assertTrue(texts(footer), texts(footer).contains("点击加载更多"));
		footer.performClick();
		until(() -> list.getAdapter().getCount() > before);
		return list;
	}

	/** Waits until the loading dialog that shows last has gone. */
	static void untilLoadedAll() throws Exception {
		until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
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

	/** Sends a reply from the row's popup while the server fails: the user is told, and the popup keeps the text. */
	static void replyThatFails(View row) throws Exception {
		click(row, R.id.item_commentdetail_huifu);
		((EditText) popup().findViewById(R.id.tixian_pop_newPwd)).setText("谢谢支持");
		server.breakRoute("shop/replycomment");
		click(popup(), R.id.tixian_pop_sure);
		untilToast("请检查网络连接！");
		untilLoadedAll();
		assertEquals("谢谢支持", text(popup(), R.id.tixian_pop_newPwd));
	}
}
