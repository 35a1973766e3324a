package cn.quaronor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.quaronor.business.ui.AppStart;
import cn.quaronor.business.ui.LoginActivity;
import stub.StubServer;

/** Runs the app as a user would: from AppStart, against the stand-in API server, screen after screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final String MANAGER_PHONE = "13800000001", MANAGER_PASSWORD = "123456"; // 王店长 of shop 1
	protected static final int HOME_TAB = 0, ORDER_TAB = 1, SHOP_TAB = 2;
	protected static StubServer server;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private MainActivity manager;

	@Before
	public void startServer() throws IOException {
		if (server == null) {
			server = StubServer.start();
		}
		server.reset();
	}

	@After
	public void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// a screen that already finished itself
			}
		}
		opened.clear();
		ShadowLooper.idleMainLooper();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy(); // the next test's app starts it anew, with no pictures still queued
		}
	}

	/** Starts the app from its launcher screen and returns the screen that it reaches after the splash. */
	protected Activity startApp() throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class), AppStart.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return next(Activity.class);
	}

	/** Starts the app as on a later run (the guide already seen) and returns the screen that it reaches. */
	protected Activity startLaterRun() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		return startApp();
	}

	protected LoginActivity loginScreen() throws Exception {
		return (LoginActivity) startLaterRun();
	}

	protected static void typeLogin(Activity login, String phone, String password) {
		type(login, R.id.login_input_name, phone);
		type(login, R.id.login_input_pass, password);
		click(login, R.id.login_login_btn);
	}

	/** Starts the app (a later run) and logs in from the login screen. */
	protected MainActivity login(String phone, String password) throws Exception {
		typeLogin(loginScreen(), phone, password);
		return next(MainActivity.class);
	}

	/** Logs in as the manager (the first time in a test) and shows the main screen's tab. */
	protected MainActivity mainTab(int index) throws Exception {
		if (manager == null) {
			manager = login(MANAGER_PHONE, MANAGER_PASSWORD);
		}
		return mainTab(manager, index);
	}

	/** Shows the main screen's tab once it has come (the shop tab: once the shop's state and the staff's rights have). */
	protected static MainActivity mainTab(MainActivity main, int index) throws Exception {
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(index);
		until(() -> {
			Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
			return tab != null && tab.getView() != null;
		});
		if (index == SHOP_TAB) {
			untilShows(main, "店铺状态：已");
		}
		return main;
	}

	/** Logs in as the manager, shows the shop tab and taps one of its tiles. */
	protected MainActivity shopTile(int tile) throws Exception {
		MainActivity main = mainTab(SHOP_TAB);
		click(main, tile);
		return main;
	}

	/** Opens the screen that the app asked for last (its class must be {@code cls} or a subclass). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Class<T> cls) throws Exception {
		Parcel p = Parcel.obtain(); // the new screen gets copies of the extras, as on a phone
		nextIntent().writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		Class<?> target = Class.forName(copy.getComponent().getClassName());
		assertTrue("opened " + target.getName() + ", expected " + cls.getName(), cls.isAssignableFrom(target));
		return open(copy, (Class<T>) target);
	}

	/** Opens the screen that the app asked for last and waits until it shows the text. */
	protected <T extends Activity> T next(Class<T> cls, String text) throws Exception {
		T screen = next(cls);
		untilShows(screen, text);
		return screen;
	}

	/** What the app asked to open last (a screen, the dialer, an installer), once it asks. */
	protected static Intent nextIntent() throws Exception {
		final Intent[] intent = new Intent[1];
		until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return intent[0];
	}

	protected <T extends Activity> T open(Intent intent, Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		ShadowLooper.idleMainLooper();
		return c.get();
	}

	/** Drains the main looper until the condition holds (background HTTP calls go on meanwhile). */
	protected static void until(Callable<Boolean> condition) throws Exception {
		long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.nanoTime() > deadline) {
				throw new AssertionError("condition not met within 10 s");
			}
			Thread.sleep(10);
		}
	}

	/** Waits until the screen shows the text. */
	protected static void untilShows(Activity a, String text) throws Exception {
		untilShows(a.getWindow().getDecorView(), text);
	}

	/** Waits until the view or one under it shows the text. */
	protected static void untilShows(View v, String text) throws Exception {
		try {
			until(() -> texts(v).contains(text));
		} catch (AssertionError e) {
			assertEquals("shows " + text, text, texts(v));
		}
	}

	/** Waits for a toast with the text. */
	protected static void untilToast(final String text) throws Exception {
		try {
			until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
	}

	/** Every text that the screen shows, one a line. */
	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Every text that the view and the views under it show, one a line. */
	protected static String texts(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ListView && ((ListView) v).getChildCount() == 0 && ((ListView) v).getAdapter() != null) {
			ListView list = (ListView) v; // a list inside a row is laid out only when drawn: its rows as they would show
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(row(list, i), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The list's row as its adapter makes it (with the listeners of its buttons); a header or footer is the view itself. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the list's row as the user would (its item click). */
	protected static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/** The row that shows the text, of the last list of the screen that has one, once it shows. */
	protected static View row(Activity a, String text) throws Exception {
		return row(a.getWindow().getDecorView(), text);
	}

	/** The row that shows the text, of the last list under the view that has one, once it shows. */
	protected static View row(View root, String text) throws Exception {
		ListView list = listShowing(root, text);
		return row(list, position(list, text));
	}

	/** Taps the row that shows the text as the user would (its item click). */
	protected static void tapRow(Activity a, String text) throws Exception {
		ListView list = listShowing(a.getWindow().getDecorView(), text);
		tapRow(list, position(list, text));
	}

	private static ListView listShowing(View root, String text) throws Exception {
		final ListView[] found = new ListView[1];
		until(() -> (found[0] = findList(root, text)) != null);
		return found[0];
	}

	private static ListView findList(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof ListView) {
			return position((ListView) v, text) >= 0 ? (ListView) v : null;
		}
		for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
			ListView found = findList(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int position(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (texts(row(list, i)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the pager's tab (a tap on the tab that shows refreshes it) and returns its page once it has come. */
	protected static View tab(Activity a, int index) throws Exception {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.pager_tabstrip)).getChildAt(0)).getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
		return page(a);
	}

	/** The page of the pager's tab that shows, once it has come. */
	protected static View page(Activity a) throws Exception {
		String tag = "android:switcher:" + R.id.pager + ":" + ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem();
		Fragment pager = fragment(a);
		until(() -> pager.getChildFragmentManager().findFragmentByTag(tag) != null
				&& pager.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
		return pager.getChildFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The fragment that a SimpleBackActivity shows. */
	protected static Fragment fragment(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/** The dialog on top, once it shows. */
	protected static Dialog dialog() throws Exception {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Taps 确定 in the dialog on top. */
	protected static void confirm() throws Exception {
		click(dialog().getWindow().getDecorView(), R.id.base_config_dialog_sure_btn);
	}

	/** The content of the popup on top, once it shows. */
	protected static View popup() throws Exception {
		until(() -> latestPopup() != null && latestPopup().isShowing());
		return latestPopup().getContentView();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The drawable resource that an ImageView shows. */
	protected static int image(Activity a, int id) {
		return image(a.getWindow().getDecorView(), id);
	}

	protected static int image(View root, int id) {
		ImageView v = (ImageView) root.findViewById(id);
		assertNotNull("no picture in " + id, v.getDrawable());
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	protected static void click(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
