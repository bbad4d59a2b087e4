/*
 * Tests the gift screen: sending gifts priced in coins with a lower VIP price and a recharge offer
 * when short, and the received and sent gift lists with paging and reload. The Store user records
 * are edited directly to set balances and VIP status, and the same objects are read back to check
 * deductions.
 */
package com.jalveria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalveria.R;
import com.jalveria.activity.Activity_User;
import com.jalveria.host.AppTest;
import com.jalveria.server.Store;

import org.json.JSONObject;
import org.junit.Test;

public class GiftsTest extends AppTest {
	private GridView grid() {
		return ((com.PullToRefresh.PullToRefreshGridView) host.top().findViewById(R.id.gridview_user_gift)).getRefreshableView();
	}

	@Test
	public void sendsAGiftForCoinsAndOffersRechargeWhenShort() throws Exception {
		users("alice", "bob");
		// alice is the stored record, so the deduction after sending shows up in it.
		JSONObject alice = Store.user("1").put("money", "15");
		logIn("1");
		host.start(Activity_User_Gift.class, new Intent().putExtra("type", 1).putExtra("id", "2"));
		// The gift grid lists seven gifts.
		assertTrue(host.waitFor(() -> grid().getCount() == 7));
		// The first gift, 玫瑰, costs 10 coins, 8 for a VIP.
		assertEquals("10同币", ((TextView) host.find("activity_user_gift_item_tongbi")).getText().toString());
		host.find("VIP:8同币");
		host.click("玫瑰");
		// Selecting a gift shows the check mark on its tile.
		assertEquals(android.view.View.VISIBLE, grid().getChildAt(0).findViewById(R.id.activity_user_gift_item_duigou).getVisibility());
		host.find("确定送出礼物！");
		host.click("继续");
		// 15 coins minus 10 leaves 5.
		assertTrue(shows(host, "赠送成功，花费10同币"));
		assertEquals("5", alice.getString("money"));
		JSONObject sent = Store.gifts.get(0);
		assertEquals("1 2 1", sent.getString("uid") + " " + sent.getString("touid") + " " + sent.getString("mid"));

		host.click("巧克力");
		host.click("继续");
		// 巧克力 costs more than the 5 left, so the recharge offer appears and no second gift is
		// stored.
		assertTrue(shows(host, "同币余额不足是否进行充值？"));
		host.click("充值");
		assertEquals(Activity_User_TongRecharge.class, host.top().getClass());
		assertTrue(host.waitFor(() -> "5同币".equals(((TextView) host.find("activity_user_tongrecharge_tb")).getText().toString())));
		assertEquals(1, Store.gifts.size());

		// a VIP pays the VIP price
		host.back();
		// With VIP status and exactly 8 coins, 玫瑰 costs 8 and leaves 0.
		alice.put("money", "8").put("is_vip", "1");
		host.click("玫瑰");
		host.click("继续");
		assertTrue(shows(host, "赠送成功，花费8同币"));
		assertEquals("0", alice.getString("money"));
	}

	@Test
	public void listsGiftsReceivedAndSentPagingOnAndReloading() throws Exception {
		users("alice", "bob");
		Store.user("1").put("money", "1000");
		Store.user("2").put("money", "1000");
		// User 1 sends 11 gifts to user 2, the first with mid 3 and the rest mid 1; user 2 sends
		// one with mid 2 back.
		for (int i = 0; i < 11; i++) post("gift/addgift.php", "uid", "1", "touid", "2", "mid", i == 0 ? "3" : "1");
		post("gift/addgift.php", "uid", "2", "touid", "1", "mid", "2");
		logIn("2");
		host.start(Activity_User.class, new Intent());
		host.click("收到礼物");
		assertEquals("收到礼物", ((TextView) host.find("textview_title_bar_title")).getText().toString());
		// The received list shows 10 per page; the oldest, mid 3, is loaded last as 蛋糕.
		assertTrue(host.waitFor(() -> grid().getCount() == 10));
		host.find("alice送");
		host.swipe("up", "gridview_user_gift"); // to the end of the grid, then a pull up
		host.swipe("up", "gridview_user_gift");
		assertTrue(host.waitFor(() -> grid().getCount() == 11));
		assertEquals("蛋糕", ((com.ixranor.mode.Gift_Mode) grid().getItemAtPosition(10)).getName());
		// Pulling down reloads only the first page of 10.
		host.swipe("down", "gridview_user_gift");
		host.swipe("down", "gridview_user_gift");
		assertTrue(host.waitFor(() -> grid().getCount() == 10));
		host.back();
		host.click("送出礼物");
		// User 2's sent list holds the one mid 2 gift, shown as 巧克力.
		assertTrue(host.waitFor(() -> grid().getCount() == 1));
		host.find("送alice");
		host.find("巧克力");
	}
}
