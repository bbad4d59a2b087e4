/*
 * Drives the personal page activity through the shared test host. Before each test two users exist
 * and user 1 is logged in, so uid 1 pages are the viewer's own (type 1) and uid 2 pages belong to
 * another user (type 2). Tests seed data through server endpoints or the Store, open the page with
 * open(), then check the rendered texts, the posts feed adapter, the latest toast and the stored
 * JSON records. texts() and reveal() read and scroll the data page the way a person would see it.
 */
package com.jalveria.user;

import static com.jalveria.user.Activity_user_photoTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshListView;
import com.ixranor.address.City2_Activity;
import com.ixranor.tool.MSCTool;
import com.jalveria.R;
import com.jalveria.Tools.Tools;
import com.jalveria.host.AppTest;
import com.jalveria.mode.Dong_Mode;
import com.jalveria.server.Personal;
import com.jalveria.server.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class Activity_User_PersonalviewpageTest extends AppTest {
	@Before
	public void me() throws Exception {
		users("xiaoming", "lili");
		logIn("1");
	}

	/**
	 * Waiting until the user's name appears as a whole text stands for the profile having loaded;
	 * the activity must also not be finishing.
	 */
	private Activity open(String uid, String name, int type) {
		host.start(Activity_User_Personalviewpage.class, new Intent().putExtra("idd", uid).putExtra("itt", "").putExtra("inn", name).putExtra("type", type));
		host.waitFor(() -> !host.top().isFinishing() && texts().contains("|" + name + "|"));
		return host.top();
	}

	/** The texts of the data page's rows, each between bars. */
	private String texts() {
		// Walks the parent of the data line, so every sibling row on the data page is included.
		return texts((View) host.top().findViewById(R.id.line_user_personal_data).getParent());
	}

	private static String texts(View v) {
		// Starting with a bar makes every text bar-delimited, so contains("|170cm|") matches a
		// whole text and never a fragment such as "1170cm".
		StringBuilder b = new StringBuilder("|");
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		// Depth-first in child order; the ViewGroup check is separate, so a view that is both
		// still has its children visited.
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
	}

	private ListAdapter feed() {
		return ((PullToRefreshListView) host.top().findViewById(R.id.dongjing_list_user)).getRefreshableView().getAdapter();
	}

	/** Scrolls the data page until what is labelled label shows, as a person would. */
	private void reveal(String label) {
		View row = null;
		// The last touchable whose texts include the label wins; if none matches, row stays null
		// and the next call throws, so the label must be on the page.
		for (View v : ((View) host.top().findViewById(R.id.line_user_personal_data).getParent()).getTouchables()) {
			if (texts(v).contains("|" + label + "|")) row = v;
		}
		// Asks the scrolling ancestors to bring the whole row into view immediately; settle lets
		// that scroll finish before clicking.
		row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
		host.settle();
	}

	/**
	 * Confirms whatever the picker opened with, so saved values are the pickers' defaults; the
	 * birthday picker has its own confirm button.
	 */
	private void pick(String row) {
		reveal(row);
		host.click(row);
		host.click(row.equals("生日:") ? "birth_confirm_btn" : "gmtx_confirm_btn");
	}

	@Test
	public void theOwnPageShowsTheDataAndPagesThroughTheOwnPosts() throws Exception {
		// Worked mapping checked below: shengao 170 shows as 170cm, marry 2 as 离异, xueli 3 as 本科,
		// sex 1 checks the boy button, and worktime 3 as 工作经常出差.
		post("account/updateuserinfo.php", "uid", "1", "shengao", "170", "marry", "2", "xueli", "3", "birthday", "1990-5-12", "sex", "1");
		post("account/updateuserinfo.php", "uid", "1", "worktime", "3", "type", "2");
		// Posts 动态0 to 动态(POSTS_PAGE+1); the feed lists newest first, and the test expects the top
		// post to be 动态11 and the last to be 动态0.
		for (int i = 0; i < Personal.POSTS_PAGE + 2; i++) post("account/addvoice.php", "uid", "1", "message", "动态" + i);
		open("1", "xiaoming", 1);
		assertTrue(texts(), texts().contains("|170cm|"));
		assertTrue(texts().contains("|离异|") && texts().contains("|本科|") && texts().contains("|1990-5-12|") && texts().contains("|工作经常出差|"));
		assertTrue(((RadioButton) host.top().findViewById(R.id.radioButton_user_boy)).isChecked());

		host.click("动态");
		host.waitMs(600);
		assertEquals(Personal.POSTS_PAGE, feed().getCount());
		assertEquals("动态11", ((Dong_Mode) feed().getItem(0)).getMessage());
		assertEquals("动态11", ((TextView) host.find("textview_home_message")).getText().toString());
		// At most nine pull-ups, stopping as soon as the count changes, so a slow load gets
		// retries without an endless loop; the extra two posts are appended.
		for (int i = 0; i < 9 && feed().getCount() == Personal.POSTS_PAGE; i++) host.swipe("up", "dongjing_list_user");
		assertEquals(Personal.POSTS_PAGE + 2, feed().getCount());
		assertEquals("动态0", ((Dong_Mode) feed().getItem(Personal.POSTS_PAGE + 1)).getMessage());
		// Pulling down reloads from the first page, dropping the appended posts back to one page.
		for (int i = 0; i < 9 && feed().getCount() > Personal.POSTS_PAGE; i++) host.swipe("down", "dongjing_list_user");
		assertEquals(Personal.POSTS_PAGE, feed().getCount());
	}

	@Test
	public void editingSavesThePickedValuesAndTheAvatarAReloadShowsThem() throws Exception {
		open("1", "xiaoming", 1);
		host.click("编辑");
		assertEquals("保存", ((TextView) host.find("textview_user_personal_jiben")).getText().toString());
		// The nickname row refuses edits and only shows a toast.
		host.click("昵称:");
		assertEquals("不可更改", ShadowToast.getTextOfLatestToast());
		pick("身高:");
		pick("生日:");
		pick("血型:");
		pick("生肖:");
		pick("有无子女:");
		reveal("居住地:");
		host.click("居住地:");
		Activity city = host.top();
		assertEquals(City2_Activity.class, city.getClass());
		// The city picker answers with result code 20 and an address of province and city joined
		// by an underscore, saved below as 北京 and 东城区.
		city.setResult(20, new Intent().putExtra("address", "北京_东城区"));
		city.finish();
		host.settle();
		reveal("保存");
		host.click("保存");
		assertTrue(host.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject me = Store.user("1");
		// All expected values are the pickers' defaults: height 140, birthday 1991-1-1, blood type
		// A 型, zodiac 1 and children 1.
		assertEquals("140 1991-1-1 A 型 北京 东城区 1 1", me.getString("shengao") + " " + me.getString("birthday") + " " + me.getString("blood") + " "
				+ me.getString("resideprovince") + " " + me.getString("residecity") + " " + me.getString("zodiac") + " " + me.getString("babe"));

		reveal("工作时间:");
		host.click("编辑");
		// Work time is saved in a second edit round; its default 1 later shows as 工作时间固定，不接受对方出差.
		pick("工作时间:");
		reveal("保存");
		host.click("保存");
		assertTrue(host.waitFor(() -> "1".equals(Store.user("1").optString("worktime"))));

		host.back();
		open("1", "xiaoming", 1);
		assertTrue(texts(), texts().contains("|140cm|") && texts().contains("|1991-1-1|") && texts().contains("|东城区|")
				&& texts().contains("|工作时间固定，不接受对方出差|") && texts().contains("|鼠|") && texts().contains("|无小孩|"));
		host.click("编辑");
		// Saving a reloaded page unchanged must post back the stored zodiac and children values
		// rather than blanks; me is the stored record, so it reflects this save.
		host.click("保存");
		assertEquals("1 1", me.getString("zodiac") + " " + me.getString("babe"));

		host.click("imageview_user_head");
		host.click("拍照上传");
		// The avatar flow asks for a picture twice and gets the same small test JPEG both times.
		host.pick(picture());
		host.pick(picture());
		assertTrue(host.waitFor(() -> !me.optString("avatar").isEmpty()));
		host.waitFor(() -> me.optString("avatar").equals(MSCTool.user.head_image));
		// The uploaded avatar URL must match the logged-in user's head image and the saved
		// preference, and fetching it must return data.
		assertEquals(me.getString("avatar"), Tools.Initialize(RuntimeEnvironment.getApplication()).ReadSP("avatar", ""));
		assertTrue(read(new java.net.URL(me.getString("avatar")).openStream()).length() > 0);
	}

	@Test
	public void aLikedPostTakesNoSecondLikeAndARowRefilledWithoutAPictureShowsNone() throws Exception {
		post(Store.user("1"), "有图", "uploads/a.jpg");
		open("1", "xiaoming", 1);
		host.click("动态");
		// The first like raises the count shown on the button from 0 to 1.
		host.tap("赞(0)");
		assertTrue(host.waitFor(() -> "赞成功".equals(ShadowToast.getTextOfLatestToast())));
		host.tap("赞(1)");
		// A second like leaves the latest toast unchanged, so no second like is recorded.
		assertEquals("赞成功", ShadowToast.getTextOfLatestToast());

		post("account/addvoice.php", "uid", "1", "message", "没图");
		// Pulls down until the newer post without a picture is listed too.
		for (int i = 0; i < 3 && feed().getCount() < 2; i++) host.swipe("down", "dongjing_list_user");
		ListView list = ((PullToRefreshListView) host.top().findViewById(R.id.dongjing_list_user)).getRefreshableView();
		// Child views are indexed by visible position; the first data row sits at position
		// getHeaderViewsCount(), so subtracting the first visible position gives its child index,
		// e.g. one header with position 0 visible gives child 1.
		View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		assertEquals("没图", ((TextView) row.findViewById(R.id.dongjing_item_context)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.dongjing_item_context_image).getVisibility());
	}

	@Test
	public void anAvatarThatCannotBeStoredIsNotUploaded() throws Exception {
		// A plain file named ImageCode occupies that path, so no directory can be created there
		// and saving the avatar must fail.
		new File(Environment.getExternalStorageDirectory(), "ImageCode").createNewFile();
		open("1", "xiaoming", 1);
		host.click("imageview_user_head");
		host.click("本地相册");
		host.pick(picture());
		host.pick(picture());
		assertTrue(host.waitFor(() -> "头像保存失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", Store.user("1").optString("avatar"));
	}

	@Test
	public void anotherUsersPageLikesReportsAndLeadsToTheAlbumAndTheGifts() throws Exception {
		post("account/updateuserinfo.php", "uid", "2", "shengao", "165", "sex", "2");
		post("account/addvoice.php", "uid", "2", "message", "周末去爬山");
		open("2", "lili", 2);
		assertEquals("lili的小窝", ((TextView) host.find("textview_title_bar_title")).getText().toString());
		assertTrue(texts().contains("|165cm|"));
		// Another user's page hides the edit button.
		assertEquals(View.GONE, host.top().findViewById(R.id.textview_user_personal_jiben).getVisibility());
		assertTrue(((RadioButton) host.top().findViewById(R.id.radioButton_user_girl)).isChecked());
		assertEquals("周末去爬山", ((TextView) host.find("textview_home_message")).getText().toString());

		host.click("喜欢");
		assertTrue(host.waitFor(() -> "喜欢成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Store.likes.get(0).getString("uid").equals("1") && Store.likes.get(0).getString("touid").equals("2"));
		// A second like on the same user asks to continue, then reports a short coin balance and
		// offers recharge.
		host.click("喜欢");
		assertTrue(host.waitFor(() -> host.describe().contains("继续")));
		host.click("继续");
		assertTrue(host.waitFor(() -> host.describe().contains("同币余额不足是否进行充值？")));
		host.click("充值");
		assertEquals(Activity_User_TongRecharge.class, host.top().getClass());
		host.back();

		host.click("举报");
		// Sending an empty report is refused before anything is stored.
		host.click("textview_chuanye_liuyan_dialog_send");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		host.type("editText_chuanye_liuyan_dialog_content", "资料不实");
		host.click("textview_chuanye_liuyan_dialog_send");
		assertTrue(host.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject report = Store.reports.get(0);
		assertEquals("uid 2 资料不实", report.getString("idtype") + " " + report.getString("id") + " " + report.getString("reason"));

		host.click("相册");
		assertEquals("lili的相册", ((TextView) host.find("textview_title_bar_title")).getText().toString());
		host.back();
		host.click("line_title_bar_grern");
		assertEquals(Activity_User_Gift.class, host.top().getClass());
		// The gift screen is opened for user 2 with type 1.
		assertEquals("2 1", host.top().getIntent().getStringExtra("id") + " " + host.top().getIntent().getIntExtra("type", 0));
	}
}
