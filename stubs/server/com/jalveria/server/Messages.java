package com.jalveria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The message centre: comments received and sent, one post with its replies, private letters, reminders. */
final class Messages {
	static final int PAGE = 10;

	private Messages() {
	}

	static void register() {
		AppServer.endpoints.put("account/getmypm.php", (p, f) -> comments(p, true));
		AppServer.endpoints.put("account/tomypm.php", (p, f) -> comments(p, false));
		AppServer.endpoints.put("account/getonedoing.php", (p, f) -> {
			JSONObject d = Social.post(p.get("doid"));
			if (d == null) return Store.fail("动静不存在");
			List<JSONObject> re = new ArrayList<>();
			for (JSONObject c : Store.comments) {
				if (!c.optString("doid").equals(d.optString("doid"))) continue;
				re.add(who(new JSONObject().put("id", c.optString("id")).put("message", c.optString("message"))
						.put("form_uid", c.optString("uid")).put("datetime", date(c)), "username", c.optString("uid")));
			}
			int page = page(p);
			if (page > 1 && slice(re, page).isEmpty()) return Store.fail("没有更多回复了");
			JSONObject list = who(new JSONObject().put("uid", d.optString("uid")).put("message", d.optString("message"))
					.put("img", d.optString("img")).put("datetime", date(d)), "username", d.optString("uid"));
			return Store.ok().put("list", list.put("remessage", new JSONArray(slice(re, page))));
		});
		AppServer.endpoints.put("account/sendpm.php", (p, f) -> {
			String uid = p.get("uid"), to = p.get("touid"), text = p.get("message");
			if (Store.user(uid) == null || Store.user(to) == null || uid.equals(to)) return Store.fail("用户不存在");
			if (text == null || text.trim().isEmpty()) return Store.fail("请输入内容");
			String pmid = String.valueOf(Store.letters.size() + 1);
			for (JSONObject l : Store.letters) if (to.equals(other(l, uid))) pmid = l.optString("pmid");
			Store.letters.add(new JSONObject().put("pmid", pmid).put("uid", uid).put("touid", to).put("message", text)
					.put("dateline", Store.now()).put("read", "0"));
			return Store.ok().put("message", "发送成功");
		});
		AppServer.endpoints.put("account/getprivatepmpm.php", (p, f) -> {
			Map<String, JSONObject> last = new LinkedHashMap<>();
			for (int i = Store.letters.size() - 1; i >= 0; i--) {
				String other = other(Store.letters.get(i), p.get("uid"));
				if (other != null && !last.containsKey(other)) last.put(other, Store.letters.get(i));
			}
			List<JSONObject> items = new ArrayList<>();
			for (Map.Entry<String, JSONObject> e : last.entrySet()) {
				items.add(who(new JSONObject().put("pmid", e.getValue().optString("pmid")).put("touid", e.getKey()).put("msgfromid", e.getKey())
						.put("message", e.getValue().optString("message")).put("dateline", e.getValue().optString("dateline")), "msgfrom", e.getKey()));
			}
			return Store.list("list", slice(items, page(p)));
		});
		// A conversation: page n is its n-th page counting back from the newest letter, shown oldest first.
		AppServer.endpoints.put("account/getprivatepmpminfo.php", (p, f) -> {
			String uid = p.get("uid");
			List<JSONObject> all = new ArrayList<>();
			for (int i = Store.letters.size() - 1; i >= 0; i--) if (String.valueOf(p.get("touid")).equals(other(Store.letters.get(i), uid))) all.add(Store.letters.get(i));
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject l : slice(all, page(p))) {
				if (l.optString("touid").equals(uid)) l.put("read", "1");
				items.add(0, who(new JSONObject().put("pmid", l.optString("pmid")).put("msgfromid", l.optString("uid")).put("touid", l.optString("touid"))
						.put("message", l.optString("message")).put("dateline", l.optString("dateline")), "msgfrom", l.optString("uid")));
			}
			return Store.list("list", items);
		});
		// Reminders, newest first: who liked this user, commented on its posts or wrote to it.
		AppServer.endpoints.put("message/getmessage.php", (p, f) -> {
			String uid = p.get("uid");
			List<String[]> events = new ArrayList<>();
			for (JSONObject l : Store.likes) if (l.optString("touid").equals(uid)) events.add(event(l, "喜欢了你"));
			for (JSONObject c : received(uid)) events.add(event(c, "评论了你的动静"));
			for (JSONObject l : Store.letters) if (l.optString("touid").equals(uid)) events.add(event(l, "给你发了私信"));
			if (events.isEmpty()) return Store.fail("暂无消息");
			events.sort((a, b) -> Long.compare(Long.parseLong(b[0]), Long.parseLong(a[0])));
			JSONArray list = new JSONArray();
			for (String[] e : events) list.put(e[1]);
			return Store.ok().put("list", list);
		});
	}

	/** Comments others made on uid's posts, newest first. */
	static List<JSONObject> received(String uid) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = Store.comments.size() - 1; i >= 0; i--) {
			JSONObject c = Store.comments.get(i), d = Social.post(c.optString("doid"));
			if (d != null && d.optString("uid").equals(uid) && !c.optString("uid").equals(uid)) list.add(c);
		}
		return list;
	}

	/** getmypm (received, which marks the page read) and tomypm (this user's comments on others' posts). */
	private static JSONObject comments(Map<String, String> p, boolean received) throws Exception {
		String uid = p.get("uid");
		List<JSONObject> found = received ? received(uid) : new ArrayList<>();
		for (int i = Store.comments.size() - 1; i >= 0 && !received; i--) {
			JSONObject c = Store.comments.get(i), d = Social.post(c.optString("doid"));
			if (d != null && !d.optString("uid").equals(uid) && c.optString("uid").equals(uid)) found.add(c);
		}
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject c : slice(found, page(p))) {
			if (received) c.put("read", "1");
			items.add(who(new JSONObject().put("id", c.optString("id")).put("doid", c.optString("doid")).put("uid", c.optString("uid"))
					.put("userid", Social.post(c.optString("doid")).optString("uid")).put("message", c.optString("message"))
					.put("dateline", c.optString("dateline")), "username", c.optString("uid")));
		}
		return Store.list("list", items);
	}

	/** Puts the user's name under nameKey, and the user's avatar. */
	private static JSONObject who(JSONObject o, String nameKey, String uid) throws Exception {
		JSONObject u = Store.user(uid);
		return o.put(nameKey, u == null ? "" : u.optString("username")).put("avatar", u == null ? "" : u.optString("avatar"));
	}

	/** The other side of a letter that uid sent or received, else null. */
	private static String other(JSONObject l, String uid) {
		if (l.optString("uid").equals(uid)) return l.optString("touid");
		return l.optString("touid").equals(uid) ? l.optString("uid") : null;
	}

	private static String[] event(JSONObject o, String what) {
		JSONObject u = Store.user(o.optString("uid"));
		return new String[] {String.valueOf(o.optLong("dateline")), (u == null ? "" : u.optString("username")) + " " + what};
	}

	private static String date(JSONObject o) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.optLong("dateline") * 1000));
	}

	private static int page(Map<String, String> p) {
		try {
			return Math.max(1, Integer.parseInt(p.get("page")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static <T> List<T> slice(List<T> list, int page) {
		return list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE));
	}
}
