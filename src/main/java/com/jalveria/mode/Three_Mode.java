/*
 * Carries a third-party login account: the platform's profile map, copied with every value turned
 * into text, plus the platform type and account key.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方平台登录得到的账号
 */
public class Three_Mode extends MSCMode {

	private static final long serialVersionUID = 1L;

	private HashMap<String, Object> info = new HashMap<String, Object>();
	private String type, key;

	/**
	 * @param info 平台资料（值存为文字）
	 * @param type 平台，如"qq"
	 * @param key 平台账号
	 */
	public Three_Mode(Map<String, Object> info, String type, String key) {
		for (Map.Entry<String, Object> entry : info.entrySet()) {
			// String.valueOf makes each value text, a null value becoming "null"; a null info map
			// throws.
			this.info.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		this.type = type;
		this.key = key;
	}

	public Map<String, Object> getInfo() {
		return info;
	}

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}
}
