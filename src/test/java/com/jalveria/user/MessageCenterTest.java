/*
 * Exercises 消息中心 and the lists behind it (received and sent comments, private letters and
 * reminders), seeding data through the server endpoints and checking Store tables. Before each
 * test 小明 (uid 1) and 小红 (uid 2) exist, 小明 is logged in, and each has one post: doid 1 holds
 * 今天天气真好 and doid 2 周末去爬山. The list helpers go through the PullToRefreshListView's inner list and
 * skip its header views, so counts and positions cover data rows only. A test that holds an
 * endpoint back restores the saved handler in finally.
 */
package com.jalveria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshListView;
import com.jalveria.R;
import com.jalveria.host.AppTest;
import com.jalveria.mode.CommentMy_Mode;
import com.jalveria.server.AppServer;
import com.jalveria.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** 消息中心 and its lists: 小明 (uid 1) is logged in, 小红 (uid 2) acts through her own app. */
public class MessageCenterTest extends AppTest {
	@Before
	public void twoUsersAndTheirPosts() throws Exception {
		users("小明", "小红");
		logIn("1");
		post(Store.user("1"), "今天天气真好", "");
		post(Store.user("2"), "周末去爬山", "");
	}

	/**
	 * Adds a comment by uid on post doid through account/adddoing.php, as that user's own app
	 * would.
	 */
	private static void comment(String uid, String doid, String message) throws Exception {
		post("account/adddoing.php", "uid", uid, "username", "", "doid", doid, "form_uid", "", "id", "0", "message", message);
	}

	private static void letter(String uid, String touid, String message) throws Exception {
		post("account/sendpm.php", "uid", uid, "touid", touid, "message", message);
	}

	/**
	 * The red dot sits beside the row's label under the same parent; this is true only while the
	 * dot is VISIBLE.
	 */
	private boolean dot(String row) {
		return ((View) host.find(row).getParent()).findViewById(R.id.imageView_other_red).getVisibility() == View.VISIBLE;
	}

	private ListView list(String id) {
		return ((PullToRefreshListView) host.find(id)).getRefreshableView();
	}

	private int rows(String id) {
		return list(id).getCount() - list(id).getHeaderViewsCount();
	}

	/**
	 * Offsets by the header count, so i 0 is the first data row.
	 */
	private Object item(String id, int i) {
		return list(id).getItemAtPosition(i + list(id).getHeaderViewsCount());
	}

