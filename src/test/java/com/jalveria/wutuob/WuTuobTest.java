/*
 * Drives the 乌托邦 screens (the topic list with its detail and the music grid with its song detail)
 * and the 两情相悦 contact list as mei, against the data behind AppServer.endpoints and
 * AppServer.files. Expected counts come from rows, which includes the list's header, and pull
 * repeats a swipe until its condition holds. Several tests fire a refresh twice or stall an
 * endpoint to check that a second load neither duplicates nor breaks rows. Swapped endpoints are
 * put back in finally.
 */
package com.jalveria.wutuob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PullToRefresh.PullToRefreshGridView;
import com.PullToRefresh.PullToRefreshListView;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixranor.tool.MSCTool;
import com.jalveria.R;
import com.jalveria.host.AppTest;
import com.jalveria.server.AppServer;
import com.jalveria.server.Store;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xlistview.XListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** The 乌托邦 tab (topics, music) and the 两情相悦 contact list, as mei (uid 1); li, zhao and wang are 2, 3 and 4. */
public class WuTuobTest extends AppTest {
	@Before
	public void meiAndHerContacts() throws Exception {
		users("mei", "li", "zhao", "wang");
		logIn("1");
		// A fixed window width, set before any screen starts.
		MSCTool.window_width = 320;
	}

	@Test
	public void topicsPageOnReloadAndOpenTheirDetail() throws Exception {
		host.start(WuTuobActivity.class, new Intent());
		assertTrue(host.waitFor(() -> shows("访问量:128")));
		assertTrue(shows("说说你心中理想的约会地点"));
		// Since rows counts the header, one pull up should add a single row (5), the next should
		// toast 没有信息了, and a pull down should return to 4.
		assertEquals(4, rows("listview_one"));
		pull("up", "listview_one", () -> rows("listview_one") == 5);
		pull("up", "listview_one", () -> "没有信息了".equals(ShadowToast.getTextOfLatestToast()));
		pull("down", "listview_one", () -> rows("listview_one") == 4);
		host.click("第一次约会去哪里");
		assertTrue(host.waitFor(() -> shows("公园、电影院还是安静的咖啡馆？第一次见面，你会选哪里？")));
		// Opening the topic raised its viewnum on the server from 128 to 129.
		assertEquals("129", post("utopian/gethuatilist.php", "page", "1").getJSONArray("list").getJSONObject(0).getString("viewnum"));
	}

