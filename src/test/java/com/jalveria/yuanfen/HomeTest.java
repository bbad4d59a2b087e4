package com.jalveria.yuanfen;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.tool.MSCTool;
import com.jalveria.activity.ShouYeActivity;
import com.jalveria.host.AppTest;
import com.jalveria.server.Store;

import org.json.JSONObject;

/** Base of the home screen's tests: accounts made through the server, and the home screen. */
public abstract class HomeTest extends AppTest {
	/** A new account (registered through the server) with the given profile fields: name, value, ... */
	public static JSONObject user(String name, String... fields) throws Exception {
		users(name);
		JSONObject u = Store.byName(name);
		for (int i = 0; i < fields.length; i += 2) u.put(fields[i], fields[i + 1]);
		return u;
	}

	/** A new account, logged in as the login screen leaves it. */
	public static JSONObject login(String name, String... fields) throws Exception {
		JSONObject u = user(name, fields);
		logIn(u.optString("uid"));
		MSCTool.window_width = 320;
		return u;
	}

	protected void home() {
		host.start(ShouYeActivity.class, new Intent());
	}

	/** How many visible text views on top show exactly this text. */
	protected int count(String text) {
		return count(host.window(), text);
	}

	private static int count(View v, String text) {
		if (!v.isShown()) return 0;
		int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), text);
		return n;
	}
}
