package com.jalveria.server;

import org.json.JSONObject;

/**
 * Minimal message counts and reports, written for the message centre before the personal page's
 * own versions of these endpoints.
 */
final class Personal {
	private Personal() {
	}

	static void register() {
		AppServer.endpoints.put("message/getmessagenum.php", (p, f) -> {
			int letters = 0, comments = 0;
			for (JSONObject l : Store.letters) if (l.optString("touid").equals(p.get("uid")) && l.optString("read").equals("0")) letters++;
			for (JSONObject c : Messages.received(p.get("uid"))) if (c.optString("read").equals("0")) comments++;
			return Store.ok().put("data", new JSONObject().put("message", new JSONObject().put("num", letters))
					.put("comment", new JSONObject().put("num", comments)));
		});
		AppServer.endpoints.put("message/report.php", (p, f) -> {
			if (Store.user(p.get("uid")) == null) return Store.fail("用户不存在");
			Store.reports.add(new JSONObject().put("uid", p.get("uid")).put("idtype", String.valueOf(p.get("idtype")))
					.put("id", String.valueOf(p.get("id"))).put("reason", String.valueOf(p.get("reason"))));
			return Store.ok().put("message", "举报成功");
		});
	}
}
