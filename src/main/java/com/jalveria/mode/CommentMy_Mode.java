/*
 * Data holder for one comment, kept as thirteen string fields set one by one; only seven of them,
 * userid, username, avatar, message, dateline, doid and picid, have getters.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 评论
 */
public class CommentMy_Mode extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field defaults to "", so a getter returns "" for anything never set; dateline stays a
	 * string, with no date parsing here.
	 */
	private String id = "", uid = "", userid = "", username = "", avatar = "", message = "", dateline = "", doid = "", picid = "", img = "", grade = "", ip = "", upid = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDoid() {
		return doid;
	}

	public void setDoid(String doid) {
		this.doid = doid;
	}

	public String getPicid() {
		return picid;
	}

	public void setPicid(String picid) {
		this.picid = picid;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}
}
