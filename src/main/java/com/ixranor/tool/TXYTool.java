package com.ixranor.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class TXYTool {
	/** 当前的标签页Activity */
	public static Activity ToolActivity;

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 已安装的versionCode，读不到时为fallback */
	public static int versionCode(Context context, int fallback) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return fallback;
		}
	}
}
