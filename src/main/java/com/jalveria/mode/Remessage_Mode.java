/*
 * Data holder for one reply: id, form_uid, username, avatar, message, datatime and huifu, all
 * strings with a getter and setter each; Dong_Mode keeps a list of these.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 回复
 */
public class Remessage_Mode extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field defaults to "", so a reply built without setters reads back as empty strings,
	 * not nulls.
	 */
	private String id = "", form_uid = "", username = "", avatar = "", message = "", datatime = "", huifu = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getForm_uid() {
		return form_uid;
	}

	public void setForm_uid(String form_uid) {
		this.form_uid = form_uid;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDatatime() {
		return datatime;
	}

	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}

	public String getHuifu() {
		return huifu;
	}

	public void setHuifu(String huifu) {
		this.huifu = huifu;
	}
}
