/*
 * Tests the shop's goods screens through Robolectric: the state tabs of the goods list with
 * paging, a goods item's detail with per-row stock editing and delisting, and searching by name.
 * goods() opens the goods tile and returns the tabbed screen, on which page() gives the current
 * page and tab() a tab's page. Two tests break a server route first, to check that the screens
 * still work when a list or detail request fails.
 */
package cn.quaronor.business.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.quaronor.business.R;
import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.custom.MySearchView;
import cn.quaronor.business.ui.GoodsCommentDetailActivity;
import cn.quaronor.business.ui.SearchActivity;
import cn.quaronor.business.ui.SimpleBackActivity;
import cn.quaronor.business.ui.WebViewActivity;

/** Issue 11 a-c: the goods by state, a goods' detail with its stock and delisting, the search. */
public class GoodsTest extends ShopCase {

	/** Opens the goods (after logging in as the manager). */
	private Activity goods() throws Exception {
		shopTile(R.id.shop_mag_good);
		return next(SimpleBackActivity.class, "商品信息");
	}

	@Test
	public void goodsAreListedByStateTabAndPage() throws Exception {
		Activity a = goods();
		assertShows(texts(a), "出售中", "申请下架", "已下架");
		View onSale = page(a);
		ListView list = rows(onSale, 10);
		assertShows(texts(row(list, 0)), "真丝印花连衣裙", "￥399.00", "￥599.00", "库存：51", "已售：3", "修改库存");
		// The footer row loads the next page, taking the list from 10 to 12 goods.
		row(onSale, "点击加载更多").performClick();
		rows(onSale, 12);
		untilShows(onSale, "双面呢斗篷");

		// Tab 1 holds goods whose delisting has been applied for and tab 2 the delisted ones, two
		// of each.
		View asked = tab(a, 1);
		rows(asked, 2);
		assertShows(texts(asked), "复古皮质腰带", "蕾丝打底衫", "申请下架中");
		View off = tab(a, 2);
		rows(off, 2);
		assertShows(texts(off), "灯芯绒背带裤", "亮片晚礼服", "已下架");
	}

	@Test
	public void theDetailShowsTheStockWhichIsChangedAndTheGoodsIsDelisted() throws Exception {
		Activity a = goods();
		tapRow(rows(page(a), 10), 0);
		GoodsCommentDetailActivity detail = next(GoodsCommentDetailActivity.class, "真丝印花连衣裙");
		assertShows(texts(detail), "商品信息", "修改", "￥399.00", "连衣裙", "51", "包邮", "支持上门试衣", "申请下架");
		ListView stock = rows(detail.findViewById(R.id.goods_comment_list), 6);
		assertShows(texts(row(stock, 0)), "米白", "S", "1");

		click(detail, R.id.goods_detail_contain);
		// The detail's body opens in a web screen whose URL is built from IMAGE_URL and the goods
		// id g1.
		assertEquals(ApiHttpClient.IMAGE_URL + "goods/page?goodsId=g1",
				next(WebViewActivity.class).getIntent().getStringExtra("web_url"));

		// The second title-bar menu first switches the detail into stock editing; pressed again
		// below, it saves.
		click(detail, R.id.titlebar_tv_menu2);
		assertShows(texts(detail), "修改商品库存", "保存");
		stock = rows(stock, 6);
		View row = row(stock, 0);
		((EditText) row.findViewById(R.id.item_goods_edittext)).setText("");
		click(row, R.id.item_goods_button);
		untilToast("库存数不能为空");
		((EditText) row.findViewById(R.id.item_goods_edittext)).setText("30");
		click(row, R.id.item_goods_button);
		click(detail, R.id.titlebar_tv_menu2);
		untilToast("库存修改成功");
		detail.finish();

		tapRow(rows(page(a), 10), 0);
		GoodsCommentDetailActivity again = next(GoodsCommentDetailActivity.class);
		// The total stock goes from 51 to 80: row 0 changed from 1 to 30, adding 29.
		until(() -> "80".equals(text(again, R.id.goods_comment_kucun)));
		assertShows(texts(row(rows(again.findViewById(R.id.goods_comment_list), 6), 0)), "30");

		// Delisting asks for confirmation. The detail then closes, and the goods shows under tab 1
		// on a reopened goods screen.
		click(again, R.id.goods_comment_commit);
		assertShows(texts(dialog().getWindow().getDecorView()), "是否要确定下架？");
		confirm();
		untilToast("下架申请已提交");
		assertTrue(again.isFinishing());
		untilShows(tab(goods(), 1), "真丝印花连衣裙");
	}

	@Test
	public void searchFindsGoodsByNameOpensOneAndSaysWhenNothingMatches() throws Exception {
		Activity a = goods();
		click(a, R.id.titlebar_img_menu);
		SearchActivity search = next(SearchActivity.class);
		((MySearchView) search.findViewById(R.id.mySearchView)).setText("长裙");
		ListView found = rows(search.findViewById(R.id.search_result_listview), 1);
		assertShows(texts(found), "碎花雪纺长裙");

		((MySearchView) search.findViewById(R.id.mySearchView)).setText("裙");
		found = rows(found, 3);
		assertShows(texts(found), "真丝印花连衣裙", "百褶半身裙", "碎花雪纺长裙");
		// Row 1 of the three is 百褶半身裙, whose detail opens.
		tapRow(found, 1);
		next(GoodsCommentDetailActivity.class, "百褶半身裙");

		((MySearchView) search.findViewById(R.id.mySearchView)).setText("羽绒服");
		untilToast("没有搜到相关结果");
	}

	@Test
	public void eachStateTabKeepsItsOwnGoodsWhenTheListCannotBeFetched() throws Exception {
		Activity a = goods();
		rows(page(a), 10);
		rows(tab(a, 1), 2);
		rows(tab(a, 2), 2);
		// The goods list route now fails, so the reopened screen must show each tab's goods from
		// before without mixing them.
		server.breakRoute("goods/goodslist");
		Activity again = goods();
		assertShows(texts(row(rows(page(again), 10), 0)), "真丝印花连衣裙");
		assertShows(texts(rows(tab(again, 1), 2)), "复古皮质腰带", "蕾丝打底衫");
		assertShows(texts(rows(tab(again, 2), 2)), "灯芯绒背带裤", "亮片晚礼服");
	}

	@Test
	public void aGoodsWhoseDetailFailedToComeIsStillDelisted() throws Exception {
		ListView list = rows(page(goods()), 10);
		server.breakRoute("goods/getgoodsstore");
		tapRow(list, 0);
		GoodsCommentDetailActivity detail = next(GoodsCommentDetailActivity.class);
		// The closing of the detail's progress dialog marks the failed request; delisting must
		// still work with no detail loaded.
		until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the detail request has failed
		click(detail, R.id.goods_detail_contain);
		click(detail, R.id.goods_comment_commit);
		confirm();
		untilToast("下架申请已提交");
		assertTrue(detail.isFinishing());
	}
}
