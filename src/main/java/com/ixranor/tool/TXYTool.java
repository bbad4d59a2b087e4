package com.ixranor.tool;

import android.app.Activity;
import android.content.Context;

public class TXYTool {
	/** 当前的标签页Activity */
	public static Activity ToolActivity;

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
