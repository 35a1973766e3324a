package cn.quaronor.business.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import cn.quaronor.business.R;
import cn.quaronor.business.ui.GuanZhuDetailActivity;
import cn.quaronor.business.ui.PublicFocusActivity;
import cn.quaronor.business.ui.SimpleBackActivity;

/** Issue 5a-c: follow management (fans, followed shops, my posts), deleting my posts, the comments on them. */
public class FollowMagTest extends FocusCase {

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
		assertFalse(t, t.contains("小美"));
		View more = row(mag, "点击加载更多");
		more.performClick();
		untilShows(mag, "小美");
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
		untilToast("长按可删除相应评论哦");
		untilShows(comments, "已下单，期待！");
		type(comments, R.id.pub_coment_edittext, "明天到货");
		click(comments, R.id.pub_coment_submint);
		untilToast("评论成功");
		untilShows(comments, "明天到货");
		assertEquals("3", text(row(mag, POST2), R.id.item_mfocus_comment));
		row(comments, "已下单，期待！").performLongClick();
		confirm();
		untilToast("删除成功");
		until(() -> !texts(comments).contains("已下单，期待！"));
		assertFalse(server.data("focus").toString().contains("已下单"));
	}
}
