package com.jalveria.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The account endpoints of the replacement server: register (also through a third-party account),
 * log in, forgotten password, profile data, avatar; and the SOAP city service (cities.json).
 */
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
		AppServer.endpoints.put("account/thirdreg.php", (p, f) -> {
			for (JSONObject u : Store.users) if (u.optString("key").equals(p.get("key"))) return Store.fail("该账号已注册");
			if (Store.byName(p.get("username")) != null) return Store.fail("用户名已存在");
			if (String.valueOf(p.get("username")).isEmpty() || String.valueOf(p.get("pwd")).isEmpty()) return Store.fail("请填写用户名和密码");
			fill(create(p.get("username"), p.get("pwd"), p.get("email")), p);
			return Store.ok().put("message", "注册成功");
		});
		AppServer.endpoints.put("account/updateuserinfo.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null) return Store.fail("用户不存在");
			fill(u, p);
			return Store.ok().put("message", "修改成功");
		});
		AppServer.endpoints.put("account/upload.php", (p, f) -> {
			JSONObject u = Store.user(p.get("uid"));
			if (u == null) return Store.fail("用户不存在");
			if (f.get("avatar") == null) return Store.fail("没有图片");
			u.put("avatar", Store.keep("avatar" + u.optString("uid") + ".jpg", f.get("avatar")));
			return Store.ok().put("message", "上传成功").put("avatar", u.optString("avatar"));
		});
		AppServer.endpoints.put("message/forgetpassword.php", (p, f) -> {
			JSONObject u = Store.byName(p.get("username"));
			if (u == null || !u.optString("email").equals(p.get("email"))) return Store.fail("用户名和邮箱不匹配");
			u.put("resetmail", Store.now());
			return Store.ok().put("message", "密码重置邮件已发送");
		});
		AppServer.http.createContext("/service/itcsdnWs.asmx", Accounts::cities);
	}

	/** The profile fields that the app posts to updateuserinfo.php and thirdreg.php: coins and VIP are not among them. */
	static final String PROFILE = "key|open_type|sex|birthday|shengao|weight|blood|xueli|marry|yue_money|subtitle|zodiac|field_6|car|babe"
			+ "|birthprovince|birthcity|resideprovince|residecity|worktime|smoking|hejiu|marriage|haizi|tongzhu|jiawu|shouru|zuofan";

	/** Keeps the given profile fields on the account, nothing else. */
	static void fill(JSONObject u, Map<String, String> p) throws Exception {
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (e.getKey().matches(PROFILE)) u.put(e.getKey(), e.getValue());
		}
	}

	/**
	 * The city service: a SOAP 1.1 call of Get_Province_List or Get_Citys_List(province_id),
	 * answered by &lt;Method&gt;Result holding {"flag":..,"ds":[{"id":..,"name":..}]}.
	 */
	static void cities(HttpExchange x) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Element call = (Element) dbf.newDocumentBuilder().parse(x.getRequestBody())
					.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
			String method = call.getLocalName();
			JSONArray all = new JSONArray(new String(AppServer.read(AppServer.class.getResourceAsStream("/cities.json")), StandardCharsets.UTF_8));
			JSONArray ds = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject prov = all.getJSONObject(i);
				if (method.equals("Get_Province_List")) {
					ds.put(new JSONObject().put("id", prov.getString("id")).put("name", prov.getString("name")));
				} else if (method.equals("Get_Citys_List") && prov.getString("id").equals(text(call, "province_id"))) {
					ds = prov.optJSONArray("cities") == null ? ds : prov.getJSONArray("cities");
				}
			}
			String json = new JSONObject().put("flag", ds.length() > 0).put("ds", ds).toString();
			body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
					+ method + "Response xmlns=\"http://www.itcsdn.com/\"><" + method + "Result>"
					+ json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e);
		}
		AppServer.send(x, status, body.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
	}

	private static String text(Element call, String name) {
		org.w3c.dom.NodeList n = call.getElementsByTagNameNS("*", name);
		return n.getLength() == 0 ? "" : n.item(0).getTextContent();
	}

	/** A new account; its uid is its place in the list. */
	static JSONObject create(String username, String password, String email) throws Exception {
		JSONObject u = new JSONObject().put("uid", String.valueOf(Store.users.size() + 1))
				.put("username", username).put("password", password).put("email", email);
		Store.users.add(u);
		return u;
	}
}