	/**
	 * Waits because the toast can follow a reply that arrives later.
	 */
	private void toast(String text) {
		assertTrue(host.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private static JSONObject last(java.util.List<JSONObject> table) {
		return table.get(table.size() - 1);
	}

	@Test
	public void dotsShowUnreadLettersAndCommentsAndEachRowOpensItsList() throws Exception {
		comment("2", "1", "我也想去");
		letter("2", "1", "你好呀");
		host.start(Activity_User_messageCenter.class, new Intent());
		assertTrue(host.waitFor(() -> dot("私信") && dot("收到的评论")));
		host.click("收到的评论");
		assertEquals(Activity_User_message_CommentMy.class, host.top().getClass());
		assertTrue(host.waitFor(() -> rows("listview_user_mylike") == 1));
		host.back();
		// Opening the received comments clears only that dot; the letter dot stays until the
		// conversation itself has been opened.
		assertTrue(host.waitFor(() -> !dot("收到的评论")));
		assertTrue(dot("私信"));
		host.click("私信");
		assertEquals(Activity_User_message_MyLettel.class, host.top().getClass());
		assertTrue(host.waitFor(() -> rows("listview_user_mylike") == 1));
		host.click("你好呀");
		assertEquals(Activity_message_MyLettel_info.class, host.top().getClass());
		host.waitFor(() -> rows("listview_message_mylettle") == 1);
		host.back();
		host.back();
		assertTrue(host.waitFor(() -> !dot("私信")));
		host.click("发出的评论");
		assertEquals(Activity_User_message_MyComment.class, host.top().getClass());
		host.back();
		host.click("消息提醒");
		assertEquals(Activity_User_message.class, host.top().getClass());
	}

	@Test
	public void commentsReceivedAreNewestFirstPagedOnPullUpReloadedOnPullDownAndOpenTheirDetail() throws Exception {
		// Only the 12 comments 小红 left on 小明's post are expected. His own reply and her comment on
		// her own post never show, so the list stops at 12.
		for (int i = 1; i <= 12; i++) comment("2", "1", "评论" + i);
		comment("1", "1", "我自己的回复");
		comment("2", "2", "她自己的动静");
		host.start(Activity_User_message_CommentMy.class, new Intent());
		String id = "listview_user_mylike";
		assertTrue(host.waitFor(() -> rows(id) == 10));
		assertEquals("小红", text("textview_comment_username"));
		assertTrue(text("textview_comment_date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		host.find("评论12");
		// Store.comments holds 评论1 to 评论12 at indexes 0 to 11. Loading page one marks 评论12 read,
		// while 评论1, still on page two, stays 0.
		assertEquals("1", Store.comments.get(11).optString("read"));
		assertEquals("0", Store.comments.get(0).optString("read"));
		// Up to six pulls, stopping once 12 rows show, since the list may have to scroll to its
		// end first.
		for (int i = 0; i < 6 && rows(id) < 12; i++) host.swipe("up", id);
		assertTrue(host.waitFor(() -> rows(id) == 12));
		assertEquals("评论1", ((CommentMy_Mode) item(id, 11)).getMessage());
		comment("2", "1", "评论13");
		// A pull down reloads from page one: 评论13 on top and 10 rows, with the appended page
		// dropped.
		for (int i = 0; i < 6 && rows(id) != 10; i++) host.swipe("down", id);
		assertTrue(host.waitFor(() -> rows(id) == 10));
		assertEquals("评论13", ((CommentMy_Mode) item(id, 0)).getMessage());
		host.click("评论13");
		assertEquals(Activity_message_CommentMy_info.class, host.top().getClass());
	}

	/**
	 * Builds the CommentMy_Mode a list row would pass and starts the detail screen with it
	 * directly.
	 */
	private void openDetail(Class<? extends android.app.Activity> screen, String userid, String doid, String picid) {
		CommentMy_Mode m = new CommentMy_Mode();
		m.setUserid(userid);
		m.setDoid(doid);
		m.setPicid(picid);
		host.start(screen, new Intent().putExtra("myLike_Mode", m));
	}

	@Test
	public void commentDetailShowsThePostAndRepliesAndStoresRepliesToThePostOrToACommenter() throws Exception {
		comment("2", "1", "我也想去");
		openDetail(Activity_message_CommentMy_info.class, "1", "1", "");
		String id = "listview_message_commentmy";
		assertTrue(host.waitFor(() -> rows(id) == 1));
		host.find("今天天气真好");
		host.find("小红");
		assertEquals(View.GONE, host.top().findViewById(R.id.textView_commentmy_jbbao).getVisibility());
		// An empty send only toasts; Store.comments still holds the one seeded comment.
		host.click("MessageButton");
		toast("请输入内容");
		assertEquals(1, Store.comments.size());
		host.type("MessageText", "好呀");
		host.click("MessageButton");
		toast("评论成功");
		host.find("好呀");
		assertEquals("好呀", last(Store.comments).optString("message"));
		assertEquals("1", last(Store.comments).optString("uid"));
		// Tapping a comment makes the next send a reply: the stored text gains the 回复  小红： prefix,
		// with touid 2 and reid 1.
		host.click("我也想去");
		host.type("MessageText", "周六见");
		host.click("MessageButton");
		assertTrue(host.waitFor(() -> Store.comments.size() == 3));
		assertEquals("回复  小红：周六见", last(Store.comments).optString("message"));
		assertEquals("2", last(Store.comments).optString("touid"));
		assertEquals("1", last(Store.comments).optString("reid"));
		assertTrue(host.waitFor(() -> rows(id) == 3));
		// The newest reply may sit below the visible rows, hence the swipe before find.
		host.swipe("up", id);
		host.find("回复  小红：周六见");
	}

	@Test
	public void repliesOfBothCommentDetailsPagedOnPullUpAreAppended() throws Exception {
		// Twelve replies on each post let both detail screens show a first page of 10 and reach 12
		// after pulling up.
		for (int i = 1; i <= 12; i++) {
			comment("2", "1", "回复" + i);
			comment("1", "2", "带上我" + i);
		}
		String id = "listview_message_commentmy";
		openDetail(Activity_message_CommentMy_info.class, "1", "1", "");
		assertTrue(host.waitFor(() -> rows(id) == 10));
		for (int i = 0; i < 6 && rows(id) == 10; i++) host.swipe("up", id);
		assertTrue(host.waitFor(() -> rows(id) == 12));
		openDetail(Activity_message_MyComment_info.class, "2", "2", "");
		assertTrue(host.waitFor(() -> rows(id) == 10));
		for (int i = 0; i < 6 && rows(id) == 10; i++) host.swipe("up", id);
		assertTrue(host.waitFor(() -> rows(id) == 12));
	}

	/** Pulls the list down and, while the reply is held back, closes the progress dialog and scrolls the list. */
	private void scrollWhileRefreshing(String endpoint, String id) throws Exception {
		assertTrue(host.waitFor(() -> rows(id) == 10));
		CountDownLatch held = new CountDownLatch(1);
		AppServer.Endpoint real = AppServer.endpoints.get(endpoint);
		// Every call waits on the latch, so the refresh stays pending while the dialog is closed
		// and the list scrolled.
		AppServer.endpoints.put(endpoint, (p, f) -> {
			held.await();
			return real.handle(p, f);
		});
		try {
			host.swipe("down", id);
			host.back();
			host.swipe("up", id);
		} finally {
			held.countDown();
			AppServer.endpoints.put(endpoint, real);
		}
		// Once the held reply is released, the list must hold one full page again, neither empty
		// nor doubled.
		assertTrue(host.waitFor(() -> rows(id) == 10));
	}

	@Test
	public void myCommentsAndLettersScrolledWhileAPullDownLoadsStayWhole() throws Exception {
		// Nine more users take uids 3 to 11. Letters from uids 2 to 11 give ten conversations, and
		// 小明's ten comments on post 2 fill a page.
		users("小刚", "小丽", "小华", "小芳", "小强", "小燕", "小军", "小梅", "小龙");
		for (int i = 2; i <= 11; i++) {
			comment("1", "2", "带上我" + i);
			letter(String.valueOf(i), "1", "你好" + i);
		}
		host.start(Activity_User_message_MyComment.class, new Intent());
		// The sent comments list refreshes through tomypm.php and the letters list through
		// getprivatepmpm.php, the endpoints held back here.
		scrollWhileRefreshing("account/tomypm.php", "listview_user_mylike");
		host.start(Activity_User_message_MyLettel.class, new Intent());
		scrollWhileRefreshing("account/getprivatepmpm.php", "listview_user_mylike");
	}

	@Test
	public void commentsSentListOnlyMyCommentsOnOthersPostsAndTheirDetailTakesAReply() throws Exception {
		// Of the three comments, only 带上我, 小明's comment on 小红's post, belongs on the sent list;
		// 早上八点 appears in its detail instead.
		comment("1", "2", "带上我");
		comment("1", "1", "自己的动静");
		comment("2", "2", "早上八点");
		host.start(Activity_User_message_MyComment.class, new Intent());
		assertTrue(host.waitFor(() -> rows("listview_user_mylike") == 1));
		host.click("带上我");
		assertEquals(Activity_message_MyComment_info.class, host.top().getClass());
		String id = "listview_message_commentmy";
		assertTrue(host.waitFor(() -> rows(id) == 2));
		host.find("周末去爬山");
		host.find("早上八点");
		host.type("MessageText", "几点出发");
		host.click("MessageButton");
		toast("评论成功");
		assertTrue(host.waitFor(() -> rows(id) == 3));
		host.swipe("up", id);
		host.find("几点出发");
		JSONObject c = last(Store.comments);
		// reid is 0 because no comment was tapped before sending, unlike the reply stored with
		// reid 1 in the detail test above.
		assertEquals("1|2|0|几点出发", c.optString("uid") + "|" + c.optString("doid") + "|" + c.optString("reid") + "|" + c.optString("message"));
	}

	@Test
	public void lettersListConversationsRefreshOnPullDownAndASentLetterShowsOnMySideAndReachesHer() throws Exception {
		// Two letters from 小红 make one conversation row.
		letter("2", "1", "消息1");
		letter("2", "1", "消息2");
		host.start(Activity_User_message_MyLettel.class, new Intent());
		assertTrue(host.waitFor(() -> rows("listview_user_mylike") == 1));
		host.find("小红");
		host.click("消息2");
		String id = "listview_message_mylettle";
		assertTrue(host.waitFor(() -> rows(id) == 2));
		letter("2", "1", "还在吗");
		for (int i = 0; i < 3 && rows(id) != 3; i++) host.swipe("down", id);
		assertTrue(host.waitFor(() -> rows(id) == 3));
		host.click("MessageButton");
		toast("请输入内容");
		// The empty send stored nothing: the three letters from 小红 remain.
		assertEquals(3, Store.letters.size());
		host.type("MessageText", "你好小红");
		host.click("MessageButton");
		toast("发送成功");
		assertTrue(host.waitFor(() -> rows(id) == 4));
		View mine = host.find("你好小红"), hers = host.find("还在吗");
		int[] a = new int[2], b = new int[2];
		mine.getLocationOnScreen(a);
		hers.getLocationOnScreen(b);
		// The letter 小明 sent lies further right on screen than hers.
		assertTrue(a[0] > b[0]);
		// Three parents up from the text is the row that holds the date view.
		View row = (View) mine.getParent().getParent().getParent();
		assertTrue(((TextView) row.findViewById(R.id.messagedetail_row_date)).getText().toString().matches("\\d{4}-.*"));
		// Reads the conversation from 小红's side: the fourth entry, at index 3, must be 小明's
		// letter.
		JSONArray hersNow = post("account/getprivatepmpminfo.php", "uid", "2", "touid", "1", "page", "1").getJSONArray("list");
		assertEquals("小明: 你好小红", hersNow.getJSONObject(3).optString("msgfrom") + ": " + hersNow.getJSONObject(3).optString("message"));
	}

	@Test
	public void remindersSayNoneThenListWhatOthersDidNewestFirst() throws Exception {
		host.start(Activity_User_message.class, new Intent());
		toast("暂无消息");
		assertEquals(0, rows("listview_user_message_info"));
		host.back();
		post("message/like.php", "uid", "2", "likeuid", "1");
		comment("2", "1", "我也想去");
		// Sets the like's dateline 60 below Store.now(), so the comment is newer and heads the
		// list.
		Store.likes.get(0).put("dateline", String.valueOf(Long.parseLong(Store.now()) - 60));
		host.start(Activity_User_message.class, new Intent());
		assertTrue(host.waitFor(() -> rows("listview_user_message_info") == 2));
		assertEquals("小红 评论了你的动静", text("textview_user_message_info"));
		host.find("小红 喜欢了你");
	}
}
