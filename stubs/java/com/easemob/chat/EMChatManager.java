// Stand-in for the Easemob IM SDK's EMChatManager. There is no chat service here: login succeeds
// at once (onSuccess on the caller's thread), the options and the nick are kept in memory, and a
// message looked up by id is a one-to-one message to the signed-in user.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final List<EMConnectionListener> listeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private EMChatOptions options = new EMChatOptions();
	private String user, nick;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		listeners.remove(listener);
	}

	public void login(String username, String password, EMCallBack callback) {
		user = username;
		for (EMConnectionListener l : listeners) {
			l.onConnected();
		}
		callback.onSuccess();
	}

	public void logout() {
		user = null;
	}

	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		this.nick = nick;
		return true;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void setChatOptions(EMChatOptions options) {
		this.options = options;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public EMMessage getMessage(String msgId) {
		return new EMMessage(EMMessage.ChatType.Chat, user);
	}

	public void getConversation(String username) {
	}
}
