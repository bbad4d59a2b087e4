/*
 * Robolectric tests of ActivityLogin against the app's server Store: a wrong then right password,
 * remembered credentials on the next launch, and auto-login that stops after logging out.
 */
package com.jalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.tool.MD5Encrypt;
import com.ixranor.tool.MSCTool;
import com.jalveria.Tools.Tools;
import com.jalveria.host.AppTest;
import com.jalveria.host.Host;
import com.jalveria.mode.User;
import com.jalveria.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ActivityLoginTest extends AppTest {
	@Test
	public void aWrongPasswordShowsTheMessageTheRightOneOpensHomeAndIsRememberedForTheNextStart() throws Exception {
		// Registering through the server first creates bob as user "1", the uid asserted later.
		post("account/reg.php", "username", "bob", "password", "pw1", "againpassword", "pw1", "email", "b@x.example");
		// Giving bob an avatar in Store lets the test check that getavatar.php's answer reaches
		// preferences.
		Store.user("1").put("avatar", Store.BASE + "/uploads/b.jpg");
		host.start(ActivityLogin.class, new Intent());
		// Moving between register and login and then going back must still leave ActivityLogin on
		// top.
		host.click("textview_login_register");
		host.click("textview_register_login");
		host.click("textview_login_register");
		host.back();
		assertTrue(host.top() instanceof ActivityLogin);
		host.type("edittext_login_name", "bob");
		host.type("edittext_login_pwd", "nope");
		host.click("button_login");
		assertTrue(host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		host.type("edittext_login_pwd", "pw1");
		host.click("button_login");
		assertTrue(host.waitFor(() -> host.top() instanceof ShouYeActivity));
		Tools sp = Tools.Initialize(RuntimeEnvironment.getApplication());
		// The avatar arrives on its own request, so it is awaited rather than read at once.
		assertTrue(host.waitFor(() -> (Store.BASE + "/uploads/b.jpg").equals(sp.ReadSP("avatar", ""))));
		assertEquals("bob", sp.ReadSP("uname", ""));
		assertEquals("pw1", sp.ReadSP("pwd", ""));
		// The chat password is the MD5 of the plain password, while preferences keep the plain
		// one.
		assertEquals(MD5Encrypt.toMD5Lower("pw1"), ReflectionHelpers.getField(DemoApplication.getInstance(), "password"));

		// Clearing MSCTool.user and launching a fresh Host shows the saved name and password log
		// in again by themselves.
		MSCTool.user = new User();
		Host next = new Host();
		next.launch();
		assertEquals("1", MSCTool.user.uid);
		assertEquals("bob", MSCTool.user.username);
	}

	@Test
	public void aSavedAccountLogsInAtTheStartButNotAfterLogOut() throws Exception {
		post("account/reg.php", "username", "bob", "password", "pw1", "againpassword", "pw1", "email", "b@x.example");
		Tools sp = Tools.Initialize(RuntimeEnvironment.getApplication());
		// Seeds the preferences a returning user would have before the app starts.
		sp.EditSP("FirstStart", 2);
		sp.EditSP("uname", "bob");
		sp.EditSP("pwd", "pw1");
		host.launch();
		host.waitMs(3300);
		assertTrue(host.waitFor(() -> host.top() instanceof ShouYeActivity));
		assertEquals("1", MSCTool.user.uid);
		host.click("line_title_bar_grern");
		host.swipe("up", null);
		host.swipe("up", null);
		host.click("系统设置");
		host.swipe("up", null);
		host.click("退出登录");
		host.launch();
		host.waitMs(3300);
		// After logging out, a new launch stays on the login screen with an empty name field and
		// no dialog showing, so no auto-login ran.
		assertEquals(ActivityLogin.class, host.top().getClass());
		assertEquals("", ((TextView) host.find("edittext_login_name")).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
