// Stand-in API server, orders area: the orders/* endpoints and shop/replycomment, computed from
// stubs/server/data/orders.json (orders of the three kinds with goods, codes, couriers, gps, logistics, comments).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class OrderRoutes {
	private static final String[] FITT = {"", "待支付", "待取货", "配送中", "试衣中", "待回收", "已购买", "", "不适合", "", "", "已评论", "", "已回收", "已发货"};
	private static final String[] INVITE = {"", "待支付", "已付款", "待评价", "已评价", "已超时", "退款中", "已退款", "已取消"};
	private static final String[] DELIVE = {"", "待付款", "待发货", "待收货", "待评论", "已评论", "申请退款", "已退款", "已取消", "", "处理中"};

	private OrderRoutes() {
	}

	public static void register(final StubServer s) {
		s.staffRoute("orders/tryorderlist", (c, me) -> list(s, c, "fitt", null));
		s.staffRoute("orders/takeorderlist", (c, me) -> list(s, c, "invite", null));
		s.staffRoute("orders/postorderlist", (c, me) -> list(s, c, "delive", c.param("type")));
		s.staffRoute("orders/tryorderdetail", (c, me) -> detail(s, c, "fitt", false));
		s.staffRoute("orders/gettrycomment", (c, me) -> detail(s, c, "fitt", true));
		s.staffRoute("orders/takeorderdetail", (c, me) -> detail(s, c, "invite", false));
		s.staffRoute("orders/gettakecomment", (c, me) -> detail(s, c, "invite", true));
		s.staffRoute("orders/postorderdetail", (c, me) -> detail(s, c, "delive", false));
		s.staffRoute("orders/getpostcomment", (c, me) -> detail(s, c, "delive", true));
		s.staffRoute("orders/refundorderdetail", (c, me) -> detail(s, c, "delive", false));
		s.staffRoute("orders/getcommintsend", (c, me) -> {
			JsonObject o = find(s, c, "fitt", c.param("orderId"));
			if (o == null || status(o) != 2) {
				return StubServer.fail(o == null ? "订单不存在" : "该订单不是待取货订单");
			}
			return result(detailOf(o, false));
		});
		s.staffRoute("orders/commintsend", (c, me) -> move(s, c, "fitt", 2, 14, "确认发货成功", "该订单不是待取货订单"));
		s.staffRoute("orders/commitreback", (c, me) -> move(s, c, "fitt", 5, 13, "确认回收成功", "该订单不是待回收订单"));
		s.staffRoute("orders/drawbackpost", (c, me) -> move(s, c, "delive", 6, 7, "退款成功", "该订单不在申请退款状态"));
		s.staffRoute("orders/collectgoods", (c, me) -> {
			JsonObject o = find(s, c, "fitt", c.param("orderId"));
			if (o == null || status(o) != 5) {
				return StubServer.fail(o == null ? "订单不存在" : "该订单不是待回收订单");
			} else if (o.has("collected")) {
				return StubServer.fail("已催收过该订单，请耐心等待");
			}
			o.addProperty("collected", true);
			return StubServer.ok("已提醒配送员尽快送回商品");
		});
		s.staffRoute("orders/authshipping", (c, me) -> auth(s, c, "invite", "userAuthCode", c.param("authCode"), "验证码错误"));
		s.staffRoute("orders/authdelivery", (c, me) -> auth(s, c, "fitt", "shippingId", c.param("shippingId"), "配送员验证失败"));
		s.staffRoute("orders/checksend", (c, me) -> {
			JsonObject o = find(s, c, null, c.param("orderId"));
			if (o == null || status(o) != 2) {
				return StubServer.fail(o == null ? "订单不存在" : "该订单不是待取货订单");
			} else if (!o.has("authed")) {
				return StubServer.fail("请先验证");
			}
			o.remove("authed");
			if (kind(o).equals("invite")) {
				o.addProperty("status", "3");
				o.addProperty("userAuthState", "已验证");
			} else {
				o.addProperty("status", "14");
			}
			return StubServer.ok("订单已确认");
		});
		s.staffRoute("orders/getpostcompany", (c, me) -> {
			JsonObject r = StubServer.ok("");
			r.add("result", s.data("orders").getAsJsonArray("companies"));
			return r;
		});
		s.staffRoute("orders/otherpostcompany", (c, me) -> {
			JsonObject o = find(s, c, "delive", c.param("orderId"));
			String name = c.param("companyName");
			if (o == null || status(o) != 2) {
				return StubServer.fail(o == null ? "订单不存在" : "该订单不是待发货订单");
			} else if (empty(name)) {
				return StubServer.fail("请填写物流公司名称");
			}
			JsonArray companies = s.data("orders").getAsJsonArray("companies");
			for (JsonElement e : companies) {
				if (e.getAsJsonObject().get("postName").getAsString().equals(name)) {
					return idReply(e.getAsJsonObject().get("logisticsId").getAsString());
				}
			}
			String id = String.valueOf(100 + companies.size());
			JsonObject co = new JsonObject();
			co.addProperty("logisticsId", id);
			co.addProperty("postName", name);
			companies.set(companies.size() - 1, co);
			JsonObject other = new JsonObject();
			other.addProperty("logisticsId", "其他");
			other.addProperty("postName", "其他");
			companies.add(other);
			return idReply(id);
		});
		s.staffRoute("orders/inputlogistics", (c, me) -> {
			JsonObject o = find(s, c, "delive", c.param("orderId"));
			String sn = c.param("shippingSn");
			JsonObject co = null;
			for (JsonElement e : s.data("orders").getAsJsonArray("companies")) {
				if (e.getAsJsonObject().get("logisticsId").getAsString().equals(c.param("logisticsId"))
						&& !"其他".equals(c.param("logisticsId"))) {
					co = e.getAsJsonObject();
				}
			}
			if (o == null || status(o) != 2) {
				return StubServer.fail(o == null ? "订单不存在" : "该订单不是待发货订单");
			} else if (co == null) {
				return StubServer.fail("请选择快递公司");
			} else if (empty(sn)) {
				return StubServer.fail("请填写快递单号");
			}
			o.addProperty("status", "3");
			o.addProperty("expressName", co.get("postName").getAsString());
			o.addProperty("expressNo", sn.trim());
			JsonArray lines = new JsonArray();
			JsonObject line = new JsonObject();
			line.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			line.addProperty("context", "商家已发货，快件已交给" + co.get("postName").getAsString());
			lines.add(line);
			o.add("logistics", lines);
			return StubServer.ok("发货成功");
		});
		// not a staffRoute: the app reads "logistics" from every reply of this one, the logged-out reply too
		s.route("orders/viewlogistics", c -> {
			JsonObject o = c.staff() == null ? null : find(s, c, "delive", c.param("orderid"));
			JsonObject r = c.staff() == null ? StubServer.notLoggedIn()
					: o == null || !o.has("logistics") ? StubServer.fail("暂无物流信息") : StubServer.ok("");
			r.add("logistics", r.get("code").getAsInt() == 0 ? o.get("logistics") : new JsonArray());
			if (r.get("code").getAsInt() == 0) {
				r.addProperty("express_no", str(o, "expressNo"));
				r.addProperty("express_name", str(o, "expressName"));
				r.addProperty("express_tel", companyTel(s, str(o, "expressName")));
				r.addProperty("shop_name", shopName(s, o));
			}
			return r;
		});
		s.staffRoute("orders/getgps", (c, me) -> {
			JsonObject o = find(s, c, "fitt", c.param("orderId"));
			if (o == null || !o.has("gps") || (status(o) != 3 && status(o) != 4)) {
				return StubServer.fail("暂无配送位置");
			}
			return result(o.get("gps"));
		});
		s.staffRoute("shop/replycomment", (c, me) -> {
			String text = c.param("comment_content");
			if (empty(text)) {
				return StubServer.fail("回复内容不能为空");
			}
			for (JsonObject o : shopOrders(s, c)) {
				for (JsonElement e : array(o, "comments")) {
					JsonObject cm = e.getAsJsonObject();
					if (String.valueOf(cm.get("id").getAsInt()).equals(c.param("comment_id"))) {
						if (!empty(str(cm, "reply_content"))) {
							return StubServer.fail("该评论已回复");
						}
						cm.addProperty("reply_content", text.trim());
						return StubServer.ok("回复成功");
					}
				}
			}
			return StubServer.fail("评论不存在");
		});
	}

	/** One page of the shop's orders of a kind in a status (0: all); express orders also by type 1 normal / 2 refund. */
	private static Object list(StubServer s, Call c, String kind, String type) {
		String state = c.param("state") == null ? "0" : c.param("state");
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject o : shopOrders(s, c)) {
			int st = status(o);
			boolean refund = st == 6 || st == 7 || st == 10;
			if (kind(o).equals(kind) && (state.equals("0") || state.equals(o.get("status").getAsString()))
					&& (type == null || refund == type.equals("2"))) {
				JsonObject row = new JsonObject();
				for (String k : new String[] {"orderId", "orderNo", "status", "receiveAddr", "totalNum", "total"}) {
					row.addProperty(k, str(o, k));
				}
				row.addProperty("state", label(o));
				JsonArray goods = new JsonArray();
				for (JsonElement e : array(o, "goods")) {
					JsonObject g = e.getAsJsonObject();
					JsonObject r = new JsonObject();
					for (String k : new String[] {"goodsAvatar", "goodsName", "goodsColor", "goodsSize"}) {
						r.addProperty(k, str(g, k));
					}
					r.addProperty("goodsPrice", str(g, "price"));
					r.addProperty("goodsPiece", str(g, "buyNum"));
					r.addProperty("createTime", str(o, "createTime"));
					goods.add(r);
				}
				row.add("goodsList", goods);
				rows.add(row);
			}
		}
		JsonObject r = StubServer.ok("");
		r.add("result", StubServer.page(rows, c.param("page")));
		return r;
	}

	private static Object detail(StubServer s, Call c, String kind, boolean withComments) {
		JsonObject o = find(s, c, kind, c.param("orderId"));
		if (o == null) {
			return StubServer.fail("订单不存在");
		}
		return result(detailOf(o, withComments));
	}

	/** The detail bean of an order (FittOrderDetailBean, InviteOrderDetailBean or DeliveOrderDetailBean fields). */
	private static JsonObject detailOf(JsonObject o, boolean withComments) {
		JsonObject d = new JsonObject();
		String[] keys = kind(o).equals("fitt")
				? new String[] {"orderId", "status", "orderNo", "totalNum", "total", "deliveryFee", "brokerage", "unfitReason",
						"shippingState", "shippingName", "shippingMobile", "payTime", "createTime"}
				: kind(o).equals("invite")
						? new String[] {"orderId", "status", "orderNo", "brokerage", "payTime", "createTime", "userAuthCode", "userAuthState"}
						: new String[] {"orderId", "status", "orderNo", "payTime", "createTime", "postage", "totalNum", "total", "buyerMobile",
								"refundReason", "receiver", "receiveMobile", "receiveAddr", "expressName", "expressNo", "brokerage"};
		for (String k : keys) {
			d.addProperty(k, str(o, k));
		}
		d.addProperty("state", label(o));
		if (kind(o).equals("invite")) {
			d.addProperty("receiverMobile", str(o, "receiveMobile"));
		}
		if (kind(o).equals("delive")) {
			d.add("refundImg", o.has("refundImg") ? o.get("refundImg") : new JsonArray());
		}
		JsonArray goods = new JsonArray();
		for (JsonElement e : array(o, "goods")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject r = new JsonObject();
			for (String k : new String[] {"goodsAvatar", "goodsName", "goodsColor", "goodsSize", "price", "buyNum"}) {
				r.addProperty(k, str(g, k));
			}
			r.addProperty("totalPrice", String.format("%.2f", Double.parseDouble(str(g, "price")) * g.get("buyNum").getAsInt()));
			r.add("shippingImgs", g.has("shippingImgs") ? g.get("shippingImgs") : new JsonArray());
			JsonObject cm = null;
			for (JsonElement ce : withComments ? array(o, "comments") : new JsonArray()) {
				if (ce.getAsJsonObject().get("goodsId").getAsString().equals(str(g, "goodsId"))) {
					cm = ce.getAsJsonObject();
				}
			}
			r.addProperty("commentId", cm == null ? "" : String.valueOf(cm.get("id").getAsInt()));
			r.addProperty("commentSore", cm == null ? "0" : String.valueOf(cm.get("comment_score").getAsInt()));
			r.addProperty("commentContent", cm == null ? "" : str(cm, "comment_content"));
			r.add("commentImg", cm == null ? new JsonArray() : cm.get("comment_img"));
			r.addProperty("replyContent", cm == null ? "" : str(cm, "reply_content"));
			r.addProperty("replyState", cm == null || empty(str(cm, "reply_content")) ? 0 : 1);
			goods.add(r);
		}
		d.add("goodsList", goods);
		return d;
	}

	/** A status change from one status to the next, on an order of the caller's shop. */
	private static Object move(StubServer s, Call c, String kind, int from, int to, String ok, String wrong) {
		JsonObject o = find(s, c, kind, c.param("orderId"));
		if (o == null || status(o) != from) {
			return StubServer.fail(o == null ? "订单不存在" : wrong);
		}
		o.addProperty("status", String.valueOf(to));
		return StubServer.ok(ok);
	}

	/** Checks a code against the order's (waiting-for-pickup orders only); checksend then moves the order on. */
	private static Object auth(StubServer s, Call c, String kind, String field, String code, String wrong) {
		JsonObject o = find(s, c, kind, c.param("orderId"));
		if (o == null || status(o) != 2) {
			return StubServer.fail(o == null ? "订单不存在" : "该订单不是待取货订单");
		} else if (empty(code) || !code.trim().equals(str(o, field))) {
			return StubServer.fail(wrong);
		}
		o.addProperty("authed", true);
		return StubServer.ok("验证成功");
	}

	private static List<JsonObject> shopOrders(StubServer s, Call c) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : s.data("orders").getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("shop_id").getAsInt() == c.staff().get("shop_id").getAsInt()) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The caller's shop's order with that id (of that kind unless kind is null), or null. */
	private static JsonObject find(StubServer s, Call c, String kind, String orderId) {
		for (JsonObject o : shopOrders(s, c)) {
			if (o.get("orderId").getAsString().equals(orderId) && (kind == null || kind(o).equals(kind))) {
				return o;
			}
		}
		return null;
	}

	private static String shopName(StubServer s, JsonObject o) {
		for (JsonElement e : s.data("shop").getAsJsonArray("shops")) {
			if (e.getAsJsonObject().get("id").getAsInt() == o.get("shop_id").getAsInt()) {
				return e.getAsJsonObject().get("shop_name").getAsString();
			}
		}
		return "";
	}

	/** the courier's service phone, from the companies of orders.json */
	private static String companyTel(StubServer s, String postName) {
		for (JsonElement e : s.data("orders").getAsJsonArray("companies")) {
			if (e.getAsJsonObject().get("postName").getAsString().equals(postName) && e.getAsJsonObject().has("tel")) {
				return e.getAsJsonObject().get("tel").getAsString();
			}
		}
		return "";
	}

	private static String label(JsonObject o) {
		String[] t = kind(o).equals("fitt") ? FITT : kind(o).equals("invite") ? INVITE : DELIVE;
		int st = status(o);
		return st >= 0 && st < t.length ? t[st] : "";
	}

	private static JsonObject result(JsonElement r) {
		JsonObject out = StubServer.ok("");
		out.add("result", r);
		return out;
	}

	private static JsonObject idReply(String id) {
		JsonObject r = StubServer.ok("已添加物流公司");
		r.addProperty("logisticsId", id);
		return r;
	}

	private static String kind(JsonObject o) {
		return o.get("kind").getAsString();
	}

	private static int status(JsonObject o) {
		return Integer.parseInt(o.get("status").getAsString());
	}

	private static JsonArray array(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}
}
