/*
 * Static string constants holding an app ID and a secret for each of two sharing platforms, WX and
 * Qzone.
 */
package com.jalveria.Tools;

/**
 * 分享平台的应用标识
 */
public class Utile {

	public static final String WXappID = "WX_APP_ID_PLACEHOLDER";
	public static final String WXappSecret = "WX_APP_SECRET_PLACEHOLDER";
	public static final String QzoneappID = "QZONE_APP_ID_PLACEHOLDER";
	public static final String QzoneSecret = "QZONE_SECRET_PLACEHOLDER";
}
