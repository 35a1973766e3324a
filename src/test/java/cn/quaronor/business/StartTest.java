/*
 * Drives the app's launch from the splash screen. On the first run the guide leads to login and
 * the first-run flag is cleared. On later runs without a session, including when the session check
 * call fails, the app lands on login. Pressing back on the splash starts no further screen.
 */
package cn.quaronor.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.quaronor.business.ui.AppStart;
import cn.quaronor.business.ui.GuideActivity;
import cn.quaronor.business.ui.LoginActivity;

/** The app's start: splash, guide on the first run, then the session check. */
public class StartTest extends AppTestCase {
	@Test
	public void firstRunShowsTheGuideWhoseLastPageEntersTheLoginScreen() throws Exception {
		GuideActivity guide = (GuideActivity) startApp();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The entry button exists only once the last page has been built, which is why the next
		// line waits for it.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		until(() -> guide.findViewById(R.id.iv_start_weibo) != null);
		click(guide, R.id.iv_start_weibo);
		next(LoginActivity.class);
		// The default is true, so false proves that the flag was written.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
	}

	@Test
	public void laterRunWithoutSessionShowsTheLoginScreen() throws Exception {
		Activity screen = startLaterRun();
		assertTrue(screen instanceof LoginActivity);
		assertTrue(texts(screen).contains("登录"));
	}

	@Test
	public void laterRunWhoseSessionCheckFailsShowsTheLoginScreen() throws Exception {
		// With this route failing, the session check falls back to the login screen and shows the
		// network toast.
		server.breakRoute("shop/islogin");
		assertTrue(startLaterRun() instanceof LoginActivity);
		untilToast("请检查网络连接！");
	}

	@Test
	public void backOnTheSplashOpensNoScreenAfterIt() throws Exception {
		AppStart splash = open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class), AppStart.class);
		splash.onBackPressed();
		// After the splash is destroyed, the 3 s idle covers its delay, so any pending launch
		// would already have been recorded.
		closeScreens(); // the system destroys the splash that was left
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
