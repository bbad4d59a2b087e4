/*
 * Tests home's tab screen through the HomeTest helpers. The title icon follows unread comments,
 * and the tabs switch child activities. The first back only warns, a reported location is saved on
 * the account, and an update dialog shows only for a newer version, its button downloading the
 * served file. System properties set by a test are cleared after each one.
 */
package com.jalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ImageView;

import com.ixranor.tool.ConstantUtil;
import com.jalveria.R;
import com.jalveria.server.Store;
import com.jalveria.wutuob.LiangqingXiangyueActivity;
import com.jalveria.wutuob.WuTuobActivity;
import com.jalveria.yuanfen.HomeTest;
import com.jalveria.yuanfen.YuanFenActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ShouYeActivityTest extends HomeTest {
	@After
	public void forgetSettings() {
		for (String p : new String[] {"app.version", "baidu.latitude", "baidu.longitude"}) System.clearProperty(p);
	}

	private int titleIcon() {
		// Gives the resource id the title icon was made from, which tells icon_tap from
		// icon_account.
		return shadowOf(((ImageView) host.find("line_title_bar_grern")).getDrawable()).getCreatedFromResId();
	}

	private Class<?> tab() {
		// The tab host runs each tab as a child activity; its current one is the open tab.
		return ((TabActivity) host.top()).getLocalActivityManager().getCurrentActivity().getClass();
	}

	@Test
	public void tabsSwitchAndTheTitleIconOpensMyNestShowingUnreadComments() throws Exception {
		JSONObject me = login("bob"), ann = user("ann");
		String doid = post(me, "hello", "").optString("doid");
		// ann comments on bob's post, giving bob one unread comment, so the icon turns to
		// icon_tap.
		post("account/adddoing.php", "uid", ann.optString("uid"), "id", "0", "form_uid", me.optString("uid"),
				"username", "ann", "doid", doid, "message", "nice");
		home();
		assertTrue(host.waitFor(() -> titleIcon() == R.drawable.icon_tap));
		assertEquals(YuanFenActivity.class, tab());
		host.click("乌托邦");
		assertEquals(WuTuobActivity.class, tab());
		host.click("两情相悦");
		assertEquals(LiangqingXiangyueActivity.class, tab());
		host.click("缘分");
		assertEquals(YuanFenActivity.class, tab());

		// Marks that comment read on the server; after the nest is visited and left, the icon
		// returns to icon_account.
		Store.comments.get(0).put("read", "1");
		host.click("line_title_bar_grern");
		assertEquals(Activity_User.class, host.top().getClass());
		host.back();
		assertTrue(host.waitFor(() -> titleIcon() == R.drawable.icon_account));
		// The first back only shows the exit toast and leaves home open.
		host.back();
		assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
		assertEquals(ShouYeActivity.class, host.top().getClass());
	}

	@Test
	public void theLocationFixIsKeptOnTheAccount() throws Exception {
		System.setProperty("baidu.latitude", "31.2304");
		System.setProperty("baidu.longitude", "121.4737");
		JSONObject me = login("bob");
		home();
		// The returned object is polled itself, so the test relies on it being the record the
		// server updates.
		assertTrue(host.waitFor(() -> me.has("longitude")));
		assertEquals("31.2304", me.optString("latitude"));
		assertEquals("121.4737", me.optString("longitude"));
	}

	@Test
	public void onlyANewerVersionOffersTheUpdateWhichDownloadsTheServersFile() throws Exception {
		login("bob");
		// Cleared so that the version check's reply can be seen when it fills the address in.
		ConstantUtil.DOWNLOADURL = "";
		home();
		assertTrue(host.waitFor(() -> !ConstantUtil.DOWNLOADURL.isEmpty()));
		host.waitMs(100);
		Dialog d = ShadowDialog.getLatestDialog();
		// At the default version, no dialog is showing once the reply has been handled.
		assertFalse(d != null && d.isShowing());

		// With app.version at 6, a new home screen offers the upgrade; its download is saved as
		// client.apk.
		System.setProperty("app.version", "6");
		host.start(ShouYeActivity.class, new Intent());
		assertTrue(host.waitFor(() -> shows("软件升级")));
		host.click("立即更新");
		File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "client.apk");
		assertTrue(host.waitFor(() -> apk.length() > 0));
		assertEquals("client 6", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}
}
