// Stand-in for the Umeng social SDK's UMSocialService. Sharing opens nothing external: openShare
// logs what would be shared and shows it in a toast. Sign-in plays the platform's part: on the main
// thread, doOauthVerify hands back the account whose "uid" is the system property umeng.uid
// (default "qq-10001"), and getPlatformInfo answers status 200 with screen_name, gender and
// profile_image_url from the properties umeng.screen_name ("QQ用户"), umeng.gender ("男") and
// umeng.profile_image_url ("").
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private final String descriptor;
	private final Config config = new Config();
	private String shareContent;
	private UMImage shareImage;

	/** The base of the platform share contents (nothing is sent, so nothing is kept). */
	public static class ShareContent {
		public void setShareContent(String content) {
		}

		public void setTitle(String title) {
		}

		public void setTargetUrl(String targetUrl) {
		}

		public void setShareImage(UMImage image) {
		}
	}

	/** The share panel's platforms. */
	public static class Config {
		public void removePlatform(SHARE_MEDIA... platforms) {
		}

		public void setSsoHandler(SinaSsoHandler handler) {
		}
	}

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(ShareContent media) {
	}

	public Config getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		Log.i("UMSocialService", descriptor + " share: " + shareContent + (shareImage != null ? " +image" : ""));
		Toast.makeText(activity, "分享：" + shareContent, Toast.LENGTH_SHORT).show();
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", System.getProperty("umeng.uid", "qq-10001"));
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("screen_name", System.getProperty("umeng.screen_name", "QQ用户"));
				info.put("gender", System.getProperty("umeng.gender", "男"));
				info.put("profile_image_url", System.getProperty("umeng.profile_image_url", ""));
				listener.onComplete(200, info);
			}
		});
	}
}
