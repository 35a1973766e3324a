/*
 * Exercises the manager's home feed and the post detail opened from it, starting from the test
 * server's initial data. Tests act through a feed row or the detail header, wait for the toast
 * that answers the request, and then check the on-screen labels and counts together with the
 * server's follows and likes. Some tests break a server route to show that a failed request leaves
 * a row as it was, or that a detail falls back to what was saved on an earlier visit. Rows are
 * fetched again with row() after a toast, so the checks see the row as it is drawn now.
 */
package cn.quaronor.business.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.ui.SimpleBackActivity;

/** Issue 4a-d, h: the home feed, a post's detail with its comments, follow, like and comment, and the feed keeping up. */
public class FeedTest extends FocusCase {

	@Test
	public void feedShowsFollowedAuthorsAndMyPosts() throws Exception {
		MainActivity main = home();
		String t = texts(main);
		assertTrue(t, t.contains("王店长"));
		assertTrue(t, t.contains("衣见倾心买手店"));
		assertTrue(t, t.contains("购买地址：上海市徐汇区淮海中路999号 (查看地图)"));
		assertTrue(t, t.contains("已摩拜： 4"));
		assertTrue(t, t.contains(POST2));
		assertFalse("shop 2 is not followed", t.contains("分店开业大吉"));
	}

	@Test
	public void rowOpensTheDetailWithItsComments() throws Exception {
		tapRow(home(), POST1);
		Activity detail = next(SimpleBackActivity.class, "第12条评论");
		String t = texts(detail);
		assertTrue(t, t.contains("摩拜详情"));
		assertTrue(t, t.contains("2026-12-15 22:07:00"));
		View head = row(detail, POST1);
		assertEquals("已摩拜", text(head, R.id.text_focus_details_attenction));
		assertEquals("12", text(head, R.id.text_focus_details_comments));
		assertEquals("3", text(head, R.id.text_focus_details_like));
		assertEquals(LIKED, image(head, R.id.text_focus_details_like_img));
		assertFalse("second page of comments", t.contains("第1条评论"));
	}

	@Test
	public void followAndUnfollowFromTheFeedRow() throws Exception {
		MainActivity main = home();
		View r = row(main, POST1);
		assertEquals("已摩拜： 4", text(r, R.id.item_mfocus_count));
		click(r, R.id.item_mfocus_attenction);
		untilToast("已取消摩拜");
		assertEquals("已摩拜： 3", text(r, R.id.item_mfocus_count)); // the author's follower count
		// The unfollowed label is compared after trim. The count falls from 4 to 3 on both the
		// held view and the row fetched again.
		assertEquals("摩拜", text(row(main, POST1), R.id.item_mfocus_attenction).trim());
		assertEquals("已摩拜： 3", text(row(main, POST1), R.id.item_mfocus_count));
		// Follow records are keyed by user, so user 1 no longer follows author 3.
		assertFalse(follows(1, 3));
		click(row(main, POST1), R.id.item_mfocus_attenction);
		untilToast("摩拜成功");
		assertEquals("已摩拜", text(row(main, POST1), R.id.item_mfocus_attenction));
		assertEquals("已摩拜： 4", text(row(main, POST1), R.id.item_mfocus_count));
		assertTrue(follows(1, 3));
	}

	@Test
	public void followFromTheDetailOfAnotherPostOfAnUnfollowedAuthor() throws Exception {
		MainActivity main = home();
		click(row(main, "潮牌联名卫衣今日上架"), R.id.item_mfocus_attenction); // post 3 of 潮牌集合店
		untilToast("已取消摩拜");
		tapRow(main, "限量版运动鞋到货"); // post 8, the same author's
		Activity detail = next(SimpleBackActivity.class, "摩拜详情");
		View head = row(detail, "限量版运动鞋到货");
		// After the unfollow on post 3, post 8's detail must already show the not-followed label,
		// because the two posts share an author.
		assertEquals("摩拜", text(head, R.id.text_focus_details_attenction).trim());
		click(head, R.id.text_focus_details_attenction);
		untilToast("摩拜成功");
		assertEquals("已摩拜", text(head, R.id.text_focus_details_attenction));
		assertTrue(follows(1, 4));
	}

