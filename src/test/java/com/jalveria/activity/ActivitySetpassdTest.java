/*
 * Drives the password-reset flow from the login screen against the local server. An empty form
 * gets a toast, and a name with another email gets the server's mismatch toast. The matching pair
 * makes the server record a reset mail for the account, and the app shows a confirmation whose
 * button returns to login.
 */
package com.jalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalveria.host.AppTest;
import com.jalveria.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ActivitySetpassdTest extends AppTest {
	@Test
	public void aKnownNameWithItsEmailGetsTheResetMailOthersTheServersMessage() throws Exception {
		post("account/reg.php", "username", "carl", "password", "p", "againpassword", "p", "email", "c@x.example");
		host.start(ActivityLogin.class, new Intent());
		host.click("忘记密码");
		host.click("找回密码");
		assertEquals("请填写完整参数", ShadowToast.getTextOfLatestToast());
		host.type("edittext_login_username", "carl");
		// The email goes into the view that has the password field's id, since that is the id the
		// reset form shows.
		host.type("edittext_login_password", "other@x.example");
		host.click("找回密码");
		assertTrue(host.waitFor(() -> "用户名和邮箱不匹配".equals(ShadowToast.getTextOfLatestToast())));
		host.type("edittext_login_password", "c@x.example");
		host.click("找回密码");
		assertTrue(host.waitFor(() -> host.describe().contains("密码重置邮件已发送，请登录邮箱查看！")));
		assertTrue(Store.byName("carl").has("resetmail"));
		host.click("确定");
		assertTrue(host.top() instanceof ActivityLogin);
	}
}
