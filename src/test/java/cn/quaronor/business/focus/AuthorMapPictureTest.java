/*
 * Covers screens reached from a feed row: the author's page, the map for the purchase address and
 * the full-screen picture viewer. Each test starts from the manager's home feed through home() and
 * taps one part of a row. It then checks the opened activity's texts and images, the toasts, and
 * the follows and likes the test server holds, read through follows() and likes().
 */
package cn.quaronor.business.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.ui.FocusAddMap;
import cn.quaronor.business.ui.ImagePreviewActivity;
import cn.quaronor.business.ui.SimpleBackActivity;

/** Issue 4e-g: the author's page, where to buy on the map, a picture full-screen. */
public class AuthorMapPictureTest extends FocusCase {

	@Test
	public void authorsPageListsTheirPostsLikesAndUnfollows() throws Exception {
		MainActivity main = home();
		click(row(main, POST1), R.id.item_mfocus_head);
		Activity page = next(SimpleBackActivity.class, "买手精选：意大利进口真丝围巾");
		String t = texts(page);
		assertTrue(t, t.contains("摩咖说"));
		assertTrue(t, t.contains("圣诞礼盒预售开始"));
		// The author's page lists only that author's posts, so the manager's post must not appear.
		assertFalse(t, t.contains(POST2));
		View r = row(page, "本周末全场针织衫八折");
		assertEquals(LIKED, image(r, R.id.item_mfocus_like_img));
		click(r, R.id.item_mfocus_like_rel);
		untilToast("已取消点赞");
		assertEquals(NOT_LIKED, image(r, R.id.item_mfocus_like_img));
		// The unlike of post 4 must reach the server, so user 1's like record is gone.
		assertFalse(likes(1, 4));
		assertEquals("已摩拜", text(page, R.id.titlebar_tv_menu));
		// The title-bar button toggles. The first tap unfollows author 3 and the second follows
		// again, and both the label and the server's follow record track each tap.
		click(page, R.id.titlebar_tv_menu);
		untilToast("已取消摩拜");
		assertEquals("摩拜", text(page, R.id.titlebar_tv_menu));
		assertFalse(follows(1, 3));
		click(page, R.id.titlebar_tv_menu);
		untilToast("摩拜成功");
		assertTrue(follows(1, 3));
	}

	@Test
	public void aCommentFromTheAuthorsPageCountsOnThatPostInTheFeed() throws Exception {
		MainActivity main = home();
		tapRow(main, POST1);
		// POST1's detail is opened and closed first. Its feed count must still read 12 afterwards,
		// so the comment made on post 4 is not credited to it.
		back(next(SimpleBackActivity.class, "第12条评论"));
		click(row(main, POST1), R.id.item_mfocus_head);
		Activity page = next(SimpleBackActivity.class, "本周末全场针织衫八折");
		click(row(page, "本周末全场针织衫八折"), R.id.item_mfocus_comment_rel); // post 4, no comment yet
		Activity comments = next(SimpleBackActivity.class, "摩拜一下");
		type(comments, R.id.pub_coment_edittext, "八折到几号");
		click(comments, R.id.pub_coment_submint);
		untilToast("评论成功");
		back(comments);
		back(page);
		assertEquals("12", text(row(main, POST1), R.id.item_mfocus_comment));
		// Post 4 had no comments, so the single new one makes its feed count 1.
		assertEquals("1", text(row(main, "本周末全场针织衫八折"), R.id.item_mfocus_comment));
	}

	@Test
	public void aLikeKeepsItsCountWhenTheRowShowsAnotherPostBeforeTheReply() throws Exception {
		MainActivity main = home();
		click(row(main, POST1), R.id.item_mfocus_head);
		Activity page = next(SimpleBackActivity.class, "本周末全场针织衫八折");
		ListView list = (ListView) page.findViewById(R.id.listview);
		View r = row(page, "本周末全场针织衫八折"); // post 4: one like, mine
		r.findViewById(R.id.item_mfocus_like_rel).performClick();
		// Rebinding the same row view to position 0 before the reply arrives acts like a recycled
		// row. The unlike must still land on post 4 (1 to 0 likes), and post 1 must keep its 3.
		list.getAdapter().getView(0, r, list); // scrolled: the row now shows post 1 (3 likes)
		untilToast("已取消点赞");
		assertEquals("0", text(row(page, "本周末全场针织衫八折"), R.id.item_mfocus_like));
		assertEquals("3", text(row(page, POST1), R.id.item_mfocus_like));
	}

	@Test
	public void aFailedLikeOrFollowOnTheAuthorsPageLeavesItAsItWas() throws Exception {
		MainActivity main = home();
		click(row(main, POST1), R.id.item_mfocus_head);
		Activity page = next(SimpleBackActivity.class, "本周末全场针织衫八折");
		// With the like route broken, the toast reports a network error and the heart stays
		// filled.
		server.breakRoute("attention/like");
		click(row(page, "本周末全场针织衫八折"), R.id.item_mfocus_like_rel);
		untilToast("请检查网络连接！");
		assertEquals(LIKED, image(row(page, "本周末全场针织衫八折"), R.id.item_mfocus_like_img));
		server.breakRoute("attention/attention");
		// Clears the recorded toasts so the earlier error toast cannot satisfy the next wait.
		ShadowToast.reset();
		click(page, R.id.titlebar_tv_menu);
		untilToast("请检查网络连接！");
		assertEquals("已摩拜", text(page, R.id.titlebar_tv_menu));
		server.mendRoute("attention/attention");
		click(page, R.id.titlebar_tv_menu); // the next tap unfollows, as the label says
		untilToast("已取消摩拜");
		assertEquals("摩拜", text(page, R.id.titlebar_tv_menu));
		assertFalse(follows(1, 3));
	}

	@Test
	public void addressOpensTheMapAtThePostsPlace() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.0);
		here.setLongitude(121.0);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(here);
		MainActivity main = home();
		click(row(main, POST1), R.id.item_focus_buy_address);
		FocusAddMap map = next(FocusAddMap.class);
		BaiduMap m = ((MapView) map.findViewById(R.id.focus_address_bmap_view)).getMap();
		// The map centre is null until it is first set, so the test waits for it before reading
		// coordinates.
		until(() -> m.getCenter() != null);
		assertTrue(texts(map).contains("查看地图"));
		// The device is simulated at 31.0, 121.0. Both the location marker and the centre must
		// still sit at the post's address, 31.215, 121.449, within 1e-6.
		assertEquals(31.215, m.getLocationData().latitude, 1e-6);
		assertEquals(121.449, m.getLocationData().longitude, 1e-6);
		assertEquals(31.215, m.getCenter().latitude, 1e-6);
		assertEquals(121.449, m.getCenter().longitude, 1e-6);
	}

	@Test
	public void pictureOpensFullScreen() throws Exception {
		MainActivity main = home();
		GridView grid = (GridView) row(main, POST2).findViewById(R.id.focus_fragment_gridview);
		// POST2 has two pictures, and tapping the second must open the preview at 2/2.
		assertEquals(2, grid.getAdapter().getCount());
		click(grid.getAdapter().getView(1, null, grid), R.id.main_item_focus_img);
		ImagePreviewActivity preview = next(ImagePreviewActivity.class);
		assertTrue(texts(preview), texts(preview).contains("2/2"));
	}
}
