package com.jalveria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The home screen's endpoints: unread count, location, version check, recommendations, the feed
 * of posts, VIP state and the search cards. Users' profile fields are those the app posts
 * (birthday "y-M-d", marry, xueli, yue_money, car, tongzhu, resideprovince, residecity), plus
 * latitude/longitude, is_vip and avatar.
 */
final class Home {
	/** Posts a feed page holds. */
	static final int PAGE = 10;
	/** Where the current app version's file is served (ConstantUtil.DOWNLOADURL). */
	static final String APK = "http://download.example/app/client.apk";
	private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
	private static final int[] SIGN_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
	/** Search criteria and the user fields they match, when both are given. */
	private static final String[] FILTERS = {"xueli", "yue_money", "car", "tongzhu", "resideprovince", "residecity"};

	private Home() {
	}

	static void register() {
		AppServer.endpoints.put("message/getaccountnum.php", (p, f) -> {
			int num = 0;
			for (JSONObject c : Store.comments) {
				JSONObject post = Social.post(c.optString("doid"));
				if (post != null && post.optString("uid").equals(p.get("uid")) && !c.optString("uid").equals(p.get("uid"))
						&& "0".equals(c.optString("read"))) num++;
			}
			for (JSONObject l : Store.letters) if (l.optString("touid").equals(p.get("uid")) && "0".equals(l.optString("read"))) num++;
			return Store.ok().put("data", new JSONObject().put("num", num));
		});
		AppServer.endpoints.put("account/longitude.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null) return Store.fail("用户不存在");
			u.put("latitude", p.get("latitude")).put("longitude", p.get("longitude"));
			return Store.ok();
		});
		AppServer.endpoints.put("app/updata.php", (p, f) -> {
			String version = System.getProperty("app.version", "5");
			AppServer.files.put(APK.substring(APK.indexOf('/', 7)), ("client " + version).getBytes(StandardCharsets.UTF_8));
			return Store.ok().put("version", version).put("url", APK);
		});
		AppServer.endpoints.put("message/index.php", (p, f) -> {
			JSONObject me = Store.user(p.get("uid"));
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject u : others(p.get("uid"))) {
				list.add(card(u).put("distance", distance(me, u)).put("is_vip", "1".equals(u.optString("is_vip")) ? "1" : "0"));
			}
			return Store.list("list", list);
		});
		AppServer.endpoints.put("account/doing.php", (p, f) -> {
			int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
			List<JSONObject> list = new ArrayList<>();
			for (int i = Store.posts.size() - 1 - (page - 1) * PAGE; i >= 0 && list.size() < PAGE; i--) {
				JSONObject d = Store.posts.get(i), u = Store.user(d.optString("uid"));
				JSONArray zan = d.optJSONArray("zan") == null ? new JSONArray() : d.optJSONArray("zan");
				list.add(new JSONObject().put("doid", d.optString("doid")).put("uid", d.optString("uid")).put("toid", d.optString("uid"))
						.put("username", u == null ? "" : u.optString("username")).put("avatar", u == null ? "" : u.optString("avatar"))
						.put("is_like", zan.toString().contains("\"" + p.get("uid") + "\"") ? "1" : "0")
						.put("message", d.optString("message")).put("num", String.valueOf(zan.length()))
						.put("dateline", d.optString("dateline")).put("img", path(d.optString("img")))
						.put("img_small", path(d.optString("img_small"))).put("remessage", new JSONArray(Social.comments(d.optString("doid")))));
			}
			return Store.list("list", list);
		});
		AppServer.endpoints.put("account/isvip.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null) return Store.fail("用户不存在");
			return Store.ok().put("is_viip", "1".equals(u.optString("is_vip")) ? "1" : "0");
		});
		AppServer.endpoints.put("message/friendsearch.php", (p, f) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject u : others(p.get("uid"))) {
				if (!matches(u, p)) continue;
				String city = u.optString("residecity");
				list.add(card(u).put("city", city.isEmpty() ? u.optString("resideprovince") : city));
			}
			return list.isEmpty() ? Store.fail("没有找到符合条件的人") : Store.list("list", list);
		});
	}

	/** The users other than uid, each once, leaving out those uid removed (black.php). */
	static List<JSONObject> others(String uid) {
		List<JSONObject> list = new ArrayList<>();
		next:
		for (JSONObject u : Store.users) {
			if (u.optString("uid").equals(uid)) continue;
			for (JSONObject b : Store.blacks) {
				if (b.optString("uid").equals(uid) && b.optString("touid").equals(u.optString("uid"))) continue next;
			}
			list.add(u);
		}
		return list;
	}

	/** What a recommendation or a search card shows of a user. */
	static JSONObject card(JSONObject u) throws Exception {
		int[] b = birthday(u);
		return new JSONObject().put("uid", u.optString("uid")).put("username", u.optString("username"))
				.put("avatar", u.optString("avatar")).put("birth", b == null ? "" : String.valueOf(age(b)))
				.put("xingzuo", b == null ? "" : SIGNS[b[2] < SIGN_DAY[b[1] - 1] ? b[1] - 1 : b[1]]);
	}

	/** The criteria a user fills: ages in range, same marriage state (0 = any) and same VIP filters. */
	static boolean matches(JSONObject u, java.util.Map<String, String> p) {
		int[] b = birthday(u);
		if (b != null) {
			int age = age(b);
			if (age < Integer.parseInt(p.getOrDefault("startage", "0")) || age > Integer.parseInt(p.getOrDefault("endage", "999"))) return false;
		}
		String marry = p.getOrDefault("marry", "0");
		if (!marry.equals("0") && !u.optString("marry").isEmpty() && !u.optString("marry").equals(marry)) return false;
		for (String k : FILTERS) {
			String want = p.get(k);
			if (want != null && !want.isEmpty() && !u.optString(k).isEmpty() && !u.optString(k).equals(want)) return false;
		}
		return true;
	}

	/** Year, month, day of the user's birthday, or null when unknown. */
	static int[] birthday(JSONObject u) {
		String[] d = u.optString("birthday").split("-");
		try {
			return d.length == 3 ? new int[] {Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static int age(int[] b) {
		Calendar now = Calendar.getInstance();
		int m = now.get(Calendar.MONTH) + 1;
		return now.get(Calendar.YEAR) - b[0] - (m < b[1] || (m == b[1] && now.get(Calendar.DAY_OF_MONTH) < b[2]) ? 1 : 0);
	}

	/** Whole kilometres between two users' last locations, "0" when either is unknown. */
	static String distance(JSONObject a, JSONObject b) {
		if (a == null || !a.has("latitude") || !b.has("latitude")) return "0";
		double la1 = Math.toRadians(a.optDouble("latitude")), la2 = Math.toRadians(b.optDouble("latitude"));
		double dl = Math.toRadians(b.optDouble("longitude") - a.optDouble("longitude"));
		double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl);
		return String.valueOf(Math.round(6371 * Math.acos(Math.min(1, c))));
	}

	/** An image's path on the server, as the feed gives it (the app puts its host in front). */
	static String path(String img) {
		return img.startsWith(Store.BASE + "/") ? img.substring(Store.BASE.length() + 1) : img;
	}
}
