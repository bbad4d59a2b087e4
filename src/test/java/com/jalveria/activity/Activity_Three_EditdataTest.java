/*
 * Follows QQ login into the third-party registration form, which opens with a name filled in and
 * the male choice checked. After email, password and default pickers are filled in, submitting
 * stores the account with its QQ key and open_type and returns to login with a toast. The new name
 * and password then log in to home.
 */
package com.jalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalveria.host.AppTest;
import com.jalveria.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class Activity_Three_EditdataTest extends AppTest {
	@Test
	public void theQqAccountIsPrefilledRegisteredAndCanThenLogIn() throws Exception {
		host.start(ActivityLogin.class, new Intent());
		host.click("QQ登录");
		assertTrue(host.top() instanceof Activity_Three_Editdata);
		assertEquals("QQ用户", ((EditText) host.find("edittext_register_name")).getText().toString());
		assertTrue(((RadioButton) host.find("radioButton_edittata_boy")).isChecked());
		host.type("edittext_register_email", "qq@x.example");
		host.type("edittext_register_pwd", "qqpw");
		// Each picker is accepted as it opens; the stored sex 1 and birthday 1990-1-1 come from
		// these defaults.
		for (String row : new String[] {"rela_editdata_birthdate", "rela_editdata_marry", "rela_editdata_height", "rela_editdata_education"}) {
			host.click(row);
			host.click("确定");
		}
		// A null target swipes the whole window up, bringing the submit button into sight so find
		// can match it.
		host.swipe("up", null);
		host.click("提交");
		assertTrue(host.waitFor(() -> host.top() instanceof ActivityLogin));
		assertEquals("注册成功请登陆", ShadowToast.getTextOfLatestToast());
		JSONObject u = Store.byName("QQ用户");
		assertEquals("qq-10001 qq qq@x.example qqpw 1 1990-1-1", u.get("key") + " " + u.get("open_type") + " " + u.get("email") + " " + u.get("password") + " " + u.get("sex") + " " + u.get("birthday"));
		host.type("edittext_login_name", "QQ用户");
		host.type("edittext_login_pwd", "qqpw");
		host.click("button_login");
		assertTrue(host.waitFor(() -> host.top() instanceof ShouYeActivity));
	}
}
