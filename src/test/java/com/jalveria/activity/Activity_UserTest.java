/*
 * Covers the user nest opened from home's title icon. Counts built on the server as another user
 * liked, gifted and commented make the red dots show. Each row opens its screen, and after those
 * visits the like and gift dots hide. The header opens the personal page for the logged-in user.
 */
package com.jalveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalveria.R;
import com.jalveria.host.AppTest;
import com.jalveria.user.Activity_User_Gift;
import com.jalveria.user.Activity_User_LikeMy;
import com.jalveria.user.Activity_User_MyLike;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.jalveria.user.Activity_User_Settings;
import com.jalveria.user.Activity_User_TongRecharge;
import com.jalveria.user.Activity_User_member;
import com.jalveria.user.Activity_User_messageCenter;
import com.jalveria.user.Activity_user_photo;

import org.junit.Test;

public class Activity_UserTest extends AppTest {
	/** The row labelled label, scrolled into sight as a person would. */
	private View row(String label) {
		// Only visible views are matched by host.find, so each row is scrolled into sight before
		// it is clicked.
		ViewGroup rows = (ViewGroup) host.top().findViewById(R.id.line_user);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View r = rows.getChildAt(i);
			if (label.contentEquals(((TextView) r.findViewById(R.id.textView_other_left)).getText())) {
				r.requestRectangleOnScreen(new Rect(0, 0, r.getWidth(), r.getHeight()), true);
				host.settle();
				return r;
			}
		}
		// A missing row fails the test with its label.
		throw new AssertionError(label);
	}

	private int dot(String label) {
		return row(label).findViewById(R.id.imageView_other_red).getVisibility();
	}

	@Test
	public void theHomeIconOpensTheNestWhoseRowsOpenTheirScreensAndDotsFollowTheCounts() throws Exception {
		// Registered in order after the store reset, xiaoming is uid 1 and lili is uid 2.
		users("xiaoming", "lili");
		logIn("1");
		// lili likes xiaoming, sends a gift and comments on his voice post; these give the three
		// dots.
		post("message/like.php", "uid", "2", "likeuid", "1");
		post("gift/addgift.php", "uid", "2", "touid", "1", "mid", "7");
		post("account/addvoice.php", "uid", "1", "message", "今天天气很好");
		post("account/adddoing.php", "uid", "2", "doid", "1", "form_uid", "1", "id", "0", "message", "真好");

		host.start(ShouYeActivity.class, new Intent());
		host.click("line_title_bar_grern");
		assertEquals(Activity_User.class, host.top().getClass());
		assertEquals("xiaoming", ((TextView) host.find("textview_my_name")).getText().toString());
		// The counts arrive from the server, so the dots are waited for.
		assertTrue(host.waitFor(() -> dot("喜欢我的") == View.VISIBLE));
		assertEquals(View.VISIBLE, dot("消息中心"));
		assertEquals(View.VISIBLE, dot("收到礼物"));

		// Pairs of row label and the screen class that label must open; both gift rows open the
		// same class.
		Object[] rows = {"我的相册", Activity_user_photo.class, "收到礼物", Activity_User_Gift.class, "送出礼物", Activity_User_Gift.class,
				"我的喜欢", Activity_User_MyLike.class, "喜欢我的", Activity_User_LikeMy.class, "消息中心", Activity_User_messageCenter.class,
				"会员服务", Activity_User_member.class, "同币充值", Activity_User_TongRecharge.class, "系统设置", Activity_User_Settings.class};
		for (int i = 0; i < rows.length; i += 2) {
			row((String) rows[i]);
			host.click((String) rows[i]);
			assertEquals((String) rows[i], rows[i + 1], host.top().getClass());
			host.back();
		}
		// Opening the like and gift screens clears their counts, so those dots hide when the nest
		// resumes.
		assertTrue(host.waitFor(() -> dot("喜欢我的") == View.INVISIBLE && dot("收到礼物") == View.INVISIBLE));
		host.top().findViewById(R.id.line_user_content).requestRectangleOnScreen(new Rect(0, 0, 1, 1), true);
		host.click("line_user_content");
		Activity page = host.top();
		assertEquals(Activity_User_Personalviewpage.class, page.getClass());
		// The extras carry idd "1", type 1 and inn as the username.
		assertEquals("1 1 xiaoming", page.getIntent().getStringExtra("idd") + " " + page.getIntent().getIntExtra("type", 0) + " "
				+ page.getIntent().getStringExtra("inn"));
	}
}
