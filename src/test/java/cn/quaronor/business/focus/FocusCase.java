package cn.quaronor.business.focus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.quaronor.business.AppTestCase;
import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;

/** What the focus tests share: the manager's home feed, rows of a list, the server's follows and likes. */
@Config(qualifiers = "w360dp-h4000dp")
abstract class FocusCase extends AppTestCase {
	static final String POST1 = "冬季新款羊毛大衣到店"; // shop 3's newest post: 12 comments, 1 picture, liked by me
	static final String POST2 = "摩狐旗舰店冬装上新"; // my shop's post: 2 comments, 2 pictures, not liked

	/** Logs in as the manager of shop 1 and waits for the home feed. */
	MainActivity home() throws Exception {
		MainActivity main = login("13800000001", "123456");
		untilShows(main, POST1);
		return main;
	}

	/** Logs in, opens the shop tab and taps one of its tiles. */
	MainActivity shopTile(String phone, String pass, int tile) throws Exception {
		MainActivity main = login(phone, pass);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(2);
		untilShows(main, "店铺状态：已"); // the shop info, with the staff's rights, has come
		click(main, tile);
		return main;
	}

	/** Taps the confirm dialog's 确定. */
	static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.base_config_dialog_sure_btn).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Closes a screen as the back key would; the one below shows again. */
	static void back(Activity a) {
		a.finish();
		ShadowLooper.idleMainLooper();
	}

	/** The list row (of the screen's last-added list) that shows the text. */
	static View row(Activity a, String text) throws Exception {
		final View[] found = new View[1];
		until(() -> (found[0] = find(a.getWindow().getDecorView(), text)) != null);
		return found[0];
	}

	private static View find(View v, String text) {
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (hasText(list.getChildAt(i), text)) {
					return list.getChildAt(i);
				}
			}
		} else if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View r = g.getChildAt(i).getVisibility() == View.VISIBLE ? find(g.getChildAt(i), text) : null;
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private static boolean hasText(View v, String text) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(text);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (hasText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps a list row as the user would (its item click). */
	static void tapRow(Activity a, String text) throws Exception {
		View r = row(a, text);
		ListView list = (ListView) r.getParent();
		int pos = list.getPositionForView(r);
		list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The drawable resource an ImageView shows. */
	static int image(View row, int id) {
		ImageView v = (ImageView) row.findViewById(id);
		assertNotNull(v.getDrawable());
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static void tap(View row, int id) {
		row.findViewById(id).performClick();
	}

	boolean follows(int from, int to) {
		for (JsonElement e : server.data("focus").getAsJsonArray("follows")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("from").getAsInt() == from && f.get("to").getAsInt() == to) {
				return true;
			}
		}
		return false;
	}

	boolean likes(int from, int post) {
		for (JsonElement e : server.data("focus").getAsJsonArray("likes")) {
			JsonObject l = e.getAsJsonObject();
			if (l.get("from").getAsInt() == from && l.get("post").getAsInt() == post) {
				return true;
			}
		}
		return false;
	}

	static final int LIKED = R.drawable.item_focus_love;
	static final int NOT_LIKED = R.drawable.current_likepeople;
}
