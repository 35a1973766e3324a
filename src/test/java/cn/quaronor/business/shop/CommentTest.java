/*
 * Drives the shop's comment management through Robolectric against a test server whose data a test
 * may change before it opens a screen. comments() opens the comment tile and waits for exactly
 * eight rows, and each test then picks rows by a reviewer's nickname. One test checks a row's
 * stars, pictures and the order screen that each kind of order opens; one posts a reply and
 * reopens the comment to see it kept; one adds comments to the server data to test the second
 * page.
 */
package cn.quaronor.business.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import cn.quaronor.business.R;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.ui.CommentHuiFu;
import cn.quaronor.business.ui.DeliveDetailActivity;
import cn.quaronor.business.ui.FittDetailActivity;
import cn.quaronor.business.ui.InviteDetailActivity;
import cn.quaronor.business.ui.SimpleBackActivity;

/** Issue 10 d: the shop's order comments, going to their orders, replying. */
public class CommentTest extends ShopCase {

	/** Opens the comments (after logging in as the manager) and returns their list once it has its 8 rows. */
	private ListView comments() throws Exception {
		shopTile(R.id.shop_mag_comment);
		Activity a = next(SimpleBackActivity.class, "评论管理");
		// rows counts adapter entries minus footers, so the wait ends only when exactly 8 comments
		// are listed, not while the list is still filling.
		return rows(a.getWindow().getDecorView(), 8);
	}

	/** The order that the row's 查看订单 opens: the screen's class and its OrderIntent. */
	private static void assertOrder(View row, Class<?> screen, String key, int id, int state) throws Exception {
		click(row, R.id.comment_order);
		Intent next = nextIntent();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Each order screen reads its OrderIntent under its own key, so the caller passes the key
		// that goes with the screen.
		OrderIntent order = (OrderIntent) next.getExtras().getSerializable(key);
		assertEquals(id, order.getOrderId());
		assertEquals(state, order.getOrderState());
	}

	@Test
	public void commentsShowTheirStarsAndOpenTheirOrdersByType() throws Exception {
		ListView list = comments();
		View dd = row(list, "朵朵");
		assertShows(texts(dd), "尺码偏大一点，整体不错。", "查看订单", "回复");
		// Each row shows two star ratings, told apart by the drawable in each ImageView.
		assertEquals(R.drawable.star_3, image(dd, R.id.store_item_goods_comment_star1));
		assertEquals(R.drawable.star_5, image(dd, R.id.store_item_goods_comment_star2));
		assertEquals(1, ((android.widget.GridView) dd.findViewById(R.id.item_comment_gridview)).getAdapter().getCount());
		// The three rows belong to orders of three kinds, and each kind opens its own detail
		// screen with that order's id and state.
		assertOrder(dd, DeliveDetailActivity.class, "delive_key", 305, 5);
		assertOrder(row(list, "木子"), InviteDetailActivity.class, "invite_key", 204, 4);
		assertOrder(row(list, "阿琳"), FittDetailActivity.class, "fitt_key", 110, 11);
	}

	@Test
	public void aReplyIsPostedShownAndKept() throws Exception {
		// 青青's comment already has a reply, so the screen shows it and hides the reply input.
		click(row(comments(), "青青"), R.id.comment_huifu);
		CommentHuiFu replied = next(CommentHuiFu.class);
		assertShows(texts(replied), "评论回复", "青青", "衣服很合身，面料舒服。", "谢谢亲的支持");
		assertEquals(View.GONE, replied.findViewById(R.id.comment_huifu_rel).getVisibility());

		click(row(comments(), "安安"), R.id.comment_huifu);
		CommentHuiFu reply = next(CommentHuiFu.class);
		// 安安 has no reply yet, so the block that shows a reply starts hidden.
		assertEquals(View.GONE, reply.findViewById(R.id.comment_huifu_lin).getVisibility());
		assertEquals(R.drawable.star_4, image(reply, R.id.comment_huifu_goods_comment_star1));
		click(reply, R.id.comment_huifu_btn);
		// An empty reply is refused with a toast, matched here with its trailing space.
		untilToast("请输入评论内容 ");
		type(reply, R.id.comment_huifu_edittext, "感谢您的评价，期待再次光临");
		click(reply, R.id.comment_huifu_btn);
		// The reply block appears asynchronously, so the test waits for it before reading its
		// text.
		until(() -> reply.findViewById(R.id.comment_huifu_lin).getVisibility() == View.VISIBLE);
		assertEquals("感谢您的评价，期待再次光临", text(reply, R.id.comment_huifu_rel_content));
		assertEquals(View.GONE, reply.findViewById(R.id.comment_huifu_rel).getVisibility());

		// Opening 安安 again from a freshly loaded list shows that the server kept the reply, not
		// only the closed screen.
		click(row(comments(), "安安"), R.id.comment_huifu);
		CommentHuiFu again = next(CommentHuiFu.class);
		assertShows(texts(again), "感谢您的评价，期待再次光临");
		assertEquals(View.GONE, again.findViewById(R.id.comment_huifu_rel).getVisibility());
	}

	@Test
	public void theSecondPageOfCommentsShowsOnce() throws Exception {
		for (JsonElement e : server.data("orders").getAsJsonArray("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (order.get("orderId").getAsString().equals("211")) {
				for (int i = 1; i <= 3; i++) { // 11 comments, these 3 the newest
					// deepCopy leaves the original first comment unchanged while each copy gets
					// its own id, nickname and newer date.
					JsonObject c = order.getAsJsonArray("comments").get(0).getAsJsonObject().deepCopy();
					c.addProperty("id", 6000 + i);
					c.addProperty("nickname", "新客" + i);
					c.addProperty("created_at", "2026-12-09 10:15:00");
					order.getAsJsonArray("comments").add(c);
				}
			}
		}
		shopTile(R.id.shop_mag_comment);
		// The first page holds 10 comments, so with 11 in all, one is left for the second page.
		ListView list = rows(next(SimpleBackActivity.class, "评论管理").getWindow().getDecorView(), 10);
		row(list, "点击加载更多").performClick();
		until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 10);
		Thread.sleep(500); // a second answer for the same page would have come by now
		// Running the main looper's pending tasks delivers any late answer before the count. 11
		// means the second page was added once; a repeat would give 12.
		ShadowLooper.idleMainLooper();
		assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
	}
}
