package com.jalveria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gifts, likes lists, coins and feedback: the gift catalogue (gifts.json, its pictures served by
 * path), sending a gift for coins (the account's "money", the VIP price when "is_vip" is "1"),
 * the gifts received and sent, the users one liked and who liked one, the balance, 意见建议.
 */
final class Gifts {
	/** Rows a page of a list. */
	static final int PAGE = 10;

	private Gifts() {
	}

	static void register() {
		AppServer.endpoints.put("gift/gift.php", (p, f) -> Store.list("list", Store.page(catalogue(), p.get("page"), 1, PAGE)));
		AppServer.endpoints.put("gift/addgift.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid")), gift = gift(p.get("mid"));
			if (u == null || Store.user(p.get("touid")) == null || gift == null) return Store.fail("用户或礼物不存在");
			int price = gift.getInt("1".equals(u.optString("is_vip")) ? "charge_vip" : "charge"), money = u.optInt("money");
			if (money < price) return Store.fail("同币余额不足").put("code", "2");
			u.put("money", String.valueOf(money - price));
			Store.gifts.add(new JSONObject().put("uid", p.get("uid")).put("touid", p.get("touid")).put("mid", p.get("mid"))
					.put("charge", String.valueOf(price)).put("dateline", Store.now()));
			return Store.ok().put("message", price > 0 ? "赠送成功，花费" + price + "同币" : "赠送成功");
		});
		AppServer.endpoints.put("gift/mygift.php", (p, f) -> Store.list("list", Store.page(gifts(p.get("uid"), true), p.get("page"), 1, PAGE)));
		AppServer.endpoints.put("gift/giftmy.php", (p, f) -> Store.list("list", Store.page(gifts(p.get("uid"), false), p.get("page"), 1, PAGE)));
		AppServer.endpoints.put("message/mylike.php", (p, f) -> Store.list("data", Store.page(likes(p.get("uid"), false), p.get("page"), 1, PAGE)));
		AppServer.endpoints.put("message/likemy.php", (p, f) -> Store.list("data", Store.page(likes(p.get("uid"), true), p.get("page"), 1, PAGE)));
		AppServer.endpoints.put("account/getmoney.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			return u == null ? Store.fail("用户不存在") : Store.ok().put("money", u.optString("money", "0"));
		});
		AppServer.endpoints.put("message/feedback.php", (p, f) -> {
			String text = p.getOrDefault("message", "").trim();
			if (Store.user(p.get("uid")) == null || text.isEmpty()) return Store.fail("请输入内容").put("msg", "请输入内容");
			Store.feedback.add(new JSONObject().put("uid", p.get("uid")).put("message", text).put("dateline", Store.now()));
			return Store.ok().put("msg", "感谢您的意见建议");
		});
	}

	private static final List<JSONObject> CATALOGUE = new ArrayList<>();
	private static final Map<String, byte[]> PICTURES = new HashMap<>();

	/** The catalogue (read once), each gift's picture put where its img path serves it. */
	static synchronized List<JSONObject> catalogue() throws Exception {
		if (CATALOGUE.isEmpty()) {
			try (InputStream in = AppServer.class.getResourceAsStream("/gifts.json")) {
				JSONArray all = new JSONArray(new String(AppServer.read(in), StandardCharsets.UTF_8));
				for (int i = 0; i < all.length(); i++) {
					JSONObject g = all.getJSONObject(i);
					PICTURES.put(g.getString("img"), Base64.getDecoder().decode((String) g.remove("png")));
					CATALOGUE.add(g);
				}
			}
		}
		AppServer.files.putAll(PICTURES);
		return CATALOGUE;
	}

	static JSONObject gift(String id) throws Exception {
		for (JSONObject g : catalogue()) if (g.getString("id").equals(id)) return g;
		return null;
	}

	/** Gifts received (which marks them read) or sent by uid, newest first: the other user's id and name, the gift's picture and name. */
	static List<JSONObject> gifts(String uid, boolean received) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject s : Store.gifts) {
			if (!s.optString(received ? "touid" : "uid").equals(uid)) continue;
			if (received) s.put("read", "1");
			JSONObject other = Store.user(s.optString(received ? "uid" : "touid")), g = gift(s.optString("mid"));
			list.add(0, new JSONObject().put("userid", other.optString("uid")).put("username", other.optString("username"))
					.put("gifimg", g.getString("img")).put("giftname", g.getString("name")));
		}
		return list;
	}

	/** The users uid liked (or who liked uid, which marks those likes read), newest first, each once, with avatar and latest 动静. */
	static List<JSONObject> likes(String uid, boolean likedMe) throws Exception {
		Set<String> others = new LinkedHashSet<>();
		for (int i = Store.likes.size() - 1; i >= 0; i--) {
			JSONObject l = Store.likes.get(i);
			if (!l.optString(likedMe ? "touid" : "uid").equals(uid)) continue;
			others.add(l.optString(likedMe ? "uid" : "touid"));
			if (likedMe) l.put("read", "1");
		}
		List<JSONObject> list = new ArrayList<>();
		for (String o : others) {
			JSONObject u = Store.user(o);
			if (u == null) continue;
			String doing = "";
			for (JSONObject d : Store.posts) if (d.optString("uid").equals(o)) doing = d.optString("message");
			list.add(new JSONObject().put("like_uid", o).put("username", u.optString("username"))
					.put("avatar", u.optString("avatar")).put("doing", doing));
		}
		return list;
	}
}
