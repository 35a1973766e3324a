package cn.quaronor.business.account;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;

import cn.quaronor.business.AppTestCase;
import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.ui.LoginActivity;

/** What the account tests share: the login screen of a later run, typing a log-in, the shop tab, a page's HTML. */
abstract class AccountCase extends AppTestCase {

	LoginActivity loginScreen() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		return (LoginActivity) startApp();
	}

	static void typeLogin(Activity login, String phone, String pass) {
		type(login, R.id.login_input_name, phone);
		type(login, R.id.login_input_pass, pass);
		click(login, R.id.login_login_btn);
	}

	/** Logs in as the manager, taps the shop tab, then the tile. */
	MainActivity tapShopTile(int tile) throws Exception {
		MainActivity main = login("13800000001", "123456");
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(2);
		until(() -> main.findViewById(tile) != null);
		click(main, tile);
		return main;
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
			return s.useDelimiter("\\A").next();
		}
	}
}
