/*
 * Tests the photo album screen: adding posts with and without pictures, paging the grid, and
 * opening another user's photo to report it. jpeg() and picture() also supply test images to other
 * tests. For the viewer's own album (type 0), the grid ends with an upload tile whose path is "+";
 * other users' albums have no such tile.
 */
package com.jalveria.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListAdapter;

import com.PullToRefresh.PullToRefreshGridView;
import com.ixranor.mode.Photo_Mode;
import com.jalveria.R;
import com.jalveria.host.AppTest;
import com.jalveria.mode.CommentMy_Mode;
import com.jalveria.server.Personal;
import com.jalveria.server.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

public class Activity_user_photoTest extends AppTest {
	/**
	 * A 60 by 40 bitmap filled with one opaque colour and compressed at quality 90, giving a small
	 * but valid JPEG.
	 */
	static byte[] jpeg() {
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		return o.toByteArray();
	}

	/**
	 * A new temporary file on each call, so every pick hands over its own file.
	 */
	static File picture() throws Exception {
		File f = File.createTempFile("photo", ".jpg");
		Files.write(f.toPath(), jpeg());
		return f;
	}

	@Before
	public void me() throws Exception {
		users("xiaoming", "lili");
		logIn("1");
	}

	private ListAdapter grid() {
		return ((PullToRefreshGridView) host.find("gridview_user_photo")).getRefreshableView().getAdapter();
	}

	private String path(int i) {
		return ((Photo_Mode) grid().getItem(i)).getPic_path();
	}

	/**
	 * An own album waits for more than the upload tile, another's for any tile; the wait result is
	 * ignored, so an empty album just lets it run out.
	 */
	private Activity_user_photo album(int type, String uid, String name) {
		host.start(Activity_user_photo.class, new Intent().putExtra("type", type).putExtra("uid", uid).putExtra("name", name));
		host.waitFor(() -> grid().getCount() > (type == 0 ? 1 : 0));
		return (Activity_user_photo) host.top();
	}

	@Test
	public void aPhotoWithTextGoesToTheAlbumAndTheFeedTextAloneToTheFeed() throws Exception {
		album(0, "", "");
		// In an empty own album the only tile is the upload tile, which opens the post screen.
		host.click("imageview_user_photo_item");
		assertEquals(Activity_user_photo_updata.class, host.top().getClass());
		host.click("发送");
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		host.type("editText_user_photo_updata", "今天天气很好");
		host.click("发送");
		// A text-only post returns to the album but adds no tile: the grid still holds just the
		// upload tile.
		assertTrue(host.waitFor(() -> host.top() instanceof Activity_user_photo));
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, grid().getCount());

		host.click("imageview_user_photo_item");
		host.click("imageview_user_photo_updata");
		host.click("本地相册");
		host.pick(picture());
		host.type("editText_user_photo_updata", "去海边了");
		host.click("发送");
		// The picture post adds one tile ahead of the upload tile, which stays last at index 1.
		assertTrue(host.waitFor(() -> host.top() instanceof Activity_user_photo && grid().getCount() == 2));
		assertEquals("+", path(1));
		// Posts are stored in order, text first; the text post has an empty img, and the photo's
		// relative img path is shown as Store.BASE plus "/" plus img.
		JSONObject text = Store.posts.get(0), photo = Store.posts.get(1);
		assertEquals("今天天气很好", text.getString("message"));
		assertEquals("", text.getString("img"));
		assertEquals("去海边了", photo.getString("message"));
		assertEquals(Store.BASE + "/" + photo.getString("img"), path(0));
		assertTrue(read(new URL(path(0)).openStream()).length() > 0);
	}

	@Test
	public void pullingUpAppendsTheNextPageWithOneUploadTileLast() throws Exception {
		// With PHOTOS_PAGE+1 photos, the first page shows PHOTOS_PAGE photos plus the upload tile,
		// hence PHOTOS_PAGE+1 tiles.
		for (int i = 0; i < Personal.PHOTOS_PAGE + 1; i++) Personal.photo("1", "p" + i, jpeg());
		album(0, "", "");
		assertEquals(Personal.PHOTOS_PAGE + 1, grid().getCount());
		// The first swipe reaches the grid's end, the second pulls up to load the next page.
		host.swipe("up", "gridview_user_photo");
		host.swipe("up", "gridview_user_photo");
		// After loading, PHOTOS_PAGE+1 photos and one upload tile make PHOTOS_PAGE+2; every tile
		// before the last must be a photo, so no upload tile is left in between.
		host.waitFor(() -> grid().getCount() == Personal.PHOTOS_PAGE + 2);
		assertEquals(Personal.PHOTOS_PAGE + 2, grid().getCount());
		for (int i = 0; i <= Personal.PHOTOS_PAGE; i++) assertTrue(!"+".equals(path(i)));
		assertEquals("+", path(Personal.PHOTOS_PAGE + 1));
		assertNull(grid().getView(Personal.PHOTOS_PAGE, null, null).findViewById(R.id.imageview_user_photo_item).getBackground());
	}

	@Test
	public void anotherUsersPhotoOpensItsCommentsWhereItCanBeReported() throws Exception {
		String doid = Personal.photo("2", "lili的照片", jpeg()).getString("doid");
		album(2, "2", "lili");
		assertEquals("lili的相册", ((android.widget.TextView) host.find("textview_title_bar_title")).getText().toString());
		assertEquals(1, grid().getCount());
		host.click("imageview_user_photo_item");
		assertEquals(Activity_message_CommentMy_info.class, host.top().getClass());
		// The comment screen gets the photo as a CommentMy_Mode extra carrying its doid and owner
		// id.
		CommentMy_Mode m = (CommentMy_Mode) host.top().getIntent().getSerializableExtra("myLike_Mode");
		assertEquals(doid, m.getDoid());
		assertEquals("2", m.getUserid());
		host.click("textView_commentmy_jbbao");
		host.click("textview_chuanye_liuyan_dialog_send");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		host.type("editText_chuanye_liuyan_dialog_content", "不是本人照片");
		host.click("textview_chuanye_liuyan_dialog_send");
		assertTrue(host.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject report = Store.reports.get(0);
		// A photo report is stored with idtype picid and the photo's picid as id.
		assertEquals("picid " + m.getPicid() + " 不是本人照片", report.getString("idtype") + " " + report.getString("id") + " " + report.getString("reason"));
	}
}
