package cn.quaronor.business.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.custom.MySearchView;
import cn.quaronor.business.ui.GoodsCommentDetailActivity;
import cn.quaronor.business.ui.SearchActivity;
import cn.quaronor.business.ui.SimpleBackActivity;
import cn.quaronor.business.ui.WebViewActivity;

/** Issue 11 a-c: the goods by state, a goods' detail with its stock and delisting, the search. */
public class GoodsTest extends ShopCase {

	private Activity goods() throws Exception {
		return goods(shopTab(BOSS, BOSS_PWD));
	}

	private Activity goods(MainActivity main) throws Exception {
		click(main, R.id.shop_mag_good);
		Activity a = next(SimpleBackActivity.class);
		untilShows(a, "商品信息");
		return a;
	}

	@Test
	public void goodsAreListedByStateTabAndPage() throws Exception {
		Activity a = goods();
		assertShows(texts(a), "出售中", "申请下架", "已下架");
		View onSale = page(a, 0);
		ListView list = rows(onSale, 10);
		assertShows(textsOf(list.getChildAt(0)), "真丝印花连衣裙", "￥399.00", "￥599.00", "库存：51", "已售：3", "修改库存");
		tapText(onSale, "点击加载更多");
		rows(onSale, 12);
		untilIn(onSale, "双面呢斗篷");

		View asked = page(a, 1);
		rows(asked, 2);
		assertShows(textsOf(asked), "复古皮质腰带", "蕾丝打底衫", "申请下架中");
		View off = page(a, 2);
		rows(off, 2);
		assertShows(textsOf(off), "灯芯绒背带裤", "亮片晚礼服", "已下架");
	}

	@Test
	public void theDetailShowsTheStockWhichIsChangedAndTheGoodsIsDelisted() throws Exception {
		MainActivity main = shopTab(BOSS, BOSS_PWD);
		Activity a = goods(main);
		tapRow(rows(page(a, 0), 10), 0);
		GoodsCommentDetailActivity detail = next(GoodsCommentDetailActivity.class);
		untilShows(detail, "真丝印花连衣裙");
		assertShows(texts(detail), "商品信息", "修改", "￥399.00", "连衣裙", "51", "包邮", "支持上门试衣", "申请下架");
		ListView stock = rows(detail.findViewById(R.id.goods_comment_list), 6);
		assertShows(textsOf(stock.getChildAt(0)), "米白", "S", "1");

		click(detail, R.id.goods_detail_contain);
		assertEquals(ApiHttpClient.IMAGE_URL + "goods/page?goodsId=g1",
				next(WebViewActivity.class).getIntent().getStringExtra("web_url"));

		click(detail, R.id.titlebar_tv_menu2);
		assertShows(texts(detail), "修改商品库存", "保存");
		stock = rows(stock, 6);
		View row = stock.getChildAt(0);
		((EditText) row.findViewById(R.id.item_goods_edittext)).setText("");
		tapIn(row, R.id.item_goods_button);
		untilToast("库存数不能为空");
		((EditText) row.findViewById(R.id.item_goods_edittext)).setText("30");
		tapIn(row, R.id.item_goods_button);
		click(detail, R.id.titlebar_tv_menu2);
		untilToast("库存修改成功");
		detail.finish();

		tapRow(rows(page(a, 0), 10), 0);
		GoodsCommentDetailActivity again = next(GoodsCommentDetailActivity.class);
		until(() -> "80".equals(text(again, R.id.goods_comment_kucun)));
		assertShows(textsOf(rows(again.findViewById(R.id.goods_comment_list), 6).getChildAt(0)), "30");

		click(again, R.id.goods_comment_commit);
		assertShows(textsOf(dialog().getWindow().getDecorView()), "是否要确定下架？");
		tapIn(dialog().getWindow().getDecorView(), R.id.base_config_dialog_sure_btn);
		untilToast("下架申请已提交");
		assertTrue(again.isFinishing());
		untilIn(page(goods(main), 1), "真丝印花连衣裙");
	}

	@Test
	public void searchFindsGoodsByNameOpensOneAndSaysWhenNothingMatches() throws Exception {
		Activity a = goods();
		click(a, R.id.titlebar_img_menu);
		SearchActivity search = next(SearchActivity.class);
		((MySearchView) search.findViewById(R.id.mySearchView)).setText("长裙");
		ListView found = rows(search.findViewById(R.id.search_result_listview), 1);
		assertShows(textsOf(found), "碎花雪纺长裙");

		((MySearchView) search.findViewById(R.id.mySearchView)).setText("裙");
		found = rows(found, 3);
		assertShows(textsOf(found), "真丝印花连衣裙", "百褶半身裙", "碎花雪纺长裙");
		tapRow(found, 1);
		untilShows(next(GoodsCommentDetailActivity.class), "百褶半身裙");

		((MySearchView) search.findViewById(R.id.mySearchView)).setText("羽绒服");
		untilToast("没有搜到相关结果");
	}
}