	@Test
	public void myOwnShopCannotBeFollowed() throws Exception {
		MainActivity main = home();
		click(row(main, POST2), R.id.item_mfocus_attenction);
		// Following one's own shop is refused with a toast, and no follow record from 1 to 1 is
		// written.
		untilToast("不能摩拜自己");
		assertFalse(follows(1, 1));
	}

	@Test
	public void likeAndUnlikeFromTheFeedRow() throws Exception {
		MainActivity main = home();
		View r = row(main, POST2);
		assertEquals("1", text(r, R.id.item_mfocus_like));
		click(r, R.id.item_mfocus_like_rel);
		untilToast("点赞成功");
		// Liking raises POST2's count from 1 to 2 and fills the heart. Unliking returns both to
		// how they were.
		assertEquals("2", text(r, R.id.item_mfocus_like));
		assertEquals(LIKED, image(r, R.id.item_mfocus_like_img));
		assertTrue(likes(1, 2));
		click(r, R.id.item_mfocus_like_rel);
		untilToast("已取消点赞");
		assertEquals("1", text(row(main, POST2), R.id.item_mfocus_like));
		assertEquals(NOT_LIKED, image(row(main, POST2), R.id.item_mfocus_like_img));
		assertFalse(likes(1, 2));
	}

	@Test
	public void aLikesCountStaysWhenTheRowIsDrawnAgain() throws Exception {
		MainActivity main = home();
		click(row(main, POST2), R.id.item_mfocus_like_rel);
		untilToast("点赞成功");
		// The row is fetched again after the toast, so the count must survive a redraw and not
		// only the in-place update.
		assertEquals("2", text(row(main, POST2), R.id.item_mfocus_like));
	}

	@Test
	public void aRefusedOrFailedFollowLeavesTheRowAsItWas() throws Exception {
		MainActivity main = home();
		View mine = row(main, POST2);
		String count = text(mine, R.id.item_mfocus_count);
		click(mine, R.id.item_mfocus_attenction);
		untilToast("不能摩拜自己");
		// The refused self-follow must leave the count and the label unchanged.
		assertEquals(count, text(mine, R.id.item_mfocus_count));
		assertEquals("摩拜", text(row(main, POST2), R.id.item_mfocus_attenction));
		// Breaking the follow route makes the next request fail. The label and the count of 4 must
		// stay the same on both the held view and the redrawn row.
		server.breakRoute("attention/attention");
		View r = row(main, POST1);
		click(r, R.id.item_mfocus_attenction);
		untilToast("请检查网络连接！");
		assertEquals("已摩拜： 4", text(r, R.id.item_mfocus_count));
		assertEquals("已摩拜", text(row(main, POST1), R.id.item_mfocus_attenction));
		assertEquals("已摩拜： 4", text(row(main, POST1), R.id.item_mfocus_count));
	}

	@Test
	public void aFailedLikeLeavesTheRowAsItWas() throws Exception {
		MainActivity main = home();
		server.breakRoute("attention/like");
		click(row(main, POST2), R.id.item_mfocus_like_rel);
		untilToast("请检查网络连接！");
		assertEquals(NOT_LIKED, image(row(main, POST2), R.id.item_mfocus_like_img));
		assertEquals("1", text(row(main, POST2), R.id.item_mfocus_like));
	}

	@Test
	public void unlikeAndUnfollowInTheDetailShowInTheFeed() throws Exception {
		MainActivity main = home();
		tapRow(main, POST1);
		Activity detail = next(SimpleBackActivity.class, "第12条评论");
		// Unliking in the detail drops POST1 from 3 likes to 2.
		click(row(detail, POST1), R.id.detial_mfocus_like_rel);
		untilToast("已取消点赞");
		assertEquals("2", text(row(detail, POST1), R.id.text_focus_details_like));
		assertEquals(NOT_LIKED, image(row(detail, POST1), R.id.text_focus_details_like_img));
		assertFalse(likes(1, 1));
		click(row(detail, POST1), R.id.text_focus_details_attenction);
		untilToast("已取消摩拜");
		assertEquals("摩拜", text(row(detail, POST1), R.id.text_focus_details_attenction).trim());
		assertFalse(follows(1, 3));
		// Closing the detail must carry the unlike and the unfollow back to the feed row.
		back(detail);
		View r = row(main, POST1);
		assertEquals("2", text(r, R.id.item_mfocus_like));
		assertEquals(NOT_LIKED, image(r, R.id.item_mfocus_like_img));
		assertEquals("摩拜", text(r, R.id.item_mfocus_attenction));
	}

