package com.ixranor.tool;

import java.security.MessageDigest;

public class MD5Encrypt {
	/** 32位小写MD5（UTF-8） */
	public static String toMD5Lower(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
