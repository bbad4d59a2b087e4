/*
 * Drives the matching screen as a person would: it logs in, fills the server's store with users,
 * opens the search from home and runs it. It then checks which cards show, the likes and
 * dismissals recorded in Store, the opening of a profile and what happens once no cards remain.
 */
package com.jalveria.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalveria.server.Store;
import com.jalveria.user.Activity_User_Personalviewpage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class Activity_AddfriendsTest extends HomeTest {
	@Test
	public void matchingUsersComeAsCardsToLikeDismissAndOpen() throws Exception {
		// Birthdays come from the current year, so the ages stay fixed: ann is 19, cat 18 and dan
		// 30, and the test expects dan to be left out of the default search.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		JSONObject me = login("bob", "money", "10");
		JSONObject ann = user("ann", "birthday", (year - 19) + "-1-1", "residecity", "广州");
		JSONObject cat = user("cat", "birthday", (year - 18) + "-1-1");
		user("dan", "birthday", (year - 30) + "-1-1");
		JSONObject fay = user("fay");
		String uid = me.optString("uid");
		// Bob already likes fay, so Store.likes starts with one entry; this is why the first 喜欢
		// waits for a size of 2 and reads index 1.
		post("message/like.php", "uid", uid, "likeuid", fay.optString("uid"));
		home();
		host.click("寻觅");
		assertTrue(host.waitFor(() -> shows("结束年龄")));
		host.click("搜索");
		assertEquals(Activity_Addfriends.class, host.top().getClass());
		assertTrue(host.waitFor(() -> shows("昵称： ann")));
		assertTrue(shows("昵称： cat") && shows("昵称： fay") && !shows("昵称： dan") && shows("居住地： 广州"));

		host.click("喜欢");
		assertTrue(host.waitFor(() -> Store.likes.size() == 2));
		assertEquals(ann.optString("uid"), Store.likes.get(1).optString("touid"));
		host.click("不喜欢");
		assertTrue(host.waitFor(() -> Store.blacks.size() == 1));
		assertEquals(cat.optString("uid"), Store.blacks.get(0).optString("touid"));
		// Once ann is liked and cat dismissed, neither card is left on screen.
		assertFalse(shows("昵称： ann") || shows("昵称： cat"));
		// A tap rather than a click, because the card follows touches and not clicks.
		host.tap("昵称： fay");
		assertEquals(Activity_User_Personalviewpage.class, host.top().getClass());
		assertEquals(fay.optString("uid"), host.top().getIntent().getStringExtra("idd"));
		host.back();
		host.click("喜欢");
		// With fay done, no cards remain: a "没有了！" toast shows along with a 继续 button.
		assertTrue(host.waitFor(() -> shows("继续")));
		assertEquals("没有了！", ShadowToast.getTextOfLatestToast());
		host.click("继续");
		// Bob logged in with money 10, and 继续 is expected to spend all of it.
		assertTrue(host.waitFor(() -> "0".equals(me.optString("money"))));
		assertFalse(shows("helloText"));

		// A direct server search for ages 18 to 19 returns two entries, none of them cat, whom bob
		// dismissed.
		JSONObject again = post("message/friendsearch.php", "uid", uid, "marry", "0", "startage", "18", "endage", "19");
		assertEquals(2, again.getJSONArray("list").length());
		assertFalse(again.toString().contains("\"cat\""));
	}

	@Test
	public void cardsSwipedAwayAreLikedOrDismissed() throws Exception {
		// Without an earlier like, the swiped cards land at index 0 of likes and blacks.
		login("bob");
		JSONObject ann = user("ann"), cat = user("cat");
		home();
		host.click("寻觅");
		assertTrue(host.waitFor(() -> shows("结束年龄")));
		host.click("搜索");
		assertTrue(host.waitFor(() -> shows("昵称： ann")));
		host.swipe("right", "昵称： ann");
		assertTrue(host.waitFor(() -> Store.likes.size() == 1));
		assertEquals(ann.optString("uid"), Store.likes.get(0).optString("touid"));
		host.swipe("left", "昵称： cat");
		assertTrue(host.waitFor(() -> Store.blacks.size() == 1));
		assertEquals(cat.optString("uid"), Store.blacks.get(0).optString("touid"));
	}

	@Test
	public void theButtonsWaitWhenTheSearchFoundNobody() throws Exception {
		login("bob");
		home();
		host.click("寻觅");
		assertTrue(host.waitFor(() -> shows("结束年龄")));
		host.click("搜索");
		// The search found nobody, so these clicks must record nothing.
		host.click("喜欢");
		host.click("不喜欢");
		assertTrue(Store.likes.isEmpty() && Store.blacks.isEmpty());
	}
}