	@Test
	public void commentFromTheRowAndTheEmptyComment() throws Exception {
		MainActivity main = home();
		click(row(main, POST2), R.id.item_mfocus_comment_rel);
		Activity comments = next(SimpleBackActivity.class, "请问羽绒服还有M码吗？");
		assertTrue(texts(comments).contains("摩拜一下"));
		// Submitting before anything is typed is refused with a toast.
		click(comments, R.id.pub_coment_submint);
		untilToast("请输入发表内容...");
		type(comments, R.id.pub_coment_edittext, "有大码吗");
		click(comments, R.id.pub_coment_submint);
		untilToast("评论成功");
		untilShows(comments, "有大码吗");
		assertTrue(texts(comments).contains("王店长"));
		back(comments);
		// POST2 starts with 2 comments, so one new comment makes 3 in the feed.
		assertEquals("3", text(row(main, POST2), R.id.item_mfocus_comment));
	}

	@Test
	public void commentFromTheDetailCountsInTheDetailAndTheFeed() throws Exception {
		MainActivity main = home();
		tapRow(main, POST1);
		Activity detail = next(SimpleBackActivity.class, "第12条评论");
		click(row(detail, POST1), R.id.detial_mfocus_comment_rel);
		Activity comments = next(SimpleBackActivity.class, "第12条评论");
		type(comments, R.id.pub_coment_edittext, "驼色还有吗");
		click(comments, R.id.pub_coment_submint);
		untilToast("评论成功");
		back(comments);
		// POST1's 12 comments become 13 in the detail header and, once the detail is closed, in
		// the feed row as well.
		assertEquals("13", text(row(detail, POST1), R.id.text_focus_details_comments));
		back(detail);
		assertEquals("13", text(row(main, POST1), R.id.item_mfocus_comment));
	}

	@Test
	public void eachPostsDetailShowsOnlyItsOwnComments() throws Exception {
		MainActivity main = home();
		tapRow(main, POST1);
		back(next(SimpleBackActivity.class, "第12条评论"));
		server.breakRoute("attention/commentlist"); // the next detail's comments come from what was saved for it
		tapRow(main, POST2);
		// With the comment-list route broken, POST2's detail must show the no-comments placeholder
		// and not POST1's comments left over from the earlier detail.
		Activity detail = next(SimpleBackActivity.class, "暂无评论，快来摩拜一下吧");
		assertFalse(texts(detail).contains("第12条评论"));
	}

	@Test
	public void likeInADetailShownFromItsSavedCopy() throws Exception {
		MainActivity main = home();
		tapRow(main, POST2);
		back(next(SimpleBackActivity.class, "请问羽绒服还有M码吗？"));
		// The info route is broken on the second visit, so the detail comes from the copy saved on
		// the first visit. A like there must still reach the server.
		server.breakRoute("attention/info");
		tapRow(main, POST2);
		Activity detail = next(SimpleBackActivity.class);
		click(row(detail, POST2), R.id.detial_mfocus_like_rel);
		untilToast("点赞成功");
		assertEquals("2", text(row(detail, POST2), R.id.text_focus_details_like));
		assertTrue(likes(1, 2));
	}

	@Test
	public void aCommentAnsweredAfterLeavingItsScreenStillCounts() throws Exception {
		MainActivity main = home();
		click(row(main, POST2), R.id.item_mfocus_comment_rel);
		// Builds the comment screen under a controller from the intent that the row tap started,
		// so the test can destroy it at a chosen moment.
		ActivityController<SimpleBackActivity> c = Robolectric.buildActivity(SimpleBackActivity.class, nextIntent()).setup();
		untilShows(c.get(), "请问羽绒服还有M码吗？");
		type(c.get(), R.id.pub_coment_edittext, "有大码吗");
		// The click and the full teardown both run while this thread holds the server object's
		// monitor.
		synchronized (server) { // the server answers once the screen is gone
			c.get().findViewById(R.id.pub_coment_submint).performClick();
			c.pause().stop().destroy();
		}
		untilToast("评论成功");
		// POST2 had 2 comments. The feed must reach 3 even though the screen that sent the comment
		// no longer exists.
		until(() -> "3".equals(text(row(main, POST2), R.id.item_mfocus_comment)));
	}
}
