/*
 * Static strings: a package-style name, an image path built as /name/, and download and invite url
 * bases.
 */
package com.ixranor.tool;


public class ConstantUtil {
	public static final String APK_PATH = "com.tonxiny";
	public static final String IMAGE_PATH = "/"+APK_PATH+"/";
	
	public static String DOWNLOADURL = "http://download.example/app/client.apk";
	public static String INVITE = "http://invite.example/mobile/index.aspx?pid=PARTNER_ID&code=";
}
