/*
 * Data holder for a listed user's id, username, avatar and doing, each with a getter and setter.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 喜欢列表里的用户
 */
public class MyLike_Mode extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * All four fields start as "", so getters do not return null unless a setter stored null.
	 */
	private String id = "", username = "", avatar = "", doing = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getDoing() {
		return doing;
	}

	public void setDoing(String doing) {
		this.doing = doing;
	}
}
