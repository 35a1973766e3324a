package cn.quaronor.business.shop;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.robolectric.annotation.Config;

import cn.quaronor.business.AppTestCase;
import cn.quaronor.business.R;

/** What the shop tests share: waiting for a list's rows, checking many texts. */
@Config(qualifiers = "w360dp-h4000dp") // every row of a list is laid out and shows
abstract class ShopCase extends AppTestCase {

	/** Waits until the list (under root, id R.id.listview unless a ListView is given) has n rows. */
	static ListView rows(View root, final int n) throws Exception {
		final ListView list = root instanceof ListView ? (ListView) root : (ListView) root.findViewById(R.id.listview);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n);
		return list;
	}

	static void assertShows(String all, String... texts) {
		for (String t : texts) {
			assertTrue("shows " + t + " in:\n" + all, all.contains(t));
		}
	}
}
