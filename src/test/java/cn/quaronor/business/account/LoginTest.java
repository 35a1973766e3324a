/*
 * Checks the log-in flow on Robolectric. Each test either opens the log-in screen or logs in
 * fully, acts as a user would, and then checks the toast, the next started activity and, where
 * needed, the test server's data. Bad input must keep the screen open with nothing started. An
 * unsigned shop passes through the agreement page before it reaches MainActivity.
 */
package cn.quaronor.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.ui.LoginActivity;
import cn.quaronor.business.ui.WebViewActivity;

/** Issue 3: log-in, the agreement, "how to join", and a restart with a saved session. */
public class LoginTest extends AccountCase {

	@Test
	public void logInOpensTheMainScreen() throws Exception {
		MainActivity main = login(MANAGER_PHONE, MANAGER_PASSWORD);
		untilShows(main, "王店长");
	}

	@Test
	public void wrongPasswordStaysWithTheServersMessage() throws Exception {
		LoginActivity login = loginScreen();
		typeLogin(login, "13800000001", "000000");
		untilToast("密码错误");
		// A wrong password must leave this screen alive and start no other activity, so the user
		// can try again.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAndBadPhoneGetTheScreensToasts() throws Exception {
		LoginActivity login = loginScreen();
		// Each call fixes the previous fault and brings in the next one, so each toast answers a
		// single check: empty account, five-digit phone, empty password, three-character password.
		typeLogin(login, "", "");
		untilToast("请输入账号");
		typeLogin(login, "12345", "123456");
		untilToast("您输入账户错误");
		typeLogin(login, "13800000001", "");
		untilToast("请输入密码");
		typeLogin(login, "13800000001", "123");
		untilToast("密码不能少于6位");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void unsignedShopSignsTheAgreementThenLogsIn() throws Exception {
		LoginActivity login = loginScreen();
		typeLogin(login, "13900000003", "111111");
		WebViewActivity web = next(WebViewActivity.class, "商户协议");
		WebView view = (WebView) web.findViewById(R.id.shop_webView);
		String page = get(shadowOf(view).getLastLoadedUrl());
		// Fetches the agreement page as text and takes the first single-quoted href with the app's
		// scheme; if none is found, the assertion prints the page.
		Matcher link = Pattern.compile("href='(quaronor://[^']*)'").matcher(page);
		assertTrue(page, link.find());
		// the user taps the page's link
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
		until(web::isFinishing);
		// The second shop entry on the server must now be marked as signed.
		assertEquals(1, server.data("shop").getAsJsonArray("shops").get(1).getAsJsonObject().get("isagreement").getAsInt());

		// The same log-in screen is still open, and its button now reaches the main screen.
		click(login, R.id.login_login_btn);
		next(MainActivity.class, "赵店长");
	}

	@Test
	public void howToJoinOpensTheServersPage() throws Exception {
		click(loginScreen(), R.id.login_howjoin);
		WebViewActivity web = next(WebViewActivity.class, "如何加入摩狐?");
		String url = shadowOf((WebView) web.findViewById(R.id.shop_webView)).getLastLoadedUrl();
		assertEquals(ApiHttpClient.IMAGE_URL + "common/addmofox", url);
		assertTrue(get(url).contains("商户账号"));
	}

	@Test
	public void restartWithASavedSessionGoesToTheMainScreen() throws Exception {
		login(MANAGER_PHONE, MANAGER_PASSWORD);
		Activity again = startApp();
		assertTrue(again.getClass().getName(), again instanceof MainActivity);
	}
}
