package com.jalveria.welcompage;

import static org.junit.Assert.assertEquals;

import com.jalveria.activity.ActivityLogin;
import com.jalveria.host.Host;
import com.jalveria.host.TabShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.RealTabActivity.class, TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.TabActivityManager.class})
public class StartPageActivityTest {
	@Test
	public void splashOpensTheGuideThenLoginAndTheNextStartSkipsTheGuide() throws Exception {
		Host host = new Host();
		assertEquals(StartPageActivity.class, host.launch().getClass());
		host.waitMs(3300);
		assertEquals(WelcomActivity.class, host.top().getClass());
		host.swipe("left", null);
		host.swipe("left", null);
		host.click("立即体验");
		assertEquals(ActivityLogin.class, host.top().getClass());

		Host next = new Host();
		next.launch();
		next.waitMs(3300);
		assertEquals(ActivityLogin.class, next.top().getClass());
	}
}
