/*
 * Tests the follow-management screen opened from the shop tile, with three tabs for fans, followed
 * shops and the manager's own posts. focusMag opens the screen on a tab. Tests then load more
 * pages, delete posts and comments through a confirm dialog, and compare the screen with the test
 * server's data. secondPageShowsOnce checks that loading more adds the next page exactly once, and
 * the last test checks that the screen's comment receiver goes away when the screen is destroyed.
 */
package cn.quaronor.business.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.quaronor.business.R;
import cn.quaronor.business.ui.GuanZhuDetailActivity;
import cn.quaronor.business.ui.PublicFocusActivity;
import cn.quaronor.business.ui.SimpleBackActivity;

/** Issue 5a-c: follow management (fans, followed shops, my posts), deleting my posts, the comments on them. */
public class FollowMagTest extends FocusCase {

	/**
	 * Opens follow management from the shop tile and moves the pager to the tab: 0 for fans, 1 for
	 * followed shops, 2 for my posts.
	 */
	Activity focusMag(int tab) throws Exception {
		shopTile(R.id.shop_mag_focus);
		Activity mag = next(SimpleBackActivity.class, "关注管理");
		((ViewPager) mag.findViewById(R.id.pager)).setCurrentItem(tab);
		return mag;
	}

	@Test
	public void fansInTwoPagesFollowedShopsAndPublish() throws Exception {
		Activity mag = focusMag(0);
		untilShows(mag, "小鹿");
		String t = texts(mag);
		assertTrue(t, t.contains("我的粉丝") && t.contains("我关注的店铺") && t.contains("我发布的"));
		// The fan on the second page must not appear until more is loaded.
		assertFalse(t, t.contains("小美"));
		View more = row(mag, "点击加载更多");
		more.performClick();
		untilShows(mag, "小美");
		// Splitting with limit -1 keeps trailing empty parts, so parts minus one counts
		// occurrences. One load gives 1, and a duplicated page would give 2.
		assertEquals(1, texts(mag).split("小美", -1).length - 1);
		((ViewPager) mag.findViewById(R.id.pager)).setCurrentItem(1);
		untilShows(mag, "潮牌集合店");
		assertTrue(texts(mag).contains("衣见倾心买手店"));
		click(mag, R.id.titlebar_tv_menu);
		next(PublicFocusActivity.class);
	}

	@Test
	public void deleteMyPostFromTheList() throws Exception {
		Activity mag = focusMag(2);
		View r = row(mag, POST2);
		assertEquals("删除", text(r, R.id.item_mfocus_attenction));
		click(r, R.id.item_mfocus_attenction);
		confirm();
		untilToast("删除成功");
		// The row leaves the list, and the post's text leaves the server's focus data entirely.
		until(() -> !texts(mag).contains(POST2));
		assertFalse(server.data("focus").toString().contains(POST2));
	}

	@Test
	public void deleteMyPostFromItsDetail() throws Exception {
		Activity mag = focusMag(2);
		tapRow(mag, "会员日：全场满三百减五十");
		GuanZhuDetailActivity detail = next(GuanZhuDetailActivity.class, "会员日：全场满三百减五十");
		assertTrue(texts(detail).contains("关注详情"));
		click(detail, R.id.guanzh_details_delecte);
		confirm();
		untilToast("删除成功");
		until(detail::isFinishing);
		assertFalse(server.data("focus").toString().contains("会员日"));
	}

	@Test
	public void aLikeOnMyPostKeepsItsCountWhenTheRowIsDrawnAgain() throws Exception {
		Activity mag = focusMag(2);
		click(row(mag, POST2), R.id.item_mfocus_like_rel);
		untilToast("点赞成功");
		assertEquals("2", text(row(mag, POST2), R.id.item_mfocus_like));
		assertEquals(LIKED, image(row(mag, POST2), R.id.item_mfocus_like_img));
	}

