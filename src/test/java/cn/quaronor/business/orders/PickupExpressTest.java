/*
 * Exercises pickup orders (InviteDetailActivity) and express orders (DeliveDetailActivity). Two
 * helpers open a row of the tab that shows and wait for a detail with the given title. Each test
 * then drives one action: replying to a comment, verifying a pickup by typed or scanned code,
 * shipping with a courier picked from a popup, viewing logistics, or confirming a refund. It
 * checks the toasts and usually reopens a list tab to see the order moved there. Failures are
 * produced by breaking a server route before the screen calls it.
 */
package cn.quaronor.business.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import camera.Camera;
import cn.quaronor.business.R;
import cn.quaronor.business.ui.CaptureActivity;
import cn.quaronor.business.ui.CheckLogisticsActivity;
import cn.quaronor.business.ui.DeliveDetailActivity;
import cn.quaronor.business.ui.InviteDetailActivity;
import cn.quaronor.business.ui.ShouDongShuRuActivity;
import cn.quaronor.business.ui.SimpleBackActivity;
import cn.quaronor.business.ui.WuLiuXinXiActivity;

/** Issue 9: pickup and express orders: details, verification by code, shipping, logistics, refunds. */
public class PickupExpressTest extends OrdersCase {

	/**
	 * The row counts into the tab that shows now, and the title names the detail layout that must
	 * appear for that order's status.
	 */
	InviteDetailActivity pickup(SimpleBackActivity host, int row, String title) throws Exception {
		tapRow(list(host), row);
		return next(InviteDetailActivity.class, title);
	}

	DeliveDetailActivity express(SimpleBackActivity host, int row, String title) throws Exception {
		tapRow(list(host), row);
		return next(DeliveDetailActivity.class, title);
	}

