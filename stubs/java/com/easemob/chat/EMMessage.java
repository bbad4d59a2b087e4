// Stand-in for the Easemob IM SDK's EMMessage: a chat message's kind and recipient.
package com.easemob.chat;

public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	private final ChatType chatType;
	private final String to;

	EMMessage(ChatType chatType, String to) {
		this.chatType = chatType;
		this.to = to;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getTo() {
		return to;
	}
}
