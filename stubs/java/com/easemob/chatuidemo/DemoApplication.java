// Stand-in for the Easemob demo's DemoApplication, the app's Application class: it keeps the open
// activities (close() finishes them) and the chat account, and holds the app-wide values the
// screens share (chosen city, chat partner's avatar, chat contacts).
package com.easemob.chatuidemo;

import android.app.Activity;
import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

public class DemoApplication extends Application {
	private static DemoApplication instance;
	public static boolean jpush = true;
	public static String currentUserNick = "";
	public static String city;
	public static String chat_avatar;
	public List<Object> ChatList = new ArrayList<Object>();
	private final List<Activity> activities = new ArrayList<Activity>();
	private String userName, password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void close() {
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		userName = null;
		password = null;
		HXSDKHelper.getInstance().logout(unbindDeviceToken, callback);
	}
}
