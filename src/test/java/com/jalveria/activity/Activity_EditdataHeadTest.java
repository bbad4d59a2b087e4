/*
 * Checks the avatar screen's upload path, with host.pick answering the requests the screen makes
 * to other apps. Online, the cropped picture is uploaded and stored on the account, in
 * MSCTool.user and in shared preferences, and is served back from its address before home opens.
 * Offline, each new screen shows the retry prompt attached to itself.
 */
package com.jalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixranor.tool.MSCTool;
import com.jalveria.R;
import com.jalveria.Tools.Tools;
import com.jalveria.host.AppTest;
import com.jalveria.mode.User;
import com.jalveria.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;

public class Activity_EditdataHeadTest extends AppTest {
	/**
	 * A real PNG from the app's resources, returned as every picture the other apps give back.
	 */
	static final File IMAGE = new File("src/main/res/drawable/icon_user_name.png");

	@Test
	public void aCameraPictureCroppedIsUploadedKeptAndServedThenHomeOpens() throws Exception {
		post("account/reg.php", "username", "amy", "password", "p1", "againpassword", "p1", "email", "a@x.example");
		MSCTool.user = new User();
		MSCTool.user.uid = "1";
		host.start(Activity_EditdataHead.class, new Intent());
		host.click("拍照");
		// pick answers the oldest pending request: the first answers the camera, and the second
		// answers the request that follows it.
		host.pick(IMAGE);
		host.pick(IMAGE);
		assertTrue(host.waitFor(() -> host.top() instanceof ShouYeActivity));
		String avatar = Store.user("1").getString("avatar");
		assertEquals(avatar, MSCTool.user.head_image);
		assertEquals(avatar, Tools.Initialize(RuntimeEnvironment.getApplication()).ReadSP("avatar", ""));
		String served = read(new URL(avatar).openStream());
		// read decodes as UTF-8, and a PNG's first byte is not a valid UTF-8 start, so a real
		// image begins with U+FFFD; the length check rules out a short text reply.
		assertTrue(served.length() > 100 && served.charAt(0) == 0xFFFD);
	}

	@Test
	public void offlineEachUploadingScreenShowsTheRetryPromptOverItself() throws Exception {
		// With no active network, the upload cannot start and the screen shows its retry prompt
		// instead.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MSCTool.user = new User();
		MSCTool.user.uid = "1";
		// Two rounds show that the prompt is created for each new screen, not left tied to the
		// first one.
		for (int i = 0; i < 2; i++) {
			Activity screen = host.start(Activity_EditdataHead.class, new Intent());
			host.click("拍照");
			host.pick(IMAGE);
			host.pick(IMAGE);
			assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.duanwang_linear) != null));
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(prompt.isShowing() && ((ContextWrapper) prompt.getContext()).getBaseContext() == screen);
			// Back goes to the showing dialog and dismisses it; finishing the screen lets the next
			// start's settle pop it off the stack.
			host.back();
			screen.finish();
		}
	}
}
