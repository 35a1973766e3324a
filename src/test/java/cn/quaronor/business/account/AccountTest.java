/*
 * Exercises the account flows end to end through the UI against the test server: password reset by
 * texted code, the settings screen, log-out, feedback, and the help and customer-service tiles.
 * Each test reaches its screen through the AppTestCase helpers, follows each started screen with
 * next, and checks toasts, started intents and the data the server recorded.
 */
package cn.quaronor.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.ui.CommitPassActivity;
import cn.quaronor.business.ui.FeedBackActivity;
import cn.quaronor.business.ui.ForgetPwdActivity;
import cn.quaronor.business.ui.LoginActivity;
import cn.quaronor.business.ui.SettingActivity;
import cn.quaronor.business.ui.WebViewActivity;
import stub.AccountRoutes;

/** Issue 6: password reset, settings, log-out, feedback, help and customer service. */
public class AccountTest extends AccountCase {

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.login_lostpass);
		ForgetPwdActivity forget = next(ForgetPwdActivity.class);
		click(forget, R.id.prompt_get_code);
		// The phone check runs in order: an empty number, then a ten-digit one rejected as
		// malformed, then an eleven-digit one that is accepted.
		untilToast("请输入手机号");
		type(forget, R.id.forget_input_name, "1380000000");
		click(forget, R.id.prompt_get_code);
		untilToast("请输入正确的手机号");
		type(forget, R.id.forget_input_name, "13800000002");
		click(forget, R.id.prompt_get_code);
		untilToast("验证码已发送");
		TextView button = (TextView) forget.findViewById(R.id.prompt_get_code);
		// Button text ending in 秒 shows that the resend countdown has started.
		until(() -> button.getText().toString().endsWith("秒"));

		// Picks a code that surely differs from the one the server sent: 111111 when that code is
		// 000000, otherwise 000000.
		type(forget, R.id.forget_input_code, "000000".equals(AccountRoutes.lastCode) ? "111111" : "000000");
		click(forget, R.id.login_btn_next);
		untilToast("验证码错误");
		type(forget, R.id.forget_input_code, AccountRoutes.lastCode);
		click(forget, R.id.login_btn_next);
		CommitPassActivity commit = next(CommitPassActivity.class, "忘记密码");

		// A mismatched pair is refused first, then a matching pair of only three characters, then
		// a valid pair.
		type(commit, R.id.forget_commit_oldpass, "abcdef");
		type(commit, R.id.forget_commit_newpass, "abcdeg");
		click(commit, R.id.btn_commit);
		untilToast("两次输入的密码不同");
		type(commit, R.id.forget_commit_oldpass, "abc");
		type(commit, R.id.forget_commit_newpass, "abc");
		click(commit, R.id.btn_commit);
		untilToast("密码不能少于6位");
		type(commit, R.id.forget_commit_oldpass, "abcdef");
		type(commit, R.id.forget_commit_newpass, "abcdef");
		click(commit, R.id.btn_commit);
		untilToast("密码已修改，请用新密码登录");
		// Both reset screens finish, which leaves the login screen on top.
		until(() -> commit.isFinishing() && forget.isFinishing());

		// A password other than the new one is refused, and the new one then logs in.
		typeLogin(login, "13800000002", "654321");
		untilToast("密码错误");
		typeLogin(login, "13800000002", "abcdef");
		next(MainActivity.class, "李店员");
		// Once the screens are destroyed, no receiver for the exit action may remain registered.
		closeScreens(); // the screens left are destroyed: the reset screen's receiver goes with it
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getIntentFilter().hasAction("quaronor.action.INTEN_ACTION_EXIT_FORGMENT"));
		}
	}

	@Test
	public void settingsShowTheVersionCheckForUpdatesClearTheCacheAndOpenAbout() throws Exception {
		shopTile(R.id.shop_mag_setting);
		SettingActivity set = next(SettingActivity.class, "版本信息：1.0");

		click(set, R.id.set_check_update);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The server reports version 1.1, so an offer appears. Its positive button leads to an
		// install intent with the APK MIME type.
		assertTrue(shadowOf(offer).getMessage().toString().contains("发现新版本 1.1"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("application/vnd.android.package-archive", nextIntent().getType());
		// With the server's versionCode lowered to 1, the next check ends in the up-to-date toast
		// instead of an offer.
		server.data("shop").getAsJsonObject("version").addProperty("versionCode", 1);
		click(set, R.id.set_check_update);
		untilToast("已经是最新版本");

		// A file planted in the cache directory must be gone after the clear.
		File cached = new File(set.getCacheDir(), "list_cache");
		assertTrue(cached.createNewFile());
		click(set, R.id.set_clear_cache_rel);
		untilToast("缓存清除成功");
		assertFalse(cached.exists());

		click(set, R.id.set_about_us);
		WebViewActivity about = next(WebViewActivity.class, "关于摩狐");
		assertEquals(ApiHttpClient.IMAGE_URL + "shop/shopabout",
				shadowOf((WebView) about.findViewById(R.id.shop_webView)).getLastLoadedUrl());
	}

	@Test
	public void logOutUnbindsThePushAliasAndShowsTheLoginScreenAndARestartToo() throws Exception {
		MainActivity main = shopTile(R.id.shop_mag_setting);
		SettingActivity set = next(SettingActivity.class);
		click(set, R.id.shop_info_exit);
		LoginActivity login = next(LoginActivity.class);
		untilToast("已退出登录");
		PushAgent push = PushAgent.getInstance(login);
		until(() -> push.addAlias("1", "business")); // the manager's alias, bound at log-in, is no longer bound
		// Log-out finishes the main and settings screens but keeps login open, and a fresh start
		// lands on login, so the session is gone.
		assertTrue(main.isFinishing() && set.isFinishing());
		assertFalse(login.isFinishing());
		assertTrue(startApp() instanceof LoginActivity);
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsNot() throws Exception {
		shopTile(R.id.shop_mag_feedback);
		FeedBackActivity feed = next(FeedBackActivity.class, "意见反馈");
		click(feed, R.id.feedback_button);
		untilToast("请输入内容");
		type(feed, R.id.feedback_edittext, "希望能批量发货");
		click(feed, R.id.feedback_button);
		untilToast("感谢您的反馈");
		// After sending, the field is emptied, and the server has recorded the text with staff_id
		// 1 for the logged-in manager.
		assertEquals("", ((TextView) feed.findViewById(R.id.feedback_edittext)).getText().toString());
		JsonObject sent = server.data("shop").getAsJsonArray("feedback").get(0).getAsJsonObject();
		assertEquals("希望能批量发货", sent.get("contents").getAsString());
		assertEquals(1, sent.get("staff_id").getAsInt());
	}

	@Test
	public void helpOpensTheFaqPageAndCustomerServiceTheDialer() throws Exception {
		MainActivity main = shopTile(R.id.shop_mag_help);
		WebViewActivity help = next(WebViewActivity.class, "帮助手册");
		String url = shadowOf((WebView) help.findViewById(R.id.shop_webView)).getLastLoadedUrl();
		assertEquals(ApiHttpClient.IMAGE_URL + "shop/shopfaq", url);
		// The help URL is also fetched over HTTP, and its page must contain a known FAQ entry.
		assertTrue(get(url).contains("忘记密码"));

		click(main, R.id.shop_mag_kefu);
		// The customer-service tile opens the dialer with the number filled in; it does not place
		// the call.
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:55501234", dial.getDataString());
	}
}
