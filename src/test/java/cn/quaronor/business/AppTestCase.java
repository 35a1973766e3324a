package cn.quaronor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.quaronor.business.ui.AppStart;
import cn.quaronor.business.ui.LoginActivity;
import stub.StubServer;

/** Runs the app as a user would: from AppStart, against the stand-in API server, screen after screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static StubServer server;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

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
	}

	/** Starts the app from its launcher screen and returns the screen that it reaches after the splash. */
	protected Activity startApp() throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class), AppStart.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return next(Activity.class);
	}

	/** Starts the app (a later run, the guide already seen) and logs in from the login screen. */
	protected MainActivity login(String phone, String password) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
		LoginActivity login = (LoginActivity) startApp();
		type(login, R.id.login_input_name, phone);
		type(login, R.id.login_input_pass, password);
		click(login, R.id.login_login_btn);
		return next(MainActivity.class);
	}

	/** Opens the screen that the app asked for last (its class must be {@code cls} or a subclass). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Class<T> cls) throws Exception {
		final Intent[] intent = new Intent[1];
		until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		Parcel p = Parcel.obtain(); // the new screen gets copies of the extras, as on a phone
		intent[0].writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		Class<?> target = Class.forName(copy.getComponent().getClassName());
		assertTrue("opened " + target.getName() + ", expected " + cls.getName(), cls.isAssignableFrom(target));
		return open(copy, (Class<T>) target);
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
	protected static void untilShows(final Activity a, final String text) throws Exception {
		try {
			until(() -> texts(a).contains(text));
		} catch (AssertionError e) {
			assertEquals("screen shows " + text, text, texts(a));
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
		StringBuilder out = new StringBuilder();
		collect(a.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
