package com.jalveria.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The replacement server's state, kept in memory: accounts and what they did. Each record is a
 * JSONObject whose fields are those the app sends and reads. Endpoints compute every reply from it.
 */
public final class Store {
	public static final String BASE = "http://www.app-site.example";
	/** Accounts; a user's uid is its index + 1. Fields: uid, username, password, email, avatar, ... */
	public static final List<JSONObject> users = new ArrayList<>();
	/** Posts (动静), newest last: doid, uid, message, img, img_small, dateline (seconds), zan (JSONArray of uids). */
	public static final List<JSONObject> posts = new ArrayList<>();
	/** Comments on posts: id, doid, uid (who wrote it), touid (whom it answers, "" for the post), message, dateline, read. */
	public static final List<JSONObject> comments = new ArrayList<>();
	/** Likes, one a like.php or likeagain.php: uid (who likes), touid, dateline. */
	public static final List<JSONObject> likes = new ArrayList<>();
	/** Removed contacts and likes (black.php): uid, touid. */
	public static final List<JSONObject> blacks = new ArrayList<>();
	/** Private letters (sendpm.php): pmid (the conversation), uid (sender), touid, message, dateline, read. */
	public static final List<JSONObject> letters = new ArrayList<>();
	/** Reports (report.php): uid, idtype, id, reason. */
	public static final List<JSONObject> reports = new ArrayList<>();
	/** Run after each reset: servers reload their own content (catalogues, shipped files). */
	public static final List<Runnable> onReset = new ArrayList<>();
	/** Gifts sent (addgift.php): uid (sender), touid, mid (the catalogue's id), charge (coins paid), dateline. */
	public static final List<JSONObject> gifts = new ArrayList<>();
	/** Feedback (意见建议): uid, message, dateline. */
	public static final List<JSONObject> feedback = new ArrayList<>();

	private Store() {
	}

	/** Forgets everything the users did (tests start from here). */
	public static synchronized void reset() {
		for (List<JSONObject> t : Arrays.asList(users, posts, comments, likes, blacks, letters, reports, gifts, feedback)) t.clear();
		AppServer.files.clear();
		for (Runnable r : onReset) r.run();
	}

	public static JSONObject user(String uid) {
		try {
			int i = Integer.parseInt(uid) - 1;
			return i >= 0 && i < users.size() ? users.get(i) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static JSONObject byName(String username) {
		for (JSONObject u : users) if (u.optString("username").equals(username)) return u;
		return null;
	}

	/** Keeps an uploaded file and gives the address it is served back from. */
	public static String keep(String name, byte[] data) {
		String path = "/uploads/" + (AppServer.files.size() + 1) + "_" + name;
		AppServer.files.put(path, data);
		return BASE + path;
	}

	public static JSONObject ok() {
		return reply("1", "成功");
	}

	public static JSONObject fail(String message) {
		return reply("0", message);
	}

	private static JSONObject reply(String code, String message) {
		try {
			return new JSONObject().put("code", code).put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The page numbered page (counting from first; a missing number is the first) of size items. */
	public static List<JSONObject> page(List<JSONObject> all, String page, int first, int size) {
		int from;
		try {
			from = (Integer.parseInt(page) - first) * size;
		} catch (NumberFormatException e) {
			from = 0;
		}
		return from < 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** A list reply: code 1 and the items under key (code 0 and 没有信息了 when there are none). */
	public static JSONObject list(String key, List<JSONObject> items) throws JSONException {
		return (items.isEmpty() ? fail("没有信息了") : ok()).put(key, new JSONArray(items));
	}
}
