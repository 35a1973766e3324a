/*
 * Drives the door-fitting order screens against the test server: each test opens the fitting list
 * through OrdersCase.orders, taps a row to reach FittDetailActivity, performs one action, and
 * checks toasts, shown texts and the lists opened again afterwards. The scanning tests pass
 * bitmaps to Camera.show, and CaptureActivity answers each one with a toast or the next screen.
 * State is shared through the server's order data. Confirmations change an order's status, and one
 * test edits that data before scanning, so the later tab counts depend on what the test did first.
 */
package cn.quaronor.business.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;

import camera.Camera;
import cn.quaronor.business.R;
import cn.quaronor.business.ui.CaptureActivity;
import cn.quaronor.business.ui.FittConfirmRecyclActivity;
import cn.quaronor.business.ui.FittConfirmdelivActivity;
import cn.quaronor.business.ui.FittDetailActivity;
import cn.quaronor.business.ui.LocationOrderActivity;
import cn.quaronor.business.ui.SimpleBackActivity;

/** Issue 8: a door-fitting order's detail and its actions: urging, replies, tracking, scanning, confirming. */
public class FittOrderTest extends OrdersCase {

	/** Opens the door-fitting list, taps the row of the "all" tab and waits for the detail. */
	FittDetailActivity detail(SimpleBackActivity host, int row, String title) throws Exception {
		// list(host) reads the list of the page that shows now, so the row counts into whichever
		// tab is selected. These tests leave it on the first tab, 全部.
		tapRow(list(host), row);
		return next(FittDetailActivity.class, title);
	}

	@Test
	public void detailShowsEachStatus() throws Exception {
		// One host serves all seven rows, so the list is loaded only once and each detail is
		// opened from the same rows.
		SimpleBackActivity host = orders(R.id.order_home_fitt_img);
		// Row 0 is waiting for pickup. Its detail carries the commission, the paid fitting fee,
		// the 扫描验证 button and a goods total of 共2件.
		String s = shows(detail(host, 0, "待取货详情"));
		assertTrue(s, s.contains("订单号：SY202612010101") && s.contains("本次佣金：￥8.00") && s.contains("￥15.00")
				&& s.contains("用户已经支付试衣费") && s.contains("扫描验证") && s.contains("合计：共2件") && s.contains("半身裙"));
		// A shipped order shows its payment time but has no scan action at all.
		s = shows(detail(host, 2, "已发货订单详情"));
		assertTrue(s, s.contains("支付时间：2026-12-03") && !s.contains("扫描"));
		s = shows(detail(host, 3, "配送中详情"));
		assertTrue(s, s.contains("配送员：配送中") && s.contains("配送人员：张师傅") && s.contains("手机号：13700000011")
				&& s.contains("查看跟踪") && s.contains("配送照片"));
		// Tracking appears for row 3 (配送中) but not for row 4 (试衣中), so the button depends on the
		// order's status.
		s = shows(detail(host, 4, "试衣中详情"));
		assertFalse(s, s.contains("查看跟踪"));
		// A recycled order shows the reason it did not fit, and no commission line.
		s = shows(detail(host, 7, "已回收订单详情"));
		assertTrue(s, s.contains("不适合原因：") && !s.contains("本次佣金"));
		s = shows(detail(host, 8, "已购买订单详情"));
		assertTrue(s, s.contains("支付时间：2026-12-09") && !s.contains("配送人员"));
		s = shows(detail(host, 9, "已评论订单详情"));
		assertTrue(s, s.contains("下单时间：2026-12-10") && s.contains("衣服很合身") && s.contains("回复内容：谢谢亲的支持"));
	}

