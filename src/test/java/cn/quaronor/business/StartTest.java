package cn.quaronor.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.quaronor.business.ui.GuideActivity;
import cn.quaronor.business.ui.LoginActivity;

/** The app's start: splash, guide on the first run, then the session check. */
public class StartTest extends AppTestCase {
	@Test
	public void firstRunShowsTheGuideWhoseLastPageEntersTheLoginScreen() throws Exception {
		GuideActivity guide = (GuideActivity) startApp();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		until(() -> guide.findViewById(R.id.iv_start_weibo) != null);
		click(guide, R.id.iv_start_weibo);
		next(LoginActivity.class);
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
	}

	@Test
	public void laterRunWithoutSessionShowsTheLoginScreen() throws Exception {
		Activity screen = startLaterRun();
		assertTrue(screen instanceof LoginActivity);
		assertTrue(texts(screen).contains("登录"));
	}
}