	@Test
	public void pickupDetailAndCommentReply() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_invite_img);
		// Row 0 of the pickup list is a paid order, offering both scan and manual verification.
		String s = shows(pickup(host, 0, "已付款订单详情"));
		assertTrue(s, s.contains("收件人手机号：15900000201") && s.contains("本次佣金：￥") && s.contains("扫描验证")
				&& s.contains("手动输入验证") && s.contains("订单号：ZQ202612010201"));
		// A 待评价 order has already been verified.
		s = shows(pickup(host, 2, "待评价订单详情"));
		assertTrue(s, s.contains("已验证"));
		InviteDetailActivity d = pickup(host, 3, "已评价订单详情");
		ListView goods = (ListView) d.findViewById(R.id.invite_detail_list);
		View row = row(goods, 0);
		// The reply popup uses the same ids as the fitting detail's popup, and success adds the
		// reply line to the detail.
		click(row, R.id.item_commentdetail_huifu);
		View pop = popup();
		((EditText) pop.findViewById(R.id.tixian_pop_newPwd)).setText("谢谢，欢迎下次到店");
		click(pop, R.id.tixian_pop_sure);
		untilToast("回复成功");
		untilShows(d, "回复内容：谢谢，欢迎下次到店");
	}

	@Test
	public void aPickupReplyThatFailsStaysInItsPopup() throws Exception {
		InviteDetailActivity d = pickup(orders(R.id.order_home_invite_img), 3, "已评价订单详情");
		replyThatFails(row((ListView) d.findViewById(R.id.invite_detail_list), 0));
	}

	@Test
	public void verifyAPickupByTypedCode() throws Exception {
		InviteDetailActivity d = pickup(orders(R.id.order_home_invite_img), 0, "已付款订单详情");
		// invite_detail_shoudong opens the manual code input.
		tap(d, R.id.invite_detail_shoudong);
		ShouDongShuRuActivity input = next(ShouDongShuRuActivity.class);
		assertTrue(shows(input).contains("验证用户"));
		// The commit checks in this order: an empty code, then a wrong code that leaves the screen
		// open, then the right code, which closes both the input and the detail.
		tap(input, R.id.shuru_detail_commit);
		untilToast("不能为空");
		type(input, R.id.shuru_edit_code, "123456");
		tap(input, R.id.shuru_detail_commit);
		untilToast("验证码错误");
		assertFalse(input.isFinishing());
		type(input, R.id.shuru_edit_code, "591719"); // order 201's code in orders.json
		tap(input, R.id.shuru_detail_commit);
		untilToast("订单已确认");
		untilClosed(input);
		untilClosed(d);
		// Tab 2 of the pickup list is 待评价, where the verified order now appears.
		assertTrue(rows(tabList(orders(R.id.order_home_invite_img), 2)).contains("ZQ202612010201"));
	}

	@Test
	public void verifyAPickupByScanningTheCustomersCode() throws Exception {
		InviteDetailActivity d = pickup(orders(R.id.order_home_invite_img), 0, "已付款订单详情");
		tap(d, R.id.invite_detail_commit);
		CaptureActivity scanner = next(CaptureActivity.class);
		// The scanned text joins the order id and the pickup code with a comma. A wrong code keeps
		// the scanner open for another picture.
		Camera.show(qr("201,123456"));
		untilToast("验证码错误");
		assertFalse(scanner.isFinishing());
		Camera.show(qr("201,591719")); // the customer's code: order 201 and its pickup code in orders.json
		untilToast("订单已确认");
		untilClosed(scanner);
		untilClosed(d);
		assertTrue(rows(tabList(orders(R.id.order_home_invite_img), 2)).contains("ZQ202612010201"));
	}

	@Test
	public void expressDetailOfEveryStatusOfTheAllTab() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_delive_img);
		// Row 0 of the express all tab waits for shipment and offers 去发货.
		DeliveDetailActivity d = express(host, 0, "待发货详情");
		String s = shows(d);
		assertTrue(s, s.contains("去发货") && s.contains("收件人：") && s.contains("收件地址：") && s.contains("￥10.00"));
		// A width above zero shows the postage view was actually laid out, not just present in the
		// text dump.
		assertTrue("the postage has a width", d.findViewById(R.id.delive_detail_peisong).getWidth() > 0);
		s = shows(express(host, 3, "待评论详情"));
		assertTrue(s, s.contains("快递公司:") && s.contains("本次佣金：￥"));
		s = shows(express(host, 4, "已评论订单详情"));
		// Any one of the three comment texts is accepted.
		assertTrue(s, s.contains("颜色和图片一样") || s.contains("衣服很合身") || s.contains("尺码偏大"));
		express(host, 5, "已评论详情"); // 已取消 (8): the screen once set no layout and crashed
		s = shows(express(host, 6, "待付款详情")); // 待付款 (1)
		assertTrue(s, s.contains("订单号：KD202612070307"));
		// Row 1 of the refund list is a refunded order, showing the buyer's phone and the refund
		// reason.
		s = shows(express(orders(R.id.order_home_refund_img), 1, "已退款订单详情"));
		assertTrue(s, s.contains("购买人手机：15900000313") && s.contains("退款原因："));
	}

	@Test
	public void shipAnOrderWithACourier() throws Exception {
		DeliveDetailActivity d = express(orders(R.id.order_home_delive_img), 0, "待发货详情");
		// The title bar's second menu opens the shipping form.
		tap(d, R.id.titlebar_tv_menu2);
		WuLiuXinXiActivity ship = next(WuLiuXinXiActivity.class);
		untilLoadedAll(); // the courier companies
		assertTrue(shows(ship).contains("填写物流信息"));
		// The form is checked company first, then tracking number.
		tap(ship, R.id.delive_detail_commit);
		untilToast("请选择快递公司");
		tap(ship, R.id.wuliu_select_contain);
		View pop = popup();
		ListView companies = (ListView) pop.findViewById(R.id.list_delivery);
		// Five companies are listed. Row 1 is 中通快递, which then shows on the form.
		assertEquals(5, companies.getAdapter().getCount());
		tapRow(companies, 1);
		click(pop, R.id.delivery_determine);
		untilShows(ship, "中通快递");
		tap(ship, R.id.delive_detail_commit);
		untilToast("请填写快递单号");
		type(ship, R.id.wuliu_edit_code, "ZT1234567890");
		tap(ship, R.id.delive_detail_commit);
		untilToast("发货成功");
		untilClosed(ship);
		untilClosed(d);
		// Tab 2 of the express list is 待收货, where the shipped order now appears.
		String shipped = rows(tabList(orders(R.id.order_home_delive_img), 2));
		assertTrue(shipped, shipped.contains("KD202612010301"));
	}

	/** Opens the courier picker of the first order waiting for shipment, once the companies have loaded (or failed). */
	void couriers() throws Exception {
		tap(express(orders(R.id.order_home_delive_img), 0, "待发货详情"), R.id.titlebar_tv_menu2);
		WuLiuXinXiActivity ship = next(WuLiuXinXiActivity.class);
		untilLoadedAll();
		tap(ship, R.id.wuliu_select_contain);
	}

	@Test
	public void confirmingThePickerWithNoCompanyTappedAsksForOne() throws Exception {
		couriers();
		// Confirming the picker with nothing tapped gives the same toast as committing the form
		// without a company.
		click(popup(), R.id.delivery_determine);
		untilToast("请选择快递公司");
	}

	@Test
	public void confirmingThePickerAfterTheCompaniesFailedAsksForOne() throws Exception {
		// The route is broken before the form opens, so its company request fails.
		server.breakRoute("orders/getpostcompany");
		couriers();
		click(popup(), R.id.delivery_determine);
		untilToast("请选择快递公司");
	}

	@Test
	public void shipWithAnotherCompanyTyped() throws Exception {
		DeliveDetailActivity d = express(orders(R.id.order_home_delive_img), 1, "待发货详情");
		tap(d, R.id.titlebar_tv_menu2);
		WuLiuXinXiActivity ship = next(WuLiuXinXiActivity.class);
		untilLoadedAll(); // the courier companies
		tap(ship, R.id.wuliu_select_contain);
		View pop = popup();
		ListView companies = (ListView) pop.findViewById(R.id.list_delivery);
		// Row 4, the last of the five, makes a field appear for typing the company name.
		tapRow(companies, 4);
		click(pop, R.id.delivery_determine);
		assertEquals(View.VISIBLE, ship.findViewById(R.id.wuliu_company_contain).getVisibility());
		type(ship, R.id.wuliu_edit_company, "德邦物流");
		type(ship, R.id.wuliu_edit_code, "DB0001");
		tap(ship, R.id.delive_detail_commit);
		untilToast("发货成功");
		untilClosed(d);
		SimpleBackActivity host = orders(R.id.order_home_delive_img);
		tabList(host, 2);
		// The typed company and number come back in the detail of the first 待收货 row.
		DeliveDetailActivity again = express(host, 0, "待收货详情");
		assertTrue(shows(again), shows(again).contains("快递公司：德邦物流") && shows(again).contains("快递号：DB0001"));
	}

	@Test
	public void checkLogistics() throws Exception {
		DeliveDetailActivity d = express(orders(R.id.order_home_delive_img), 2, "待收货详情");
		// On a 待收货 order, delive_detail_commit opens the logistics screen. On a refund order the
		// same id starts the refund confirmation.
		tap(d, R.id.delive_detail_commit);
		CheckLogisticsActivity track = next(CheckLogisticsActivity.class, "快件已到达上海转运中心");
		String s = shows(track);
		assertTrue(s, s.contains("查看物流") && s.contains("摩狐时装旗舰店") && s.contains("顺丰速运")
				&& s.contains("SF0031732887") && s.contains("快件正在派送中"));
		// Each value view must have a width, so its text is actually laid out.
		for (int value : new int[] { R.id.logistics_name, R.id.logistics_number, R.id.kuaiti_code }) {
			assertTrue("the value has a width", track.findViewById(value).getWidth() > 0);
		}
	}

	@Test
	public void confirmARefundEmptiesItsTab() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_refund_img);
		// Tab 1 is 申请退款, holding a single order.
		tabList(host, 1);
		DeliveDetailActivity d = express(host, 0, "申请退款订单详情");
		tap(d, R.id.delive_detail_commit);
		confirm();
		untilToast("退款成功");
		untilClosed(d);
		SimpleBackActivity again = orders(R.id.order_home_refund_img);
		tabList(again, 1);
		// After its only order is refunded the tab shows 暂无数据, and the order appears under tab 3,
		// 已退款.
		assertEquals("暂无数据", emptyState(again));
		assertTrue(rows(tabList(again, 3)).contains("KD202612120312"));
	}
}
