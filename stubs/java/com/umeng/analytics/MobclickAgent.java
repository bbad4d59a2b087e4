// Stand-in for Umeng analytics' MobclickAgent: there is no analytics service here, so events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEventValue(Context context, String id, Map<String, String> values, int value) {
	}

	public static void onEventDuration(Context context, String id, long duration) {
	}
}
