// Stand-in API server: log-in, session, agreement, password, log-out, feedback, version check and the plain pages.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class AccountRoutes {
	/** The last verification code that shop/sendpwdcode made (the SMS that a test reads). */
	public static volatile String lastCode;

	private AccountRoutes() {
	}

	public static void register(final StubServer s) throws Exception {
		final String root = s.root();

		s.route("shop/islogin", call -> {
			JsonObject o = StubServer.ok("");
			o.addProperty("isLogin", call.staff() == null ? 0 : 1);
			return o;
		});

		s.route("shop/login", call -> {
			JsonObject staff = staffByMobile(s, call.param("mobile"));
			if (staff == null) {
				return StubServer.fail("该账号不存在");
			}
			if (!staff.get("password").getAsString().equals(call.param("password"))) {
				return StubServer.fail("密码错误");
			}
			JsonObject shop = shop(s, staff.get("shop_id").getAsInt());
			JsonObject user = new JsonObject();
			user.add("id", staff.get("id"));
			user.add("staff_name", staff.get("staff_name"));
			user.add("authority", staff.get("authorityaction"));
			JsonObject o = StubServer.ok("登录成功");
			o.add("staff", user);
			o.add("shopinfo", shop.deepCopy());
			int agreed = shop.get("isagreement").getAsInt();
			o.addProperty("isagreement", agreed);
			if (agreed == 1) {
				call.session().staff = staff;
			} else {
				// 未签约：先看协议，签约后再登录
				String key = Long.toHexString(s.random.nextLong() & Long.MAX_VALUE);
				call.session().attrs.put("agreement_key", key);
				call.session().attrs.put("agreement_shop", shop);
				o.addProperty("agreementurl", root + "shop/agreement?key=" + key);
			}
			return o;
		});

		s.route("shop/agreement", call -> page("商户协议", "<p>摩狐商户入驻协议：商户应如实填写店铺信息，遵守平台交易规则，按时处理订单。</p>"
				+ "<p><a href='quaronor://{\"key\":\"" + call.param("key") + "\"}'>同意并签约</a></p>"));

		s.route("shop/shopagreement", call -> {
			Object key = call.session().attrs.get("agreement_key");
			if (key == null || !key.equals(call.param("key"))) {
				return StubServer.fail("签约失败，请重新登录");
			}
			((JsonObject) call.session().attrs.remove("agreement_shop")).addProperty("isagreement", 1);
			call.session().attrs.remove("agreement_key");
			return StubServer.ok("签约成功，请重新登录");
		});

		s.staffRoute("shop/logout", (call, staff) -> {
			call.session().staff = null;
			call.session().attrs.clear();
			return StubServer.ok("已退出登录");
		});

		// 一个接口三种用法：{mobile} 发验证码，{mobile, code} 校验，{mobile, password} 设新密码（须先校验）
		s.route("shop/sendpwdcode", call -> {
			String mobile = call.param("mobile");
			JsonObject staff = staffByMobile(s, mobile);
			if (staff == null) {
				return StubServer.fail("该手机号未注册");
			}
			java.util.Map<String, Object> attrs = call.session().attrs;
			if (call.param("code") != null) {
				if (!mobile.equals(attrs.get("pwd_mobile")) || !call.param("code").equals(attrs.get("pwd_code"))) {
					return StubServer.fail("验证码错误");
				}
				attrs.put("pwd_verified", mobile);
				return StubServer.ok("验证成功");
			}
			if (call.param("password") != null) {
				if (!mobile.equals(attrs.get("pwd_verified"))) {
					return StubServer.fail("请先验证手机号");
				}
				staff.addProperty("password", call.param("password"));
				attrs.remove("pwd_verified");
				attrs.remove("pwd_code");
				return StubServer.ok("密码修改成功");
			}
			String code = String.valueOf(100000 + s.random.nextInt(900000));
			attrs.put("pwd_mobile", mobile);
			attrs.put("pwd_code", code);
			attrs.remove("pwd_verified");
			lastCode = code;
			System.out.println("stub server: verification code for " + mobile + " is " + code);
			return StubServer.ok("验证码已发送");
		});

		s.staffRoute("shop/uppassword", (call, staff) -> {
			if (!staff.get("password").getAsString().equals(call.param("oldPwd"))) {
				return StubServer.fail("原密码错误");
			}
			String pwd = call.param("newPwd");
			if (pwd == null || pwd.length() < 6) {
				return StubServer.fail("新密码不能少于6位");
			}
			staff.addProperty("password", pwd);
			return StubServer.ok("密码修改成功");
		});

		s.staffRoute("common/callback", (call, staff) -> {
			String contents = call.param("contents");
			if (contents == null || contents.trim().isEmpty()) {
				return StubServer.fail("请输入反馈内容");
			}
			JsonObject data = s.data("shop");
			if (!data.has("feedback")) {
				data.add("feedback", new JsonArray());
			}
			JsonObject f = new JsonObject();
			f.add("staff_id", staff.get("id"));
			for (String k : new String[] {"device_name", "client_ver", "sys_ver", "net_type", "contents"}) {
				f.addProperty(k, call.param(k));
			}
			data.getAsJsonArray("feedback").add(f);
			return StubServer.ok("感谢您的反馈");
		});

		s.staffRoute("common/getver", (call, staff) -> {
			JsonObject o = StubServer.ok("");
			for (java.util.Map.Entry<String, JsonElement> e : s.data("shop").getAsJsonObject("version").entrySet()) {
				o.add(e.getKey(), e.getValue());
			}
			o.addProperty("downloadUrl", root + o.get("downloadUrl").getAsString());// 数据里存相对路径
			return o;
		});

		// 新版本的下载地址（shop.json version.downloadUrl）：一个代替安装包的小文件
		s.route("common/apk/quaronor_business.apk", call -> "stand-in update package".getBytes(StandardCharsets.UTF_8));

		s.route("common/addmofox", call -> page("如何加入摩狐?", "<p>1. 联系摩狐客服 55501234 提交店铺资料。</p>"
				+ "<p>2. 审核通过后获得商户账号，登录本应用签署商户协议。</p><p>3. 完善店铺信息，开始接单。</p>"));
		s.route("shop/shopabout", call -> page("关于摩狐", "<p>摩狐商家版：服装店铺的关注、订单与店铺管理工具。</p>"));
		s.route("shop/shopfaq", call -> page("帮助手册", "<p>问：忘记密码怎么办？</p><p>答：在登录页点“忘记密码?”，用手机验证码重设。</p>"
				+ "<p>问：如何提现？</p><p>答：订单页点“提现”，选择银行卡并输入提现密码。</p>"));
	}

	static JsonObject staffByMobile(StubServer s, String mobile) {
		for (JsonElement e : s.data("shop").getAsJsonArray("staff")) {
			if (e.getAsJsonObject().get("staff_mobile").getAsString().equals(mobile)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject shop(StubServer s, int id) {
		for (JsonElement e : s.data("shop").getAsJsonArray("shops")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}
}
