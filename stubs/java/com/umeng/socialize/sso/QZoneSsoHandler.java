// Stand-in for the Umeng social SDK's QZone handler: adds QZone to the share panel; there is no
// QZone here, so it does nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void addToSocialSDK() {
	}
}
