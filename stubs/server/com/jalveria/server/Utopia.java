package com.jalveria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The 乌托邦 tab's endpoints (topics, music and the comments on them) and the contact list (两情相悦).
 * Topics and songs are the service's own content, from utopia.json; each song's audio and cover are
 * served from /music/. All of it is reloaded when the Store is reset.
 */
final class Utopia {
	/** Rows a page. */
	static final int PAGE = 4;
	static final String MEDIA = "http://www.media-host.example/music/";
	static final List<JSONObject> topics = new ArrayList<>(), songs = new ArrayList<>();
	/** Comments: on ("huati" tid or "music" id), uid, message, dateline; newest last. */
	static final List<JSONObject> talk = new ArrayList<>();

	private Utopia() {
	}

	static void register() {
		load();
		Store.onReset.add(Utopia::load);
		AppServer.endpoints.put("utopian/gethuatilist.php", (p, f) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject t : Store.page(topics, p.get("page"), 1, PAGE)) {
				list.add(new JSONObject().put("tid", t.getString("tid")).put("title", t.getString("title"))
						.put("jianjie", t.getString("jianjie")).put("viewnum", String.valueOf(t.getInt("viewnum"))));
			}
			return Store.list("list", list);
		});
		AppServer.endpoints.put("utopian/gethuatiinfo.php", (p, f) -> {
			JSONObject t = find(topics, "tid", p.get("tid"));
			if (t == null) return Store.fail("话题不存在");
			if ("1".equals(p.get("page"))) t.put("viewnum", t.getInt("viewnum") + 1);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : Store.page(talk("huati" + t.getString("tid")), p.get("page"), 1, PAGE)) {
				JSONObject u = Store.user(c.getString("uid"));
				list.add(new JSONObject().put("pid", c.getString("pid")).put("tid", t.getString("tid")).put("uid", c.getString("uid"))
						.put("username", u.optString("username")).put("avatar", u.optString("avatar")).put("avatar_url", u.optString("avatar"))
						.put("message", c.getString("message")).put("dateline", c.getString("dateline")));
			}
			if (list.isEmpty() && !"1".equals(p.get("page"))) return Store.fail("没有了");
			return Store.ok().put("title", t.getString("title")).put("content", t.getString("content")).put("list", new JSONArray(list));
		});
		AppServer.endpoints.put("utopian/sethuati.php", (p, f) -> comment("huati" + p.get("tid"), find(topics, "tid", p.get("tid")), p));
		AppServer.endpoints.put("utopian/getmusiclist.php", (p, f) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject s : Store.page(songs, p.get("page"), 1, PAGE)) {
				list.add(new JSONObject().put("id", s.getString("id")).put("uid", s.getString("singer")).put("username", s.getString("singer"))
						.put("title", s.getString("title")).put("avatar", MEDIA + "cover.png"));
			}
			return Store.list("list", list);
		});
		AppServer.endpoints.put("utopian/getmusiinfo.php", (p, f) -> {
			JSONObject s = find(songs, "id", p.get("id"));
			if (s == null) return Store.fail("音乐不存在");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : Store.page(talk("music" + s.getString("id")), p.get("page"), 1, PAGE)) {
				JSONObject u = Store.user(c.getString("uid"));
				list.add(new JSONObject().put("uid", c.getString("uid")).put("username", u.optString("username"))
						.put("avatar", u.optString("avatar")).put("content", c.getString("message")).put("create_time", c.getString("dateline")));
			}
			if (list.isEmpty() && !"1".equals(p.get("page"))) return Store.fail("没有了");
			// the header shows "uid" as the song's author
			return Store.ok().put("uid", s.getString("singer")).put("title", s.getString("title")).put("jianjie", s.getString("jianjie"))
					.put("uplode_file", MEDIA + s.getString("id") + ".wav").put("avatar", MEDIA + "cover.png").put("list", new JSONArray(list));
		});
		AppServer.endpoints.put("utopian/setmusic.php", (p, f) -> comment("music" + p.get("id"), find(songs, "id", p.get("id")), p));
		AppServer.endpoints.put("message/huanxinlist.php", (p, f) -> {
			String me = p.get("uid");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject u : Home.others(me)) {
				String o = u.getString("uid");
				if (!Social.likes(me, o) || !Social.likes(o, me)) continue;
				String note = "";
				for (JSONObject d : Store.posts) if (d.optString("uid").equals(o)) note = d.optString("message");
				list.add(new JSONObject().put("uid", o).put("username", u.getString("username")).put("avatar", u.optString("avatar")).put("note", note));
			}
			return Store.list("list", list);
		});
	}

	/** Reads the content anew: topics with their view counts, songs, their audio and cover; no comments. */
	static void load() {
		try {
			JSONObject all = new JSONObject(new String(resource("/utopia.json"), "UTF-8"));
			topics.clear();
			songs.clear();
			talk.clear();
			for (int i = 0; i < all.getJSONArray("topics").length(); i++) topics.add(all.getJSONArray("topics").getJSONObject(i));
			for (int i = 0; i < all.getJSONArray("songs").length(); i++) {
				JSONObject s = all.getJSONArray("songs").getJSONObject(i);
				songs.add(s);
				AppServer.files.put("/music/" + s.getString("id") + ".wav", resource("/music/" + s.getString("id") + ".wav"));
			}
			AppServer.files.put("/music/cover.png", resource("/music/cover.png"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject comment(String on, JSONObject what, Map<String, String> p) throws Exception {
		if (what == null) return Store.fail("内容不存在");
		if (Store.user(p.get("uid")) == null) return Store.fail("用户不存在");
		if (String.valueOf(p.get("message")).trim().isEmpty()) return Store.fail("评论不可为空");
		talk.add(new JSONObject().put("pid", String.valueOf(talk.size() + 1)).put("on", on)
				.put("uid", p.get("uid")).put("message", p.get("message"))
				.put("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		return Store.ok().put("message", "评论成功");
	}

	/** The comments on one topic or song, newest first. */
	private static List<JSONObject> talk(String on) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : talk) if (c.optString("on").equals(on)) list.add(0, c);
		return list;
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) if (o.optString(key).equals(value)) return o;
		return null;
	}

	private static byte[] resource(String name) throws Exception {
		try (InputStream in = AppServer.class.getResourceAsStream(name)) {
			return AppServer.read(in);
		}
	}
}
