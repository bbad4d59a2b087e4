package com.jalveria.Tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置（SharedPreferences）
 */
public class Tools {

	private SharedPreferences sp;

	public static Tools Initialize(Context context) {
		Tools tools = new Tools();
		tools.sp = context.getSharedPreferences("jalveria", Context.MODE_PRIVATE);
		return tools;
	}

	/**
	 * 读取key的值，没有或类型不同时返回def
	 */
	@SuppressWarnings("unchecked")
	public <T> T ReadSP(String key, T def) {
		Object value = sp.getAll().get(key);
		return value != null && value.getClass() == def.getClass() ? (T) value : def;
	}

	/**
	 * 保存：Integer、Boolean按原类型，其余按字符串（null为""）
	 */
	public void EditSP(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value == null ? "" : value.toString());
		}
		editor.commit();
	}
}
