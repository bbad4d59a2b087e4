// Stand-in for the JPush SDK's JPushInterface. There is no push service here: the push calls do
// nothing and setAlias answers success (code 0) at once.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