	@Test
	public void topicDetailShowsCommentsNewestFirstPagesOnAndTakesOne() throws Exception {
		// li posts five comments on topic 2, so the newest, 第5条, shows first and 第1条 only after
		// paging.
		for (int i = 1; i <= 5; i++) post("utopian/sethuati.php", "uid", "2", "tid", "2", "message", "第" + i + "条");
		host.start(WuTuobActivity.class, new Intent());
		host.waitFor(() -> shows("异地恋能走多远"));
		host.click("异地恋能走多远");
		assertTrue(host.waitFor(() -> shows("第5条")));
		host.click("imageview_one_info_avatar_url");
		assertEquals(Activity_User_Personalviewpage.class, host.top().getClass());
		assertEquals("2", host.top().getIntent().getStringExtra("idd"));
		host.back();
		host.click("分享");
		// The share action toasts a text ending in the topic id.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("tid=2"));
		host.click("评论");
		host.click("发送");
		assertEquals("评论不可为空", ShadowToast.getTextOfLatestToast());
		host.type("edittext_one_info_text", "等一个人");
		host.click("发送");
		assertTrue(host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(6, rows("listview_one_info"));
		assertTrue(shows("等一个人"));
		JSONObject first = post("utopian/gethuatiinfo.php", "page", "1", "tid", "2").getJSONArray("list").getJSONObject(0);
		// The server now lists mei's comment first.
		assertEquals("等一个人 1", first.getString("message") + " " + first.getString("uid"));
		pull("up", "listview_one_info", () -> shows("第1条"));
	}

	@Test
	public void topicsPulledDownTwiceBeforeTheReplyShowOnce() throws Exception {
		host.start(WuTuobActivity.class, new Intent());
		assertTrue(host.waitFor(() -> rows("listview_one") == 4));
		// The list's context is the topics activity; two refreshes called back to back must still
		// leave 4 rows after 300 ms.
		HuaTiActivity topics = (HuaTiActivity) host.find("listview_one").getContext();
		topics.onPullDownToRefresh(null);
		topics.onPullDownToRefresh(null);
		host.waitMs(300);
		assertEquals(4, rows("listview_one"));
	}

	@Test
	public void musicGridPagesOnAndOpensTheTappedSong() throws Exception {
		host.start(WuTuobActivity.class, new Intent());
		host.click("音乐");
		assertTrue(host.waitFor(() -> shows("晨曦")));
		pull("up", "gridview_yinyue", () -> shows("雨后"));
		host.click("雨后");
		assertEquals(YinYueActivity_info_XiangQing.class, host.top().getClass());
		assertTrue(host.waitFor(() -> shows("雨停之后的街道")));
	}

	@Test
	public void aCellTappedWhileTheGridReloadsOpensThatSong() throws Exception {
		host.start(WuTuobActivity.class, new Intent());
		host.click("音乐");
		host.waitFor(() -> shows("晨曦"));
		AppServer.Endpoint list = AppServer.endpoints.get("utopian/getmusiclist.php");
		// Each list call sleeps 2000 ms, so 海风 is tapped while the reload is still out; the song
		// opened must be the tapped one, id 2.
		AppServer.endpoints.put("utopian/getmusiclist.php", (p, f) -> {
			Thread.sleep(2000);
			return list.handle(p, f);
		});
		try {
			host.swipe("down", "gridview_yinyue");
			host.click("海风");
		} finally {
			AppServer.endpoints.put("utopian/getmusiclist.php", list);
		}
		assertEquals("2", host.top().getIntent().getStringExtra("id"));
		assertTrue(host.waitFor(() -> shows("吹过海边的风")));
	}

	@Test
	public void musicDetailPlaysPausesAndTakesAComment() throws Exception {
		host.start(YinYueActivity_info_XiangQing.class, new Intent().putExtra("id", "2"));
		assertTrue(host.waitFor(() -> shows("吹过海边的风")));
		assertTrue(shows("阿青"));
		SeekBar seek = (SeekBar) host.find("four_head_seek");
		host.click("four_head_zanting");
		// Play toasts 播放, switches the icon to pause and sets the bar's max to 800, the track
		// length the comment further down gives; progress then has to pass 100.
		assertEquals("播放", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_pause, icon());
		assertEquals(800, seek.getMax());
		assertTrue(host.waitFor(() -> seek.getProgress() > 100));
		host.click("four_head_zanting");
		assertEquals(R.drawable.icon_play, icon());
		// While paused, the progress must not move over 200 ms.
		int at = seek.getProgress();
		host.waitMs(200);
		assertEquals(at, seek.getProgress());
		host.click("four_head_pinglun");
		host.type("edittext_four_info_text", "好听");
		host.click("发送");
		assertTrue(host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(shows("好听"));
		assertEquals("好听", post("utopian/getmusiinfo.php", "page", "1", "id", "2", "uid", "1").getJSONArray("list").getJSONObject(0).getString("content"));
		host.click("返回");
	}

	@Test
	public void songsPulledDownTwiceBeforeTheReplyShowOnce() throws Exception {
		host.start(WuTuobActivity.class, new Intent());
		host.click("音乐");
		assertTrue(host.waitFor(() -> shows("晨曦")));
		YinYueActivity songs = (YinYueActivity) host.find("gridview_yinyue").getContext();
		// Two refreshes in a row must leave the grid at 4 cells.
		songs.onPullDownToRefresh(null);
		songs.onPullDownToRefresh(null);
		host.waitMs(300);
		assertEquals(4, ((PullToRefreshGridView) host.find("gridview_yinyue")).getRefreshableView().getCount());
	}

	@Test
	public void commentsPulledDownAndTouchedBeforeTheReplyStayWhole() throws Exception {
		post("utopian/setmusic.php", "uid", "2", "id", "1", "message", "第1条");
		host.start(YinYueActivity_info_XiangQing.class, new Intent().putExtra("id", "1"));
		assertTrue(host.waitFor(() -> shows("第1条")));
		((YinYueActivity_info_XiangQing) host.top()).onPullDownToRefresh(null);
		// A tap on a comment while the refresh is out must leave that comment showing.
		host.tap("第1条");
		assertTrue(host.waitFor(() -> shows("第1条")));
		host.click("返回");
	}

	@Test
	public void playTriesAgainAfterTheTrackFailedToLoad() throws Exception {
		// With the track file gone, the first press leaves the play icon; once the file is back,
		// the next press must play and set the max again.
		byte[] wav = AppServer.files.remove("/music/2.wav");
		host.start(YinYueActivity_info_XiangQing.class, new Intent().putExtra("id", "2"));
		assertTrue(host.waitFor(() -> shows("吹过海边的风")));
		host.click("four_head_zanting");
		assertEquals(R.drawable.icon_play, icon());
		AppServer.files.put("/music/2.wav", wav);
		host.click("four_head_zanting");
		assertEquals(R.drawable.icon_pause, icon());
		assertEquals(800, ((SeekBar) host.find("four_head_seek")).getMax());
		host.click("返回");
	}

	@Test
	public void theSeekBarMovesOnAfterTheScreenCameBack() throws Exception {
		// A minute of silence for track 2: each of the host's steps moves the looper's clock on for as
		// long as the machine takes, so the 800 ms track could end before the screen is left.
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		// 8000 one-byte mono samples a second for 60 seconds: 480000 bytes and frames.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000 * 60]), new AudioFormat(8000, 8, 1, true, false), 8000 * 60),
				AudioFileFormat.Type.WAVE, wav);
		AppServer.files.put("/music/2.wav", wav.toByteArray());
		host.start(YinYueActivity_info_XiangQing.class, new Intent().putExtra("id", "2"));
		assertTrue(host.waitFor(() -> shows("吹过海边的风")));
		SeekBar seek = (SeekBar) host.find("four_head_seek");
		host.click("four_head_zanting");
		// Covering the detail with the chat screen and coming back must not stop the bar: the
		// progress read while covered has to be passed after back.
		host.start(ChatActivity.class, new Intent());
		int left = seek.getProgress();
		host.back();
		assertTrue(host.waitFor(() -> seek.getProgress() > left));
		host.click("返回");
	}

	@Test
	public void aPullDownStartsTheCommentPagesAgain() throws Exception {
		for (int i = 1; i <= 6; i++) post("utopian/setmusic.php", "uid", "2", "id", "1", "message", "第" + i + "条");
		host.start(YinYueActivity_info_XiangQing.class, new Intent().putExtra("id", "1"));
		assertTrue(host.waitFor(() -> shows("第6条")));
		String list = "listview_yinyue_info_xingqing";
		pull("up", list, () -> rows(list) == 7);
		// A pull down brings 7 rows back to 5, the first page again, and the next pull up reaches
		// 7 once more, so paging restarted.
		pull("down", list, () -> rows(list) == 5);
		pull("up", list, () -> rows(list) == 7);
		host.click("返回");
	}

	@Test
	public void contactsAreMutualLikesThatOpenChatAndProfileAndGoOnASwipe() throws Exception {
		// mei and li like each other, as do mei and zhao; wang only likes mei, so he is left out
		// until mei likes him back below.
		for (String[] l : new String[][] {{"1", "2"}, {"2", "1"}, {"1", "3"}, {"3", "1"}, {"4", "1"}}) {
			post("message/like.php", "uid", l[0], "likeuid", l[1]);
		}
		ImageLoader.getInstance().destroy();
		host.start(LiangqingXiangyueActivity.class, new Intent());
		assertTrue(host.waitFor(() -> shows("zhao")));
		assertTrue(shows("li"));
		assertFalse(shows("wang"));
		host.click("li");
		assertEquals(ChatActivity.class, host.top().getClass());
		// The chat opens with the contact's uid after tongxinr.
		assertEquals("tongxinr2", host.top().getIntent().getStringExtra("userId"));
		host.back();
		host.click("imageview_liangqing_username");
		assertEquals("2", host.top().getIntent().getStringExtra("idd"));
		host.back();
		post("message/like.php", "uid", "1", "likeuid", "4");
		pull("down", "listview_two_liangqing", () -> shows("wang"));
		host.swipe("left", "li");
		host.click("ic_delete");
		assertTrue(host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(shows("li"));
		// The delete stores a black record from 1 to 2, and the server's contact list then holds
		// two entries.
		assertEquals("1 2", Store.blacks.get(0).getString("uid") + " " + Store.blacks.get(0).getString("touid"));
		assertEquals(2, post("message/huanxinlist.php", "uid", "1", "page", "1").getJSONArray("list").length());
	}

	@Test
	public void newMessagesGoOnToLaterReceiversAndTheContactsLetGoOfTheirs() throws Exception {
		host.start(LiangqingXiangyueActivity.class, new Intent());
		Application app = RuntimeEnvironment.getApplication();
		// easemob.newmsg goes out as an ordered broadcast while the contacts screen is open; the
		// receiver registered here must still get it.
		Intent message = new Intent("easemob.newmsg").putExtra("from", "tongxinr2").putExtra("msgid", "1");
		boolean[] got = {false};
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got[0] = true;
			}
		}, new IntentFilter("easemob.newmsg"));
		app.sendOrderedBroadcast(message, null);
		host.settle();
		assertTrue(got[0]);
		host.back();
		// After the screen is left, only one receiver, the test's own, matches the intent, so the
		// screen's receiver is gone.
		assertEquals(1, shadowOf(app).getReceiversForIntent(message).size());
	}

	@Test
	public void contactsPulledDownTwiceBeforeTheReplyShowOnce() throws Exception {
		post("message/like.php", "uid", "1", "likeuid", "2");
		post("message/like.php", "uid", "2", "likeuid", "1");
		host.start(LiangqingXiangyueActivity.class, new Intent());
		assertTrue(host.waitFor(() -> shows("li")));
		XListView list = (XListView) host.find("listview_two_liangqing");
		// The private listener field is read by reflection so onRefresh can be called twice
		// without waiting; one row must remain once header and footer are taken off.
		XListView.IXListViewListener pull = ReflectionHelpers.getField(list, "listener");
		pull.onRefresh();
		pull.onRefresh();
		host.waitMs(300);
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	/** The list's rows, a header included. */
	private int rows(String id) {
		return ((PullToRefreshListView) host.find(id)).getRefreshableView().getCount();
	}

	/**
	 * Resource id the button's drawable was made from, compared with icon_play and icon_pause.
	 */
	private int icon() {
		return shadowOf(((ImageView) host.find("four_head_zanting")).getDrawable()).getCreatedFromResId();
	}

	/** Pulls the list (a few times if it first has to scroll) until the condition holds. */
	private void pull(String dir, String list, BooleanSupplier until) {
		// At most four swipes, then a wait; on failure the message names the direction and the
		// list.
		for (int i = 0; i < 4 && !until.getAsBoolean(); i++) host.swipe(dir, list);
		assertTrue(dir + " " + list, host.waitFor(until));
	}
}
