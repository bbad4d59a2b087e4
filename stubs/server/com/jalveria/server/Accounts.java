package com.jalveria.server;

import org.json.JSONObject;


/** The account endpoints of the replacement server: register, log in, avatar. */
final class Accounts {
	private Accounts() {
	}

	static void register() {
		AppServer.endpoints.put("account/reg.php", (p, f) -> {
			if (Store.byName(p.get("username")) != null) return Store.fail("用户名已存在");
			if (!String.valueOf(p.get("password")).equals(p.get("againpassword"))) return Store.fail("两次密码不一致");
			create(p.get("username"), p.get("password"), p.get("email"));
			return Store.ok();
		});
		AppServer.endpoints.put("account/login.php", (p, f) -> {
			JSONObject u = Store.byName(p.get("username"));
			if (u == null || !u.optString("password").equals(p.get("password"))) return Store.fail("用户名或密码错误");
			return Store.ok().put("uid", u.optString("uid")).put("username", u.optString("username"));
		});
		AppServer.endpoints.put("account/getavatar.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null || u.optString("avatar").isEmpty()) return Store.fail("没有头像");
			return Store.ok().put("avatar", u.optString("avatar"));
		});
		AppServer.endpoints.put("account/updateuserinfo.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null) return Store.fail("用户不存在");
			for (String k : p.keySet()) if (!k.matches("uid|clientkey|type|username|password")) u.put(k, p.get(k));
			return Store.ok().put("message", "编辑成功");
		});
		AppServer.endpoints.put("account/upload.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null || f.get("avatar") == null) return Store.fail("上传失败");
			u.put("avatar", Store.keep("avatar.jpg", f.get("avatar")));
			return Store.ok().put("message", "上传成功").put("avatar", u.optString("avatar"));
		});
	}

	/** A new account; its uid is its place in the list. */
	static JSONObject create(String username, String password, String email) throws Exception {
		JSONObject u = new JSONObject().put("uid", String.valueOf(Store.users.size() + 1))
				.put("username", username).put("password", password).put("email", email);
		Store.users.add(u);
		return u;
	}
}
