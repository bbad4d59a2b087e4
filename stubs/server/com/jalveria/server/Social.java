package com.jalveria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Endpoints several screens share: likes, removing a like or contact, 赞 and comments on posts. */
final class Social {
	/** What a like beyond the first costs, in 同币. */
	static final int LIKE_AGAIN_COINS = 10;

	private Social() {
	}

	static void register() {
		AppServer.endpoints.put("message/like.php", (p, f) -> {
			if (Store.user(p.get("uid")) == null || Store.user(p.get("likeuid")) == null) return Store.fail("用户不存在");
			if (likes(p.get("uid"), p.get("likeuid"))) {
				return Store.fail("你已经喜欢过TA了，继续喜欢需要" + LIKE_AGAIN_COINS + "同币").put("code", "2");
			}
			like(p.get("uid"), p.get("likeuid"));
			return Store.ok().put("message", "喜欢成功");
		});
		AppServer.endpoints.put("message/likeagain.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null || Store.user(p.get("likeuid")) == null) return Store.fail("用户不存在");
			int money = u.optInt("money");
			if (money < LIKE_AGAIN_COINS) return Store.fail("同币余额不足").put("code", "2");
			u.put("money", String.valueOf(money - LIKE_AGAIN_COINS));
			like(p.get("uid"), p.get("likeuid"));
			return Store.ok().put("message", "喜欢成功，花费" + LIKE_AGAIN_COINS + "同币");
		});
		AppServer.endpoints.put("message/black.php", (p, f) -> {
			String uid = p.get("uid"), other = p.get("likeuid");
			boolean likeMy = "likemy".equals(p.get("is_like"));
			for (JSONObject l : new ArrayList<>(Store.likes)) {
				boolean mine = l.optString("uid").equals(uid) && l.optString("touid").equals(other);
				boolean theirs = l.optString("uid").equals(other) && l.optString("touid").equals(uid);
				if (likeMy ? theirs : mine) Store.likes.remove(l);
			}
			Store.blacks.add(new JSONObject().put("uid", uid).put("touid", other).put("is_like", String.valueOf(p.get("is_like"))));
			return Store.ok().put("message", "删除成功");
		});
		AppServer.endpoints.put("account/addzan.php", (p, f) -> {
			JSONObject post = post(p.get("doid"));
			if (post == null) return Store.fail("动静不存在");
			JSONArray zan = post.getJSONArray("zan");
			for (int i = 0; i < zan.length(); i++) if (zan.getString(i).equals(p.get("uid"))) return Store.fail("你已经赞过了");
			zan.put(p.get("uid"));
			return Store.ok().put("message", "赞成功").put("num", String.valueOf(zan.length()));
		});
		AppServer.endpoints.put("account/adddoing.php", (p, f) -> {
			if (post(p.get("doid")) == null) return Store.fail("动静不存在");
			Store.comments.add(new JSONObject().put("id", String.valueOf(Store.comments.size() + 1)).put("doid", p.get("doid"))
					.put("uid", p.get("uid")).put("touid", String.valueOf(p.get("form_uid"))).put("reid", String.valueOf(p.get("id")))
					.put("message", p.get("message")).put("dateline", Store.now()).put("read", "0"));
			return Store.ok().put("message", "评论成功").put("list", new JSONArray(comments(p.get("doid"))));
		});
	}

	static boolean likes(String uid, String touid) {
		for (JSONObject l : Store.likes) if (l.optString("uid").equals(uid) && l.optString("touid").equals(touid)) return true;
		return false;
	}

	static void like(String uid, String touid) throws Exception {
		Store.likes.add(new JSONObject().put("uid", uid).put("touid", touid).put("dateline", Store.now()));
	}

	static JSONObject post(String doid) {
		for (JSONObject d : Store.posts) if (d.optString("doid").equals(doid)) return d;
		return null;
	}

	/** A post's comments, oldest first, each with its writer's name and avatar. */
	static List<JSONObject> comments(String doid) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : Store.comments) {
			if (!c.optString("doid").equals(doid)) continue;
			JSONObject u = Store.user(c.optString("uid"));
			list.add(new JSONObject().put("id", c.optString("id")).put("message", c.optString("message"))
					.put("username", u == null ? "" : u.optString("username")).put("avatar", u == null ? "" : u.optString("avatar")));
		}
		return list;
	}
}