	@Test
	public void commentsOnMyPostPostAndDelete() throws Exception {
		Activity mag = focusMag(2);
		click(row(mag, POST2), R.id.item_mfocus_comment_rel);
		Activity comments = next(SimpleBackActivity.class);
		// The long-press hint toast shows when the comments of the manager's own post open.
		untilToast("长按可删除相应评论哦");
		untilShows(comments, "已下单，期待！");
		type(comments, R.id.pub_coment_edittext, "明天到货");
		click(comments, R.id.pub_coment_submint);
		untilToast("评论成功");
		untilShows(comments, "明天到货");
		// The list row underneath already reads 3 while the comment screen is still open.
		assertEquals("3", text(row(mag, POST2), R.id.item_mfocus_comment));
		row(comments, "已下单，期待！").performLongClick();
		confirm();
		untilToast("删除成功");
		until(() -> !texts(comments).contains("已下单，期待！"));
		assertFalse(server.data("focus").toString().contains("已下单"));
	}

	@Test
	public void myPostsAndFollowedShopsLoadTheirSecondPageOnce() throws Exception {
		JsonObject focus = server.data("focus");
		for (int i = 1; i <= 9; i++) { // 11 followed shops
			JsonObject shop = new JsonObject();
			// Adds shop authors 201 to 209. Each copies the first author's avatar and gets a
			// follow from user 1.
			shop.addProperty("attention_id", 200 + i);
			shop.addProperty("type", 1);
			shop.addProperty("name", "新店" + i);
			shop.add("avatar", focus.getAsJsonArray("authors").get(0).getAsJsonObject().get("avatar"));
			focus.getAsJsonArray("authors").add(shop);
			JsonObject f = new JsonObject();
			f.addProperty("from", 1);
			f.addProperty("to", 200 + i);
			f.addProperty("addTime", "2026-12-0" + i + " 10:00:00");
			focus.getAsJsonArray("follows").add(f);
		}
		JsonArray posts = focus.getAsJsonArray("posts");
		JsonObject mine = null;
		for (JsonElement e : posts) {
			// Picks post id 2, the manager's post, as the template; the last match wins.
			mine = e.getAsJsonObject().get("id").getAsInt() == 2 ? e.getAsJsonObject() : mine;
		}
		for (int i = 1; i <= 7; i++) { // 11 posts of mine
			// Each copy is a deep copy, so setting its id, content and time leaves the template
			// and the other copies alone. The created_at hours run from 11 to 17.
			JsonObject post = mine.deepCopy();
			post.addProperty("id", 100 + i);
			post.addProperty("content", "新品预告" + i);
			post.addProperty("created_at", "2026-12-16 1" + i + ":00:00");
			posts.add(post);
		}
		Activity mag = focusMag(1);
		secondPageShowsOnce(mag, "衣见倾心买手店");
		((ViewPager) mag.findViewById(R.id.pager)).setCurrentItem(2);
		secondPageShowsOnce(mag, "会员日：全场满三百减五十");
	}

	/** Loads the second page of the tab that shows, where the text is, and checks that the text shows once. */
	private static void secondPageShowsOnce(Activity mag, String text) throws Exception {
		View page = page(mag);
		View more = row(page, "点击加载更多");
		assertFalse(texts(page).contains(text));
		more.performClick();
		untilShows(page, text);
		// Waits, then runs everything queued on the main looper, so a late duplicate answer would
		// be drawn before the count.
		Thread.sleep(500); // a second answer for the same page would have come by now
		ShadowLooper.idleMainLooper();
		assertEquals(1, texts(page).split(text, -1).length - 1);
	}

	@Test
	public void closedFollowManagementLeavesNoReceiver() throws Exception {
		shopTile(R.id.shop_mag_focus);
		ActivityController<SimpleBackActivity> c = Robolectric.buildActivity(SimpleBackActivity.class, nextIntent()).setup();
		Intent comment = new Intent("quaronor.action.RE_MYPUB_COMMENT");
		// Waits until a receiver for the comment action is registered, then destroys the screen.
		until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(comment).isEmpty());
		c.pause().stop().destroy();
		// Destroying the screen must have unregistered that receiver.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(comment).isEmpty());
	}
}
