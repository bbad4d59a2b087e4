/*
 * Launches the app from its splash: after 3300 ms of waiting the guide shows, and two left swipes
 * bring up 立即体验, which opens login. A second Host launch then goes from the splash straight to
 * login, skipping the guide.
 */
package com.jalveria.welcompage;

import static org.junit.Assert.assertEquals;

import com.jalveria.activity.ActivityLogin;
import com.jalveria.host.AppTest;
import com.jalveria.host.Host;

import org.junit.Test;

public class StartPageActivityTest extends AppTest {
	@Test
	public void splashOpensTheGuideThenLoginAndTheNextStartSkipsTheGuide() throws Exception {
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
