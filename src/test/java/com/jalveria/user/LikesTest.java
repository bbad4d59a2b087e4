/*
 * Drives the 我的喜欢 and 喜欢我的 screens against likes seeded through message/like.php. It checks the
 * rows shown, the profile a row opens, liking back with its 同币 charge and swipe deletes, and
 * compares the screens with Store.likes and Store.blacks. The helpers read the activity on top, so
 * they work only while a likes list is showing. Two tests swap the message/black.php handler in
 * AppServer.endpoints and put the saved one back in finally.
 */
package com.jalveria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalveria.R;
import com.jalveria.activity.Activity_User;
import com.jalveria.activity.ShouYeActivity;
import com.jalveria.host.AppTest;
import com.jalveria.server.AppServer;
import com.jalveria.server.Store;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;

public class LikesTest extends AppTest {
	/**
	 * Subtracts footer views, so a loading footer is never counted as a row.
	 */
	private int rows() {
		ListView l = host.top().findViewById(R.id.listview_user_likemy);
		return l.getCount() - l.getFooterViewsCount();
	}

	/**
	 * Reads Store.likes rather than the screen, so it reports what the server kept; true when any
	 * record goes from uid to touid.
	 */
	private boolean likes(String uid, String touid) {
		for (JSONObject l : Store.likes) if (l.optString("uid").equals(uid) && l.optString("touid").equals(touid)) return true;
		return false;
	}

	/**
	 * Taps the username image and expects the profile screen with that user in extra idd and type
	 * 2, then goes back so the caller carries on from the list.
	 */
	private void opensPageOf(String uid) {
		host.click("imageview_mylike_username");
		assertEquals(Activity_User_Personalviewpage.class, host.top().getClass());
		assertEquals(uid, host.top().getIntent().getStringExtra("idd"));
		assertEquals(2, host.top().getIntent().getIntExtra("type", 0));
		host.back();
	}

	@Test
	public void myLikesListsTheUsersLikedOpensTheirPageAndDeletesALike() throws Exception {
		// alice likes bob and carol, and bob likes alice; only alice's two outgoing likes belong
		// on her list, hence 2 rows.
		users("alice", "bob", "carol");
		post(Store.user("2"), "今天去爬山", "");
		post("message/like.php", "uid", "1", "likeuid", "2");
		post("message/like.php", "uid", "1", "likeuid", "3");
		post("message/like.php", "uid", "2", "likeuid", "1");
		logIn("1");
		host.start(Activity_User.class, new Intent());
		host.click("我的喜欢");
		assertTrue(host.waitFor(() -> rows() == 2));
		assertEquals("carol", ((TextView) host.find("textview_mylike_username")).getText().toString());
		host.find("今天去爬山");
		opensPageOf("3");
		host.swipe("left", "bob");
		host.click("ic_delete");
		assertTrue(shows(host, "删除成功"));
		assertEquals(1, rows());
		// The delete removes only alice's like of bob: her like of carol and bob's like of her are
		// both still stored.
		assertFalse(likes("1", "2"));
		assertTrue(likes("1", "3") && likes("2", "1"));
	}

	@Test
	public void likesMeListsWhoLikedMeLikesBackForCoinsAndDeletes() throws Exception {
		users("alice", "bob", "carol", "dave");
		post("message/like.php", "uid", "2", "likeuid", "1");
		post("message/like.php", "uid", "3", "likeuid", "1");
		post("message/like.php", "uid", "4", "likeuid", "1");
		post("message/like.php", "uid", "1", "likeuid", "3");
		Store.user("1").put("money", "10");
		logIn("1");
		host.start(ShouYeActivity.class, new Intent());
		host.click("line_title_bar_grern");
		host.swipe("up", null); // the lower rows of 我的小窝
		host.click("喜欢我的");
		assertTrue(host.waitFor(() -> rows() == 3));
		assertEquals("dave", ((TextView) host.find("textview_mylike_username")).getText().toString());
		opensPageOf("4");

		// Liking bob back is free: it stores alice's like of him, and his row leaves the list, 3
		// rows down to 2.
		host.click("bob");
		host.find("确定和对方互相喜欢？");
		host.click("确认");
		assertTrue(shows(host, "喜欢成功"));
		assertTrue(likes("1", "2"));
		assertEquals(2, rows());

		// The first pass starts with 10 同币 and spends them on a second like of carol. The second
		// pass starts at 0, gets the same prompt and, after 继续, the 充值 question checked below the
		// loop.
		for (String coins : new String[] {"10", "0"}) { // liked before: once more for 10 同币, then 充值
			host.click("carol");
			host.click("确认");
			assertTrue(shows(host, "你已经喜欢过TA了，继续喜欢需要10同币"));
			host.click("继续");
			if (coins.equals("10")) assertTrue(shows(host, "喜欢成功，花费10同币"));
			assertEquals("0", Store.user("1").getString("money"));
		}
		assertTrue(shows(host, "同币余额不足是否进行充值？"));
		host.click("充值");
		assertEquals(Activity_User_TongRecharge.class, host.top().getClass());
		host.back();

		// Deleting carol removes her like of alice and stores a black record marked likemy.
		host.swipe("left", "carol");
		host.click("ic_delete");
		assertTrue(shows(host, "删除成功"));
		assertFalse(likes("3", "1"));
		assertEquals(1, rows());
		assertEquals("likemy", Store.blacks.get(0).getString("is_like"));
	}

	@Test
	public void twoLikesDeletedBeforeTheFirstReplyBothGo() throws Exception {
		users("alice", "bob", "carol");
		post("message/like.php", "uid", "1", "likeuid", "2");
		post("message/like.php", "uid", "1", "likeuid", "3");
		logIn("1");
		host.start(Activity_User_MyLike.class, new Intent());
		assertTrue(host.waitFor(() -> rows() == 2));
		// The latch holds every black.php call until the finally block, after which the wrapper
		// hands it to the saved handler.
		CountDownLatch reply = new CountDownLatch(1);
		AppServer.Endpoint black = AppServer.endpoints.get("message/black.php");
		AppServer.endpoints.put("message/black.php", (p, f) -> {
			reply.await();
			return black.handle(p, f);
		});
		try {
			host.swipe("left", "carol");
			host.click("ic_delete");
			// Closing the progress dialog lets the second delete start while the first reply is
			// still held.
			host.back(); // the progress dialog
			host.swipe("left", "bob");
			host.click("ic_delete");
		} finally {
			AppServer.endpoints.put("message/black.php", black);
			reply.countDown();
		}
		assertTrue(host.waitFor(() -> rows() == 0));
	}

	@Test
	public void aDeleteTheServerRefusesKeepsTheRow() throws Exception {
		users("alice", "bob");
		post("message/like.php", "uid", "2", "likeuid", "1");
		logIn("1");
		host.start(Activity_User_LikeMy.class, new Intent());
		assertTrue(host.waitFor(() -> rows() == 1));
		AppServer.Endpoint black = AppServer.endpoints.get("message/black.php");
		AppServer.endpoints.put("message/black.php", (p, f) -> Store.fail("删除失败"));
		try {
			host.swipe("left", "bob");
			host.click("ic_delete");
			assertTrue(shows(host, "删除失败"));
		} finally {
			AppServer.endpoints.put("message/black.php", black);
		}
		assertEquals(1, rows());
	}
}
