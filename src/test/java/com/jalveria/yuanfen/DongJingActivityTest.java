package com.jalveria.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalveria.server.AppServer;
import com.jalveria.server.Store;
import com.jalveria.user.Activity_user_photo_updata;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

public class DongJingActivityTest extends HomeTest {
	private boolean swipeUntil(String dir, String shown) {
		for (int i = 0; i < 10 && !shows(shown); i++) host.swipe(dir, "dongjing_list");
		return shows(shown);
	}

	@Test
	public void feedPagesNewestFirstWithLikesCommentsAndPictures() throws Exception {
		JSONObject me = login("bob"), ann = user("ann");
		for (int i = 1; i <= 10; i++) post(i % 2 == 0 ? me : ann, "post " + i, "");
		AppServer.files.put("/uploads/p.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon_upload.png")));
		JSONObject pic = post(ann, "a picture", Store.BASE + "/uploads/p.png");
		home();
		host.click("动静");
		assertTrue(host.waitFor(() -> shows("a picture")));
		assertEquals("a picture", ((TextView) host.find("dongjing_item_context")).getText().toString());

		host.click("dongjing_item_zan");
		assertTrue(host.waitFor(() -> shows("赞(1)")));
		host.tap("赞(1)");
		assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[\"" + me.optString("uid") + "\"]", pic.optJSONArray("zan").toString());
		host.click("dongjing_item_ping");
		host.click("写评论");
		host.type("editText_chuanye_liuyan_dialog_content", "nice");
		host.click("textview_chuanye_liuyan_dialog_send");
		assertTrue(host.waitFor(() -> shows("评(1)") && shows("textview_chuangye_liuyan_info_name")));
		assertEquals(pic.optString("doid") + " nice", Store.comments.get(0).optString("doid") + " " + Store.comments.get(0).optString("message"));

		host.click("dongjing_item_context_image");
		assertTrue(shows("TouchImageView"));
		host.click("TouchImageView");
		assertTrue(!shows("TouchImageView") && shows("a picture"));
		host.click("imageView_dongjing_dialog_title");
		assertEquals(Activity_user_photo_updata.class, host.top().getClass());
		assertEquals("添加动静", host.top().getIntent().getStringExtra("title"));
		host.back();

		assertTrue(swipeUntil("up", "post 1"));
		post(me, "fresh", "");
		assertTrue(swipeUntil("down", "fresh"));
	}
}