	@Test
	public void aGoodsLineWithDeliveryPhotosOpensThem() throws Exception {
		FittDetailActivity d = detail(orders(R.id.order_home_fitt_img), 3, "配送中详情"); // order 104
		ListView goods = (ListView) d.findViewById(R.id.fitt_detail_list);
		View line = goods.getChildAt(0); // 连衣裙, with two photos, as laid out after the measure of the lines
		// Only a line that has photos gets the bare 配送照片 label. A line without any reads 暂无.
		assertEquals("配送照片", text(line, R.id.paizhao_conten));
		assertEquals("配送照片：暂无", text(goods.getChildAt(1), R.id.paizhao_conten));
		// Tapping the expand arrow shows the image container. Its grid adapter holds one entry per
		// photo: two for this line.
		click(line, R.id.fitt_detail_down);
		assertEquals(View.VISIBLE, line.findViewById(R.id.img_contain).getVisibility());
		assertEquals(2, ((GridView) line.findViewById(R.id.fitt_detail_gridview)).getAdapter().getCount());
	}

	@Test
	public void urgeTheReturnOfGoods() throws Exception {
		FittDetailActivity d = detail(orders(R.id.order_home_fitt_img), 5, "不适合订单详情");
		assertTrue(shows(d).contains("不适合原因：颜色与预期不符"));
		// The first urge succeeds and the detail then shows 已催收商品. A second tap on the same order
		// gets the already-urged toast instead.
		tap(d, R.id.fitt_detail_Collec);
		untilToast("已提醒配送员尽快送回商品");
		untilShows(d, "已催收商品");
		tap(d, R.id.fitt_detail_Collec);
		untilToast("已催收过该订单，请耐心等待");
	}

	@Test
	public void replyToACommentFromThePopup() throws Exception {
		FittDetailActivity d = detail(orders(R.id.order_home_fitt_img), 9, "已评论订单详情");
		ListView goods = (ListView) d.findViewById(R.id.fitt_detail_list);
		View row = row(goods, 0);
		assertEquals("回复", texts(row.findViewById(R.id.item_commentdetail_huifu)).trim());
		click(row, R.id.item_commentdetail_huifu);
		View pop = popup();
		// An empty reply is refused and the popup stays open, so the same view is filled in and
		// sent again. On success the detail adds the reply line.
		click(pop, R.id.tixian_pop_sure);
		untilToast("回复内容不能为空");
		((EditText) pop.findViewById(R.id.tixian_pop_newPwd)).setText("感谢好评，欢迎再来试穿");
		click(pop, R.id.tixian_pop_sure);
		untilToast("回复成功");
		untilShows(d, "回复内容：感谢好评，欢迎再来试穿");
	}

	@Test
	public void aReplyThatFailsStaysInItsPopup() throws Exception {
		FittDetailActivity d = detail(orders(R.id.order_home_fitt_img), 9, "已评论订单详情");
		replyThatFails(row((ListView) d.findViewById(R.id.fitt_detail_list), 0));
	}

	@Test
	public void trackTheDeliveryOnTheMap() throws Exception {
		FittDetailActivity d = detail(orders(R.id.order_home_fitt_img), 3, "配送中详情");
		// On an order in delivery, fitt_detail_commit opens the map. On the 不适合 order further
		// down, the same id opens the scanner.
		tap(d, R.id.fitt_detail_commit);
		LocationOrderActivity map = next(LocationOrderActivity.class);
		assertTrue(shows(map).contains("跟踪订单"));
		final MapView view = (MapView) map.findViewById(R.id.bmap_view);
		// The map centres asynchronously, so the test polls until a centre exists and its latitude
		// matches exactly. The longitude is then compared within 1e-9.
		until(() -> view.getMap().getCenter() != null && view.getMap().getCenter().latitude == 31.204);
		LatLng at = view.getMap().getCenter();
		assertEquals(121.404, at.longitude, 1e-9);
	}

