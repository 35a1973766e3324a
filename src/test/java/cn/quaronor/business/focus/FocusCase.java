package cn.quaronor.business.focus;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.quaronor.business.AppTestCase;
import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;

/** What the focus tests share: the manager's home feed, the server's follows and likes. */
@Config(qualifiers = "w360dp-h4000dp") // every row of a feed is laid out and shows
abstract class FocusCase extends AppTestCase {
	static final String POST1 = "冬季新款羊毛大衣到店"; // shop 3's newest post: 12 comments, 1 picture, liked by me
	static final String POST2 = "摩狐旗舰店冬装上新"; // my shop's post: 2 comments, 2 pictures, not liked
	static final int LIKED = R.drawable.item_focus_love;
	static final int NOT_LIKED = R.drawable.current_likepeople;

	/** Logs in as the manager of shop 1 and waits for the home feed. */
	MainActivity home() throws Exception {
		MainActivity main = mainTab(HOME_TAB);
		untilShows(main, POST1);
		return main;
	}

	/** Closes a screen as the back key would; the one below shows again. */
	static void back(Activity a) {
		a.finish();
		ShadowLooper.idleMainLooper();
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
}
