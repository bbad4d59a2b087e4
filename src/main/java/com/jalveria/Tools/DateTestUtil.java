package com.jalveria.Tools;

import com.ixranor.tool.MSCTool;

/**
 * 时间显示（yyyy-MM-dd HH:mm）
 */
public class DateTestUtil {

	/** 当前时间，用于“最后更新” */
	public static String FormatTime() {
		return FormatTimea();
	}

	/** 当前时间，用于本地新加的内容 */
	public static String FormatTimea() {
		return getDateToString(MSCTool.getnowtime() + "");
	}

	/** 秒级时间戳转为文字，非数字原样返回 */
	public static String getDateToString(String time) {
		return MSCTool.TimeStamp3Date(time);
	}
}
