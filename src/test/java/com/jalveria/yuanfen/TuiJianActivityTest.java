package com.jalveria.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.jalveria.server.Store;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.jalveria.user.Activity_User_TongRecharge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

public class TuiJianActivityTest extends HomeTest {
	@Test
	public void recommendsEachOtherUserOnceAndLikesThemAgainForCoins() throws Exception {
		JSONObject me = login("bob", "latitude", "39.9042", "longitude", "116.4074");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		JSONObject ann = user("ann", "birthday", (year - 25) + "-1-1", "is_vip", "1", "latitude", "31.2304", "longitude", "121.4737");
		JSONObject cat = user("cat"), eve = user("eve");
		post("message/black.php", "uid", me.optString("uid"), "likeuid", eve.optString("uid"));
		home();
		assertTrue(host.waitFor(() -> shows("ann") && shows("cat")));
		host.waitMs(500);
		assertEquals(1, count("ann"));
		assertEquals(1, count("cat"));
		assertFalse(shows("eve") || shows("bob"));
		assertTrue(shows("25岁") && shows("摩羯座") && shows("1067km") && shows("tuijian_item_vip"));

		host.click("tuijian_item_xihuan");
		assertTrue(host.waitFor(() -> "喜欢成功".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject like = Store.likes.get(0);
		assertEquals(me.optString("uid") + ">" + ann.optString("uid"), like.optString("uid") + ">" + like.optString("touid"));
		host.click("tuijian_item_xihuan");
		assertTrue(host.waitFor(() -> shows("继续")));
		host.click("继续");
		assertTrue(host.waitFor(() -> shows("充值")));
		host.click("充值");
		assertEquals(Activity_User_TongRecharge.class, host.top().getClass());
		host.back();
		me.put("money", "15");
		host.click("tuijian_item_xihuan");
		assertTrue(host.waitFor(() -> shows("继续")));
		host.click("继续");
		assertTrue(host.waitFor(() -> Store.likes.size() == 2));
		assertEquals("5", me.optString("money"));

		user("dan");
		host.swipe("down", "tuijian_grid");
		assertTrue(host.waitFor(() -> shows("dan")));
		host.waitMs(300);
		assertEquals(1, count("ann"));
		host.click("cat");
		assertEquals(Activity_User_Personalviewpage.class, host.top().getClass());
		assertEquals(cat.optString("uid"), host.top().getIntent().getStringExtra("idd"));
		assertEquals(2, host.top().getIntent().getIntExtra("type", 0));
	}

	@Test
	public void aCellNowShowingAUserWithoutPictureShowsNone() throws Exception {
		JSONObject me = login("bob");
		JSONObject ann = user("ann", "avatar", Store.keep("a.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon_upload.png"))));
		user("cat");
		home();
		assertTrue(host.waitFor(() -> ((ImageView) host.find("tuijian_item_img")).getDrawable() != null));
		post("message/black.php", "uid", me.optString("uid"), "likeuid", ann.optString("uid"));
		host.swipe("down", "tuijian_grid");
		assertTrue(host.waitFor(() -> !shows("ann")));
		assertNull(((ImageView) host.find("tuijian_item_img")).getDrawable());
	}
}
