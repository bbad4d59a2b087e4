/*
 * Logs alice in through the login form, opens 系统设置 from 我的小窝 and works down its rows. The two
 * toggles must keep their state when the screen is reopened, and feedback must land in
 * Store.feedback. The update check is compared against the app.version system property, and 关于同心园
 * opens the about screen. Logging out must leave the login screen alone on the stack, with no
 * saved name and no saved users.
 */
package com.jalveria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.tool.MSCTool;
import com.jalveria.R;
import com.jalveria.Tools.Tools;
import com.jalveria.activity.ActivityLogin;
import com.jalveria.host.AppTest;
import com.jalveria.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
	/**
	 * Finds the toggle inside the given child row of line_user_settings; rows 0 and 1 are the two
	 * toggles tested.
	 */
	private CompoundButton toggle(int row) {
		return ((LinearLayout) host.top().findViewById(R.id.line_user_settings)).getChildAt(row).findViewById(R.id.ttoggleButton_other_button);
	}

	@Test
	public void settingsKeepAlertsTakeFeedbackCheckUpdatesShowAboutAndLogOut() throws Exception {
		users("alice");
		host.start(ActivityLogin.class, new Intent());
		host.type("edittext_login_name", "alice");
		host.type("edittext_login_pwd", "pw");
		host.click("button_login");
		host.click("line_title_bar_grern");
		host.swipe("up", null); // the lower rows of 我的小窝
		host.swipe("up", null);
		host.click("系统设置");
		assertTrue(toggle(0).isChecked() && toggle(1).isChecked());
		toggle(0).performClick();
		toggle(1).performClick();
		host.back();
		host.click("系统设置");
		// Both start on; once turned off and the screen reopened, both must read off.
		assertFalse(toggle(0).isChecked() || toggle(1).isChecked());

		host.click("意见建议");
		host.click("发送");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		host.type("editText_chuanye_liuyan_dialog_content", "希望多办线下活动");
		host.click("发送");
		assertTrue(shows(host, "感谢您的意见建议"));
		assertEquals("1 希望多办线下活动", Store.feedback.get(0).getString("uid") + " " + Store.feedback.get(0).getString("message"));

		host.click("检查更新");
		assertTrue(shows(host, "已经是最新版本！"));
		// With app.version 6 the check offers an update; raising the installed versionCode to 6
		// makes the same check report the current version. Clearing the property in finally keeps
		// other tests on the default.
		System.setProperty("app.version", "6");
		try {
			host.click("检查更新");
			assertTrue(shows(host, "发现新版本,建议立即更新使用."));
			host.click("以后再说");
			shadowOf(host.top().getPackageManager()).getInternalMutablePackageInfo("com.jalveria").versionCode = 6;
			ShadowToast.reset();
			host.click("检查更新");
			assertTrue(shows(host, "已经是最新版本！"));
		} finally {
			System.clearProperty("app.version");
		}

		host.click("关于同心园");
		assertEquals(Activity_About.class, host.top().getClass());
		host.back();

		host.swipe("up", null);
		host.click("退出登录");
		assertEquals(ActivityLogin.class, host.top().getClass());
		assertEquals(1, host.stack.size());
		assertEquals("", ((TextView) host.find("edittext_login_name")).getText().toString());
		// the next start looks for the saved name and the saved users, and finds neither
		assertEquals("", Tools.Initialize(RuntimeEnvironment.getApplication()).ReadSP("uname", ""));
		assertFalse(MSCTool.FindDb());
	}
}
