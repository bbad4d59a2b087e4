// Stand-in for the Easemob demo library's HXSDKHelper: the app-wide chat helper, holding the
// settings model; logout signs out of the stand-in chat manager and reports success.
package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKModel;

public class HXSDKHelper {
	private static HXSDKHelper instance;
	private final DemoHXSDKModel model = new DemoHXSDKModel();

	public static synchronized HXSDKHelper getInstance() {
		if (instance == null) {
			instance = new DemoHXSDKHelper();
		}
		return instance;
	}

	public DemoHXSDKModel getModel() {
		return model;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
