package com.jalveria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The personal page and the album: red-dot counts, a user's data, own posts, photos, reports. */
public final class Personal {
	public static final int POSTS_PAGE = 10, PHOTOS_PAGE = 9;
	/** Labels of the ids the app's pickers send, 1 first, for the fields kept as ids. */
	static final String[] LABELS = {"zodiac:鼠,牛,虎,兔,龙,蛇,马,羊,猴,鸡,狗,猪", "babe:无小孩,有小孩归自己,有小孩归对方",
			"marry:单身,离异,丧偶", "xueli:大专及以下,大专,本科,硕士,博士",
			"yue_money:2000元以下,2000-4000元,4000-6000元,6000-10000,10000-15000元,15000-20000元,20000-50000元,50000元以上",
			"worktime:工作时间固定，不接受对方出差,工作时间固定，不介意对方出差,工作经常出差,工作偶尔出差",
			"smoking:不吸烟，且很反感吸烟,不吸烟，但也不反感,偶尔吸烟,经常吸烟", "hejiu:不喝酒，且很反感喝酒,不喝酒，但也不反感,社交需要时才喝,经常喝酒",
			"marriage:能接受闪婚,一年内,两年内,三年及以上,暂时不想结婚", "haizi:想要孩子,不想要孩子,视情况而定", "tongzhu:同住,和父母同住",
			"jiawu:这是妻子的分内事,夫妻平均分配,谁有时间谁做,夫妻平均分配,夫妻各自承担自己擅长的家务",
			"shouru:由夫妻共同计划,夫妻各自支配各自的收入,由妻子打理,由丈夫打理",
			"zuofan:会做饭，希望对方也会,会做饭，对另一半没要求,不太会，对另一半没要求,不太会，希望对方厨艺比我好"};
	/** Fields kept and shown as they were sent. */
	static final String[] PLAIN = {"username", "shengao", "weight", "blood", "birthprovince", "birthcity", "resideprovince",
			"residecity", "field_6", "car", "subtitle"};

	private Personal() {
	}

	static void register() {
		AppServer.endpoints.put("message/getmessagenum.php", (p, f) -> {
			String uid = p.get("uid");
			int likes = 0, comments = 0, letters = 0, gifts = 0;
			for (JSONObject l : Store.likes) if (l.optString("touid").equals(uid) && !"1".equals(l.optString("read"))) likes++;
			for (JSONObject c : Messages.received(uid)) if ("0".equals(c.optString("read"))) comments++;
			for (JSONObject l : Store.letters) if (l.optString("touid").equals(uid) && "0".equals(l.optString("read"))) letters++;
			for (JSONObject g : Store.gifts) if (g.optString("touid").equals(uid) && !"1".equals(g.optString("read"))) gifts++;
			return Store.ok().put("data", new JSONObject().put("like", num(likes)).put("comment", num(comments))
					.put("message", num(letters)).put("gift", num(gifts)));
		});
		AppServer.endpoints.put("account/getuserlist.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null) return Store.fail("用户不存在");
			JSONObject r = Store.ok();
			for (String k : PLAIN) r.put(k, u.optString(k));
			for (String l : LABELS) {
				String k = l.substring(0, l.indexOf(':')), id = u.optString(k);
				String[] names = l.substring(k.length() + 1).split(",");
				int i = id.matches("\\d+") ? Integer.parseInt(id) : 0;
				r.put(k, i >= 1 && i <= names.length ? names[i - 1] : "").put(k + "_sub", id);
			}
			String sex = u.optString("sex");
			return r.put("sex", "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "").put("shengri", u.optString("birthday"))
					.put("is_vip", u.optString("is_vip", "0"));
		});
		AppServer.endpoints.put("account/mydoing.php", (p, f) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject d : Store.page(mine(p.get("uid"), false), p.get("page"), 1, POSTS_PAGE)) {
				list.add(new JSONObject().put("toid", d.optString("uid")).put("doid", d.optString("doid"))
						.put("message", d.optString("message")).put("num", String.valueOf(d.getJSONArray("zan").length()))
						.put("dateline", d.optString("dateline")).put("img", d.optString("img"))
						.put("remessage", new JSONArray(Social.comments(d.optString("doid")))));
			}
			return Store.list("list", list);
		});
		AppServer.endpoints.put("account/piclist.php", (p, f) -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject d : Store.page(mine(p.get("uid"), true), p.get("page"), 0, PHOTOS_PAGE)) {
				String url = Store.BASE + "/" + d.optString("img");
				list.add(new JSONObject().put("pic_path", url).put("pic_path_big", url).put("doid", d.optString("doid"))
						.put("picid", d.optString("doid")));
			}
			return Store.list("list", list);
		});
		AppServer.endpoints.put("message/report.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			String reason = String.valueOf(p.get("reason")).trim();
			if (u == null) return Store.fail("用户不存在");
			if (reason.isEmpty() || "null".equals(reason)) return Store.fail("请输入内容");
			Store.reports.add(new JSONObject().put("uid", p.get("uid")).put("idtype", String.valueOf(p.get("idtype")))
					.put("id", String.valueOf(p.get("id"))).put("reason", reason));
			return Store.ok().put("message", "举报成功");
		});
		AppServer.endpoints.put("account/uploadimg.php", (p, f) -> {
			if (Store.user(p.get("uid")) == null) return Store.fail("用户不存在");
			if (f.get("img") == null) return Store.fail("请选择图片");
			photo(p.get("uid"), p.get("title"), f.get("img"));
			return Store.ok().put("message", "上传成功");
		});
		AppServer.endpoints.put("account/addvoice.php", (p, f) -> {
			if (Store.user(p.get("uid")) == null) return Store.fail("用户不存在");
			if (String.valueOf(p.get("message")).trim().isEmpty()) return Store.fail("请填写内容");
			post(p.get("uid"), p.get("message"), "");
			return Store.ok().put("message", "发表成功");
		});
	}

	/** Keeps an uploaded photo: it goes into uid's album and, with its title, into the feed. */
	public static JSONObject photo(String uid, String title, byte[] img) throws Exception {
		String path = Store.keep(uid + ".jpg", img).substring(Store.BASE.length() + 1);
		return post(uid, title == null ? "" : title, path);
	}

	static JSONObject post(String uid, String message, String img) throws Exception {
		JSONObject d = new JSONObject().put("doid", String.valueOf(Store.posts.size() + 1)).put("uid", uid).put("message", message)
				.put("img", img).put("img_small", img).put("dateline", Store.now()).put("zan", new JSONArray());
		Store.posts.add(d);
		return d;
	}

	/** uid's posts (only those with a photo when photos), newest first. */
	static List<JSONObject> mine(String uid, boolean photos) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject d : Store.posts) {
			if (d.optString("uid").equals(uid) && !(photos && d.optString("img").isEmpty())) list.add(0, d);
		}
		return list;
	}

	private static JSONObject num(int n) throws Exception {
		return new JSONObject().put("num", n);
	}
}
