// Stand-in for the Easemob demo's DemoHXSDKModel: the new-message sound and vibrate settings, kept
// in the app's shared preferences (both on until turned off).
package com.easemob.chatuidemo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DemoHXSDKModel {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(DemoApplication.getInstance());
	}

	public boolean getSettingMsgSound() {
		return prefs().getBoolean("shared_key_setting_sound", true);
	}

	public void setSettingMsgSound(boolean on) {
		prefs().edit().putBoolean("shared_key_setting_sound", on).apply();
	}

	public boolean getSettingMsgVibrate() {
		return prefs().getBoolean("shared_key_setting_vibrate", true);
	}

	public void setSettingMsgVibrate(boolean on) {
		prefs().edit().putBoolean("shared_key_setting_vibrate", on).apply();
	}
}
