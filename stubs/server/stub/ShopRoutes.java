// Stand-in API server: the shop tab (shop info, staff, order comments), goods and stock, balance and withdrawals.
// State: shop.json (staff and shops), goods.json, cash.json, and the order comments of orders.json.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public final class ShopRoutes {
	/** A staff right's code (AddStaff's slots) and its name in authorityaction: 1 关注 2 商品 3 评论 4 订单 5 门店(店员) 6 提现. */
	static final String[] RIGHTS = {null, "attention_admin", "goods_admin", "comment_admin", "order_admin", "shop_admin",
			"withdraw_admin"};

	private ShopRoutes() {
	}

	public static void register(final StubServer s) throws Exception {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(new File("src/main/assets/api.properties").toPath(), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		final String root = p.getProperty("api_root");

		// ---- shop
		s.staffRoute("shop/getshopinfo", (call, me) -> {
			JsonObject shop = shopOf(s, me);
			JsonObject o = StubServer.ok("");
			o.add("online_state", shop.get("online_state"));
			o.add("authorityaction", me.get("authorityaction"));
			o.add("service_phone", shop.get("service_phone"));
			o.add("shopdetails", details(s, shop));
			return o;
		});

		s.staffRoute("shop/info", (call, me) -> {
			if (!String.valueOf(me.get("shop_id").getAsInt()).equals(call.param("shopid"))) {
				return StubServer.fail("无权查看该店铺");
			}
			JsonObject o = StubServer.ok("");
			o.add("shopdetails", details(s, shopOf(s, me)));
			return o;
		});

		// ---- staff
		s.staffRoute("shop/stafflist", (call, me) -> {
			JsonArray list = new JsonArray();
			for (JsonObject st : staffOf(s, me)) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "staff_name", "staff_mobile", "authority", "authorityaction"}) {
					o.add(k, st.get(k));
				}
				JsonArray ids = new JsonArray();
				for (JsonElement a : st.getAsJsonArray("authority")) {
					if (a.getAsInt() != 0) {
						JsonObject id = new JsonObject();
						id.addProperty("id", a.getAsInt());
						ids.add(id);
					}
				}
				o.add("authoritys", ids);
				list.add(o);
			}
			JsonObject o = StubServer.ok("");
			o.add("staffs", list);
			return o;
		});

		s.staffRoute("shop/addstaff", (call, me) -> {
			JsonObject in = call.json();
			String bad = checkStaff(s, in, null);
			if (bad != null) {
				return StubServer.fail(bad);
			}
			if (str(in, "password").length() < 6) {
				return StubServer.fail("密码不得少于6位");
			}
			JsonArray all = s.data("shop").getAsJsonArray("staff");
			int id = 0;
			for (JsonElement e : all) {
				id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
			}
			JsonObject st = new JsonObject();
			st.addProperty("id", id + 1);
			st.add("shop_id", me.get("shop_id"));
			st.addProperty("password", str(in, "password"));
			setStaff(st, in);
			all.add(st);
			return StubServer.ok("添加店员成功");
		});

		s.staffRoute("shop/editstaff", (call, me) -> {
			JsonObject in = call.json();
			JsonObject st = in.has("staff_id") ? staffById(s, me, in.get("staff_id").getAsInt()) : null;
			if (st == null) {
				return StubServer.fail("店员不存在");
			}
			String bad = checkStaff(s, in, st);
			if (bad != null) {
				return StubServer.fail(bad);
			}
			if (in.has("password")) {
				if (str(in, "password").length() < 6) {
					return StubServer.fail("密码不得少于6位");
				}
				st.addProperty("password", str(in, "password"));
			}
			setStaff(st, in);
			return StubServer.ok("修改店员成功");
		});

		s.staffRoute("shop/delstaff", (call, me) -> {
			JsonObject st = staffById(s, me, toInt(call.param("staff_id")));
			if (st == null) {
				return StubServer.fail("店员不存在");
			}
			if (st.get("id").getAsInt() == me.get("id").getAsInt()) {
				return StubServer.fail("不能删除自己");
			}
			s.data("shop").getAsJsonArray("staff").remove(st);
			return StubServer.ok("删除店员成功");
		});

		// ---- order comments (the comments live on the orders of orders.json)
		s.staffRoute("shop/ordercomment", (call, me) -> {
			List<JsonElement> list = new ArrayList<JsonElement>();
			int shopId = me.get("shop_id").getAsInt();
			for (JsonElement e : s.data("orders").getAsJsonArray("orders")) {
				JsonObject order = e.getAsJsonObject();
				if (order.get("shop_id").getAsInt() != shopId || !order.has("comments")) {
					continue;
				}
				String kind = order.get("kind").getAsString();
				for (JsonElement c : order.getAsJsonArray("comments")) {
					JsonObject o = c.getAsJsonObject().deepCopy();
					o.addProperty("order_type", kind.equals("delive") ? "1" : kind.equals("invite") ? "2" : "3");
					o.addProperty("order_id", Integer.parseInt(order.get("orderId").getAsString()));
					o.addProperty("order_state", Integer.parseInt(order.get("status").getAsString()));
					list.add(o);
				}
			}
			list.sort((a, b) -> str(b.getAsJsonObject(), "created_at").compareTo(str(a.getAsJsonObject(), "created_at")));
			JsonObject o = StubServer.ok("");
			o.add("comments", StubServer.page(list, call.param("page")));
			return o;
		});

		// ---- goods
		s.staffRoute("goods/goodslist", (call, me) -> {
			String state = call.param("state");
			String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonObject g : goodsOf(s, me)) {
				if ((state == null || state.isEmpty() || state.equals(g.get("goodsState").getAsString()))
						&& g.get("goodsName").getAsString().contains(keyword)) {
					JsonObject o = new JsonObject();
					for (String k : new String[] {"goodsId", "goodsName", "goodsAvatar", "originalPrice", "price",
							"salesNum", "goodsState"}) {
						o.add(k, g.get(k));
					}
					o.addProperty("storeNum", String.valueOf(stock(g)));
					list.add(o);
				}
			}
			JsonObject o = StubServer.ok("");
			if (!list.isEmpty()) {
				o.add("result", StubServer.page(list, call.param("page")));
			}
			return o;
		});

		s.staffRoute("goods/getgoodsstore", (call, me) -> {
			JsonObject g = goods(s, me, call.param("goodsId"));
			if (g == null) {
				return StubServer.fail("商品不存在");
			}
			JsonObject r = g.deepCopy();
			r.remove("shop_id");
			r.addProperty("goodsState", g.get("goodsState").getAsString());
			r.addProperty("storeNum", String.valueOf(stock(g)));
			r.addProperty("detailUrl", root + "goods/page?goodsId=" + g.get("goodsId").getAsString());
			JsonObject o = StubServer.ok("");
			o.add("result", r);
			return o;
		});

		s.route("goods/page", call -> {
			JsonObject g = null;
			for (JsonElement e : s.data("goods").getAsJsonArray("goods")) {
				if (str(e.getAsJsonObject(), "goodsId").equals(call.param("goodsId"))) {
					g = e.getAsJsonObject();
				}
			}
			if (g == null) {
				return "<!DOCTYPE html><html><body><p>商品不存在</p></body></html>";
			}
			return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + str(g, "goodsName") + "</title></head><body><h3>"
					+ str(g, "goodsName") + "</h3><p>" + str(g, "goodsCategory") + " · " + str(g, "goodsStyle") + "</p><p>￥"
					+ str(g, "price") + "</p></body></html>";
		});

		s.staffRoute("goods/goodsstore", (call, me) -> {
			JsonObject in = call.json();
			JsonObject g = goods(s, me, str(in, "goodsId"));
			if (g == null) {
				return StubServer.fail("商品不存在");
			}
			if (g.get("goodsState").getAsInt() != 1) {
				return StubServer.fail("该商品不能修改库存");
			}
			JsonArray rows = in.has("goodsInventory") ? in.getAsJsonArray("goodsInventory") : new JsonArray();
			List<Object[]> changes = new ArrayList<Object[]>();
			for (JsonElement e : rows) {
				JsonObject row = e.getAsJsonObject();
				JsonObject mine = null;
				for (JsonElement m : g.getAsJsonArray("goodsInventory")) {
					JsonObject x = m.getAsJsonObject();
					if (str(x, "goodsSize").equals(str(row, "goodsSize")) && str(x, "goodsColor").equals(str(row, "goodsColor"))) {
						mine = x;
					}
				}
				if (mine == null) {
					return StubServer.fail("没有该规格：" + str(row, "goodsColor") + " " + str(row, "goodsSize"));
				}
				if (!str(row, "storeNum").matches("\\d{1,6}")) {
					return StubServer.fail("库存数不正确：" + str(row, "storeNum"));
				}
				changes.add(new Object[] {mine, String.valueOf(Integer.parseInt(str(row, "storeNum")))});
			}
			if (changes.isEmpty()) {
				return StubServer.fail("没有要修改的库存");
			}
			for (Object[] c : changes) {
				((JsonObject) c[0]).addProperty("storeNum", (String) c[1]);
			}
			return StubServer.ok("库存修改成功");
		});

		s.staffRoute("goods/unshelf", (call, me) -> {
			JsonObject g = goods(s, me, call.param("goodsId"));
			if (g == null) {
				return StubServer.fail("商品不存在");
			}
			if (g.get("goodsState").getAsInt() != 1) {
				return StubServer.fail("该商品不在出售中");
			}
			g.addProperty("goodsState", 2);
			return StubServer.ok("下架申请已提交");
		});

		// ---- balance and withdrawals
		s.staffRoute("orders/getwithdraw", (call, me) -> {
			JsonObject a = account(s, me);
			JsonObject r = new JsonObject();
			r.addProperty("shopId", String.valueOf(a.get("shop_id").getAsInt()));
			for (String k : new String[] {"tradingAmount", "useMoney", "unuseMoney", "bindId", "bankName", "bankCard",
					"bankState", "serviceTel"}) {
				r.add(k, a.get(k));
			}
			r.addProperty("firstState", str(a, "password").isEmpty() ? "0" : "1");
			JsonObject o = StubServer.ok("");
			o.add("result", r);
			return o;
		});

		s.staffRoute("orders/setpwd", (call, me) -> {
			JsonObject a = account(s, me);
			String p1 = call.param("firstPwd");
			if (!str(a, "password").isEmpty()) {
				return StubServer.fail("提现密码已设置");
			}
			if (p1 == null || !p1.matches("\\d{6}")) {
				return StubServer.fail("提现密码须为六位数字");
			}
			if (!p1.equals(call.param("secondPwd"))) {
				return StubServer.fail("两次输入的密码不一致");
			}
			a.addProperty("password", p1);
			return StubServer.ok("提现密码设置成功");
		});

		s.staffRoute("orders/withdraw", (call, me) -> {
			JsonObject a = account(s, me);
			String shopId = call.param("shopId"), money = call.param("money"), bindId = call.param("bindId");
			String pwd = call.param("password"), key = call.param("authKey");
			if (!String.valueOf(a.get("shop_id").getAsInt()).equals(shopId) || !str(a, "bindId").equals(bindId)) {
				return StubServer.fail("提现账户不正确");
			}
			if (money == null || pwd == null || key == null || !key.equalsIgnoreCase(md5(shopId + bindId + pwd + money))) {
				return StubServer.fail("请求校验失败");
			}
			if (str(a, "password").isEmpty()) {
				return StubServer.fail("请先设置提现密码");
			}
			if (!str(a, "password").equals(pwd)) {
				return StubServer.fail("提现密码错误");
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(new String(Base64.getMimeDecoder().decode(money), StandardCharsets.UTF_8).trim());
			} catch (IllegalArgumentException e) {
				return StubServer.fail("提现金额不正确");
			}
			BigDecimal balance = new BigDecimal(str(a, "useMoney"));
			if (amount.compareTo(new BigDecimal(50)) < 0) {
				return StubServer.fail("提现金额不能低于50元");
			}
			if (amount.compareTo(balance) > 0) {
				return StubServer.fail("提现金额不足");
			}
			amount = amount.setScale(2, java.math.RoundingMode.HALF_UP);
			a.addProperty("useMoney", balance.subtract(amount).setScale(2).toPlainString());
			JsonArray all = s.data("cash").getAsJsonArray("withdrawals");
			int id = 0;
			for (JsonElement e : all) {
				id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
			}
			BigDecimal charge = new BigDecimal("2.00");
			JsonObject w = new JsonObject();
			w.addProperty("id", id + 1);
			w.add("shop_id", a.get("shop_id"));
			w.add("bankName", a.get("bankName"));
			w.add("cardNo", a.get("bankCard"));
			w.addProperty("withdrawMoney", amount.toPlainString());
			w.addProperty("charge", charge.toPlainString());
			w.addProperty("factMoney", amount.subtract(charge).toPlainString());
			w.addProperty("withdrawTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			w.addProperty("statue", 0);
			all.add(w);
			return StubServer.ok("提现申请已提交");
		});

		s.staffRoute("orders/withdrawlist", (call, me) -> {
			// type 1 全部, 2 处理中 (statue 0), 3 已完成 (statue 1); newest first
			String type = call.param("type");
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonObject w : withdrawalsOf(s, me)) {
				int statue = w.get("statue").getAsInt();
				if ("1".equals(type) || ("2".equals(type) && statue == 0) || ("3".equals(type) && statue == 1)) {
					JsonObject o = new JsonObject();
					for (String k : new String[] {"id", "bankName", "cardNo", "withdrawMoney", "withdrawTime"}) {
						o.add(k, w.get(k));
					}
					o.addProperty("state", stateText(statue));
					list.add(o);
				}
			}
			list.sort((x, y) -> str(y.getAsJsonObject(), "withdrawTime").compareTo(str(x.getAsJsonObject(), "withdrawTime")));
			JsonObject o = StubServer.ok("");
			o.add("result", StubServer.page(list, call.param("page")));
			return o;
		});

		s.staffRoute("orders/withdrawdetail", (call, me) -> {
			for (JsonObject w : withdrawalsOf(s, me)) {
				if (String.valueOf(w.get("id").getAsInt()).equals(call.param("id"))) {
					JsonObject r = w.deepCopy();
					r.remove("shop_id");
					r.addProperty("state", stateText(w.get("statue").getAsInt()));
					JsonObject o = StubServer.ok("");
					o.add("result", r);
					return o;
				}
			}
			return StubServer.fail("提现记录不存在");
		});
	}

	static String stateText(int statue) {
		return statue == 0 ? "处理中" : "已完成";
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	static JsonObject shopOf(StubServer s, JsonObject me) {
		return AccountRoutes.shop(s, me.get("shop_id").getAsInt());
	}

	/** The shop as ShopInfoBean reads it; shop_count is the shop's staff count now. */
	static JsonObject details(StubServer s, JsonObject shop) {
		JsonObject d = shop.deepCopy();
		int n = 0;
		for (JsonElement e : s.data("shop").getAsJsonArray("staff")) {
			if (e.getAsJsonObject().get("shop_id").getAsInt() == shop.get("id").getAsInt()) {
				n++;
			}
		}
		d.addProperty("shop_count", n);
		return d;
	}

	static List<JsonObject> staffOf(StubServer s, JsonObject me) {
		return of(s.data("shop").getAsJsonArray("staff"), me);
	}

	static List<JsonObject> goodsOf(StubServer s, JsonObject me) {
		return of(s.data("goods").getAsJsonArray("goods"), me);
	}

	static List<JsonObject> withdrawalsOf(StubServer s, JsonObject me) {
		return of(s.data("cash").getAsJsonArray("withdrawals"), me);
	}

	static JsonObject account(StubServer s, JsonObject me) {
		return of(s.data("cash").getAsJsonArray("accounts"), me).get(0);
	}

	private static List<JsonObject> of(JsonArray all, JsonObject me) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("shop_id").getAsInt() == me.get("shop_id").getAsInt()) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	static JsonObject staffById(StubServer s, JsonObject me, int id) {
		for (JsonObject st : staffOf(s, me)) {
			if (st.get("id").getAsInt() == id) {
				return st;
			}
		}
		return null;
	}

	static JsonObject goods(StubServer s, JsonObject me, String goodsId) {
		for (JsonObject g : goodsOf(s, me)) {
			if (str(g, "goodsId").equals(goodsId)) {
				return g;
			}
		}
		return null;
	}

	static int stock(JsonObject g) {
		int n = 0;
		for (JsonElement e : g.getAsJsonArray("goodsInventory")) {
			n += toInt(str(e.getAsJsonObject(), "storeNum"));
		}
		return n;
	}

	/** The checks of a staff body (name, mobile, rights); self is the edited staff member or null for a new one. */
	static String checkStaff(StubServer s, JsonObject in, JsonObject self) {
		if (str(in, "name").trim().isEmpty()) {
			return "请输入姓名";
		}
		String mobile = str(in, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			return "请输入正确手机号";
		}
		JsonObject other = AccountRoutes.staffByMobile(s, mobile);
		if (other != null && other != self) {
			return "该手机号已被使用";
		}
		if (!in.has("authority") || !in.get("authority").isJsonArray() || in.getAsJsonArray("authority").size() != 6) {
			return "权限设置不正确";
		}
		for (JsonElement a : in.getAsJsonArray("authority")) {
			if (a.getAsInt() < 0 || a.getAsInt() >= RIGHTS.length) {
				return "权限设置不正确";
			}
		}
		return null;
	}

	/** Name, mobile and rights from a checked body: the 6 slots as sent, and the names of the rights they give. */
	static void setStaff(JsonObject st, JsonObject in) {
		st.addProperty("staff_name", str(in, "name").trim());
		st.addProperty("staff_mobile", str(in, "mobile"));
		JsonArray slots = new JsonArray();
		JsonArray names = new JsonArray();
		for (JsonElement a : in.getAsJsonArray("authority")) {
			slots.add(a.getAsInt());
			if (a.getAsInt() != 0) {
				names.add(RIGHTS[a.getAsInt()]);
			}
		}
		st.add("authority", slots);
		st.add("authorityaction", names);
	}
}
