/*
 * Checks the four order lists reached from the order tab's tiles: door fitting, pickup, express
 * and refund. Each test opens one list through OrdersCase.orders, compares the tab strip's titles,
 * counts rows per status tab, pages with the load-more footer, and opens a row to check the order
 * id and state that the detail's intent carries. Row counts subtract one from the adapter count
 * because the last adapter item is the footer. The last test first drops the server's session and
 * then the app's login, to reach both empty-state messages.
 */
package cn.quaronor.business.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.ui.DeliveDetailActivity;
import cn.quaronor.business.ui.FittDetailActivity;
import cn.quaronor.business.ui.InviteDetailActivity;
import cn.quaronor.business.ui.SimpleBackActivity;

/** Issue 7: the four kinds of order lists, by status tab, from the order tab's tiles. */
public class OrderListsTest extends OrdersCase {

	/** The tab strip's titles, in order. */
	static String tabs(SimpleBackActivity host) {
		// The strip's first child is the container that holds one view per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.pager_tabstrip)).getChildAt(0);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			out.append(texts(tabs.getChildAt(i)).trim()).append(' ');
		}
		// Tab texts are trimmed and joined by single spaces, with the trailing space dropped, so
		// the result compares directly with a space-separated string.
		return out.toString().trim();
	}

	/** How many rows the list shows whose texts contain the text. */
	static int count(ListView list, String text) {
		// Pattern.quote makes the text literal. The limit -1 keeps trailing empty pieces, so the
		// number of pieces minus one is the number of occurrences, even at the end. For example,
		// "a|待回收|b|待回收|" splits into "a|", "|b|" and "|": three pieces, count 2. A row that holds
		// the text twice counts twice.
		return rows(list).split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void doorFittingOrdersByTabWithGoodsAndPages() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_fitt_img);
		assertTrue(shows(host).contains("上门试衣订单"));
		assertEquals("全部 待取货 已发货 配送中 试衣中 待回收 已回收 已购买 已评论", tabs(host));
		ListView all = list(host);
		// The first page holds 10 orders plus the footer.
		assertEquals(10, all.getAdapter().getCount() - 1);
		// rows() separates rows with "|", which has to be escaped for the regex, so the first
		// piece is the first row's text.
		String first = rows(all).split("\\|")[0];
		assertTrue(first, first.contains("SY202612010101") && first.contains("试衣地址：上海市徐汇区漕溪北路18号")
				&& first.contains("合计：共2件") && first.contains("￥318.00") && first.contains("待取货")
				&& first.contains("半身裙") && first.contains("颜色：藏青") && first.contains("尺码：M")
				&& first.contains("￥159.00") && first.contains("数量：x2") && first.contains("下单时间：2026-12-01 10:41:00"));
		// Tapping load more adds two orders, making twelve.
		all = more(host);
		assertEquals(12, all.getAdapter().getCount() - 1);
		assertTrue(rows(all).contains("SY202612120112"));

		// Tab 5 is 待回收.
		ListView daiHuiShou = tabList(host, 5);
		assertEquals(2, daiHuiShou.getAdapter().getCount() - 1);
		assertEquals(2, count(daiHuiShou, "待回收"));
		assertEquals(1, count(tabList(host, 2), "已发货"));
		// The list shown is now the 已发货 tab's, so its first row is order 103. The detail receives
		// it under fitt_key together with its numeric state.
		tapRow(list(host), 0);
		FittDetailActivity detail = next(FittDetailActivity.class);
		OrderIntent order = (OrderIntent) detail.getIntent().getExtras().getSerializable("fitt_key");
		assertEquals(103, order.getOrderId());
		assertEquals(14, order.getOrderState());
	}

	@Test
	public void theCurrentTabTappedAgainRefreshesItsList() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_fitt_img);
		ListView daiHuiShou = tabList(host, 5);
		assertEquals(2, count(daiHuiShou, "待回收"));
		// Changes the server's status "5" orders to "6" while the tab still shows the old rows, so
		// only a fresh request can reveal the change.
		for (com.google.gson.JsonElement o : server.data("orders").getAsJsonArray("orders")) {
			if ("5".equals(o.getAsJsonObject().get("status").getAsString())) {
				o.getAsJsonObject().addProperty("status", "6"); // recycled meanwhile
			}
		}
		// Tapping the selected tab again must reload it. The wait passes only when the adapter
		// holds nothing but the footer.
		tabList(host, 5);
		until(() -> list(host).getAdapter().getCount() == 1);
		assertEquals(0, count(list(host), "待回收"));
	}

	@Test
	public void pickupOrdersByTab() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_invite_img);
		assertTrue(shows(host).contains("到店自取订单"));
		assertEquals("全部 已付款 待评价 退款中 已评价 已退款", tabs(host));
		assertTrue(rows(list(host)).contains("自取地址："));
		// Pickup orders also page up to twelve.
		assertEquals(12, more(host).getAdapter().getCount() - 1);
		assertEquals(2, count(tabList(host, 2), "待评价"));
		ListView refunding = tabList(host, 3);
		assertEquals(1, refunding.getAdapter().getCount() - 1);
		assertTrue(rows(refunding).contains("退款中"));
		ListView rated = tabList(host, 4);
		assertEquals(2, count(rated, "已评价"));
		// The list is now the 已评价 tab's, whose second row is order 211, passed under invite_key.
		tapRow(list(host), 1);
		InviteDetailActivity detail = next(InviteDetailActivity.class);
		assertEquals(211, ((OrderIntent) detail.getIntent().getExtras().getSerializable("invite_key")).getOrderId());
	}

	@Test
	public void expressOrdersByTypeAndTab() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_delive_img);
		assertTrue(shows(host).contains("邮寄快递订单"));
		assertEquals("全部 待发货 待收货 待评论 已评论 申请退款 处理中 已退款", tabs(host));
		String all = rows(list(host));
		assertTrue(all.contains("收货地址：") && all.contains("待付款") && all.contains("已取消"));
		assertFalse("refunds are not in the normal list", all.contains("申请退款") || all.contains("已退款"));
		// The express all tab pages up to eleven orders, since refund states are left out of it.
		assertEquals(11, more(host).getAdapter().getCount() - 1);
		assertEquals(3, count(tabList(host, 1), "待发货"));
		// The express refund tabs each hold five rows.
		assertEquals(5, count(tabList(host, 6), "处理中"));
		assertEquals(5, count(tabList(host, 7), "已退款"));
		// After tab 7 the first row's detail carries state 7 under delive_key.
		tapRow(list(host), 0);
		DeliveDetailActivity detail = next(DeliveDetailActivity.class);
		OrderIntent order = (OrderIntent) detail.getIntent().getExtras().getSerializable("delive_key");
		assertEquals(7, order.getOrderState());
	}

	@Test
	public void refundOrdersByTab() throws Exception {
		SimpleBackActivity host = orders(R.id.order_home_refund_img);
		assertTrue(shows(host).contains("退款订单"));
		assertEquals("全部 申请退款 处理中 已退款", tabs(host));
		ListView all = list(host);
		assertEquals(10, all.getAdapter().getCount() - 1);
		assertTrue(rows(all).contains("申请退款"));
		// The refund list's all tab shows refund states and no ordinary express status.
		assertFalse(rows(all).contains("待发货"));
		assertEquals(11, more(host).getAdapter().getCount() - 1);
		ListView asked = tabList(host, 1);
		assertEquals(1, asked.getAdapter().getCount() - 1);
		// Tab 1 (申请退款) has a single order, 312. Its detail is the express screen, with the same
		// delive_key.
		tapRow(list(host), 0);
		assertEquals(312, ((OrderIntent) next(DeliveDetailActivity.class).getIntent().getExtras()
				.getSerializable("delive_key")).getOrderId());
	}

	@Test
	public void withoutSessionTheListSaysSo() throws Exception {
		MainActivity main = mainTab(ORDER_TAB);
		server.reset(); // the server forgot the session
		click(main, R.id.order_home_fitt_img);
		SimpleBackActivity host = next(SimpleBackActivity.class);
		// No rows can come, so loaded() returns once the empty state has its text.
		loaded(host);
		// Without a session, the server's reply leads to 请先登录 and the list holds only its footer.
		assertEquals("请先登录", emptyState(host));
		assertEquals(0, list(host).getAdapter().getCount() - 1);

		cn.quaronor.business.app.AppContext.getInstance().Logout(); // and the app its user: a status tab asks for none
		click(main, R.id.order_home_fitt_img);
		SimpleBackActivity again = next(SimpleBackActivity.class);
		tabList(again, 1);
		// With no logged-in user, the tab shows the app's unlogin_tip string rather than a server
		// message.
		assertEquals(main.getString(R.string.unlogin_tip), emptyState(again));
	}
}
