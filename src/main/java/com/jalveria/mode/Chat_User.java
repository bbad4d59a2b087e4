/*
 * Data holder for a chat contact's uid, username, avatar and note, each read and written through a
 * getter and setter.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 聊天的联系人
 */
public class Chat_User extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field starts as "", so getters return "" rather than null until a setter stores
	 * something else.
	 */
	private String uid = "", username = "", avatar = "", note = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
