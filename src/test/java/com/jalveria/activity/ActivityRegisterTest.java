/*
 * Robolectric tests of the register screen reached from login: form checks, a successful
 * registration that logs in and opens Activity_Editdata, and server errors for a taken name or
 * unequal passwords.
 */
package com.jalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.tool.MD5Encrypt;
import com.ixranor.tool.MSCTool;
import com.jalveria.Tools.Tools;
import com.jalveria.host.AppTest;
import com.jalveria.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ActivityRegisterTest extends AppTest {
	private void fill(String name, String pwd, String again) {
		host.type("edittext_register_name", name);
		host.type("edittext_register_email", name + "@mail.example");
		host.type("edittext_register_pwd", pwd);
		host.type("edittext_register_pwds", again);
	}

	@Test
	public void registeringChecksTheFormCreatesTheAccountLogsInAndOpensEditData() throws Exception {
		host.start(ActivityLogin.class, new Intent());
		host.click("textview_login_register");
		// Submitting the empty form, and then the filled form without the agreement checkbox
		// ticked, shows a toast each time.
		host.click("button_register");
		assertEquals("请填写完整参数", ShadowToast.getTextOfLatestToast());
		fill("alice", "secret1", "secret1");
		host.click("button_register");
		assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
		host.click("checkbox_register");
		host.click("button_register");
		assertTrue(host.waitFor(() -> host.top() instanceof Activity_Editdata));
		// Only the edit-data screen remains, so both login and register closed themselves.
		assertEquals(1, host.stack.size());
		assertEquals("alice@mail.example", Store.byName("alice").getString("email"));
		// The server stores the plain password; only the chat login uses its MD5.
		assertEquals("secret1", Store.byName("alice").getString("password"));
		assertEquals("1", MSCTool.user.uid);
		assertEquals("tongxinr1", DemoApplication.currentUserNick);
		assertEquals(MD5Encrypt.toMD5Lower("secret1"), ReflectionHelpers.getField(DemoApplication.getInstance(), "password"));
		Tools sp = Tools.Initialize(RuntimeEnvironment.getApplication());
		assertEquals("alice", sp.ReadSP("uname", ""));
		assertEquals("secret1", sp.ReadSP("pwd", ""));
	}

	@Test
	public void aTakenNameOrUnequalPasswordsShowTheServersMessage() throws Exception {
		// alice already exists, so reusing her name must fail.
		post("account/reg.php", "username", "alice", "password", "p", "againpassword", "p", "email", "a@x.example");
		host.start(ActivityLogin.class, new Intent());
		host.click("textview_login_register");
		host.click("checkbox_register");
		fill("alice", "secret1", "secret1");
		host.click("button_register");
		assertTrue(host.waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast())));
		// With a new name but unequal passwords the request still reaches the server, which
		// answers with the mismatch message.
		fill("bob", "secret1", "secret2");
		host.click("button_register");
		assertTrue(host.waitFor(() -> "两次密码不一致".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(host.top() instanceof ActivityRegister);
		// Neither failure added a user, so Store still holds only the first alice.
		assertEquals(1, Store.users.size());
	}
}
