/*
 * Checks the search form opened from home. An age range it refuses brings a toast and keeps the
 * home screen, the extra rows appear only for a VIP account, and the city chosen in the picker is
 * shown and passed on with the search.
 */
package com.jalveria.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.address.City2_Activity;
import com.jalveria.activity.ShouYeActivity;
import com.jalveria.mode.Search_Mode;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class Activity_SearchTest extends HomeTest {
	@Test
	public void vipRowsFollowTheAccountAgesAreCheckedAndTheCityIsShown() throws Exception {
		JSONObject me = login("bob");
		home();
		host.click("寻觅");
		assertTrue(host.waitFor(() -> shows("结束年龄")));
		assertFalse(shows("学历"));
		host.click("18");
		host.click("20");
		host.click("搜索");
		// The chosen ages are refused, so the search does not leave the home screen.
		assertEquals("请重新设置年龄", ShadowToast.getTextOfLatestToast());
		assertEquals(ShouYeActivity.class, host.top().getClass());

		// Marking the logged-in user as VIP makes the next visit show the VIP rows, such as 学历.
		me.put("is_vip", "1");
		home();
		host.click("寻觅");
		assertTrue(host.waitFor(() -> shows("学历")));
		// Scrolls the form so that the city row is on screen, since find only matches visible
		// views.
		host.swipe("up", "ScrollView");
		host.click("textview_view_text");
		assertEquals(City2_Activity.class, host.top().getClass());
		// the picker (its city service is another screen's) leaves its choice as it does on 确定
		DemoApplication.city = "北京_东城区";
		host.back();
		assertTrue(shows("北京_东城区"));
		host.swipe("up", "ScrollView");
		host.click("搜索");
		assertEquals(Activity_Addfriends.class, host.top().getClass());
		Search_Mode m = (Search_Mode) host.top().getIntent().getSerializableExtra("search_Mode");
		// The Search_Mode extra carries the VIP flag, the chosen city and the default ages 18 to
		// 19.
		assertEquals("1 北京_东城区 18-19", m.getIs_viip() + " " + m.getResidence() + " " + m.getStartage() + "-" + m.getEndage());
	}
}
