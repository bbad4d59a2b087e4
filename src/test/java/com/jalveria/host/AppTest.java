package com.jalveria.host;

import android.widget.TextView;

import com.ixranor.tool.MSCTool;
import com.jalveria.mode.User;
import com.jalveria.server.AppServer;
import com.jalveria.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Base of the tests: the real screens under the host, the replacement server started and empty. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.RealTabActivity.class, TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.TabActivityManager.class})
public abstract class AppTest {
	protected final Host host = new Host();

	@Before
	public void startServer() throws Exception {
		AppServer.start();
		Store.reset();
		Host.playServedAudio();
	}

	/** A form POST to the server, as another user's app would send it: name, value, name, value... */
	public static JSONObject post(String endpoint, String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(Store.BASE + "/" + endpoint).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.toString().getBytes("UTF-8"));
		}
		return new JSONObject(read(c.getInputStream()));
	}

	/** Registers the users named, each with the password "pw"; the first is uid 1. */
	public static void users(String... names) throws Exception {
		for (String n : names) post("account/reg.php", "username", n, "password", "pw", "againpassword", "pw", "email", n + "@x.example");
	}

	/** Logs in as uid, as the login screen leaves it. */
	public static void logIn(String uid) {
		MSCTool.user = new User();
		MSCTool.user.uid = uid;
		MSCTool.user.username = Store.user(uid).optString("username");
	}

	/** A post as the album's upload leaves it in the server's state. */
	public static JSONObject post(JSONObject by, String message, String img) throws Exception {
		JSONObject d = new JSONObject().put("doid", String.valueOf(Store.posts.size() + 1)).put("uid", by.optString("uid"))
				.put("message", message).put("img", img).put("img_small", img).put("dateline", Store.now()).put("zan", new JSONArray());
		Store.posts.add(d);
		return d;
	}

	/** Whether a person sees the view (id, text or class name) on top. */
	protected boolean shows(String target) {
		try {
			host.find(target);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}

	/** Waits for a toast, or for a dialog saying text. */
	public static boolean shows(Host host, String text) {
		return host.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
				|| host.window().findViewById(android.R.id.message) instanceof TextView
				&& text.equals(((TextView) host.window().findViewById(android.R.id.message)).getText().toString()));
	}

	public static String read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		in.close();
		return b.toString("UTF-8");
	}
}