	@Test
	public void scanThenConfirmShipment() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_fitt_img);
		FittDetailActivity d = detail(host, 0, "待取货详情");
		tap(d, R.id.fitt_detail_shoudong);
		CaptureActivity scanner = next(CaptureActivity.class);
		// A blank 200x200 bitmap holds no code, which gives the not-recognised toast.
		Camera.show(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		untilToast("未识别到二维码，请对准订单二维码");
		// Each picture takes a different branch: an unknown order id, then an order already in
		// delivery, then order 101, which is waiting for pickup. The scanner stays open until the
		// valid one.
		Camera.show(qr("999"));
		untilToast("订单不存在");
		Camera.show(qr("104"));
		untilToast("该订单配送中，无需扫描确认");
		assertFalse(scanner.isFinishing());
		Camera.show(qr("101"));
		// A valid scan opens the confirm screen and finishes the scanner.
		FittConfirmdelivActivity confirm = next(FittConfirmdelivActivity.class);
		assertTrue(scanner.isFinishing());
		untilShows(confirm, "配送人员：刘师傅");
		assertTrue(shows(confirm).contains("手机号：13700000012") && shows(confirm).contains("半身裙"));
		// The confirm screen reuses the fitt_detail_shoudong id for its confirm button, and
		// confirm() handles the step that follows.
		tap(confirm, R.id.fitt_detail_shoudong);
		confirm();
		untilToast("确认发货成功");
		untilClosed(confirm);
		untilClosed(d);
		// The 已发货 tab held one order before (OrderListsTest counts it), so two rows show that
		// order 101 has moved there.
		assertEquals(2, OrderListsTest.count(tabList(orders(R.id.order_home_fitt_img), 2), "已发货"));
	}

	@Test
	public void scanFromTheHomeTab() throws Exception {
		// On the home tab, the title bar's back-image id starts the scanner. Scanning order 106
		// leads straight to the recycling confirm titled 待回收.
		click(mainTab(HOME_TAB), R.id.titlebar_img_back);
		next(CaptureActivity.class);
		Camera.show(qr("106"));
		next(FittConfirmRecyclActivity.class, "待回收");
	}

	@Test
	public void scanThenConfirmRecycling() throws Exception {
		FittDetailActivity d = detail(orders(R.id.order_home_fitt_img), 5, "不适合订单详情");
		tap(d, R.id.fitt_detail_commit);
		next(CaptureActivity.class);
		Camera.show(qr("106"));
		FittConfirmRecyclActivity confirm = next(FittConfirmRecyclActivity.class, "待回收");
		ListView goods = (ListView) confirm.findViewById(R.id.detail_listview);
		goods.setSelection(goods.getCount() - 1); // scrolls down to the footer
		// The reason for not fitting sits in the footer, which is laid out only once the list has
		// scrolled to it.
		untilShows(confirm, "不适合原因：颜色与预期不符");
		assertTrue(shows(confirm).contains("订单号：SY202612060106"));
		tap(confirm, R.id.fitt_detail_commit);
		confirm();
		untilToast("确认回收成功");
		untilClosed(confirm);
		untilClosed(d);
		// Tab 6 is 已回收 in the fitting tab strip.
		assertTrue(rows(tabList(orders(R.id.order_home_fitt_img), 6)).contains("SY202612060106"));
	}

	@Test
	public void recyclingAnOrderWithoutGoodsLinesCanBeConfirmed() throws Exception {
		// Replaces order 106's goods with an empty array in the server data, so the recycling
		// screen has to render and confirm with no goods lines.
		for (JsonElement o : server.data("orders").getAsJsonArray("orders")) {
			if ("106".equals(o.getAsJsonObject().get("orderId").getAsString())) {
				o.getAsJsonObject().add("goods", new JsonArray());
			}
		}
		click(mainTab(HOME_TAB), R.id.titlebar_img_back);
		next(CaptureActivity.class);
		Camera.show(qr("106"));
		FittConfirmRecyclActivity confirm = next(FittConfirmRecyclActivity.class);
		untilShows(confirm, "订单号：SY202612060106");
		tap(confirm, R.id.fitt_detail_commit);
		confirm();
		untilToast("确认回收成功");
		untilClosed(confirm);
	}
}
