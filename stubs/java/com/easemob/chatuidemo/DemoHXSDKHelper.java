// Stand-in for the Easemob demo's DemoHXSDKHelper: the app's HXSDKHelper, which also keeps the contact list.
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
