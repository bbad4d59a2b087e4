// Stand-in for the Umeng social SDK's WeChat share handler: adds WeChat (or its Moments) to the
// share panel; there is no WeChat here, so it does nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void addToSocialSDK() {
	}
}
