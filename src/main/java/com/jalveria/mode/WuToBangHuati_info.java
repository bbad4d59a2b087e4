/*
 * Data holder for one comment on a topic, kept as thirteen string fields; only uid, username,
 * avatar, message and dateline have getters, and the other eight are only set.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 话题的评论
 */
public class WuToBangHuati_info extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field defaults to ""; avatar and avatar_url are separate fields, and getAvatar returns
	 * only avatar, never avatar_url.
	 */
	private String pid = "", tid = "", uid = "", username = "", avatar = "", avatar_url = "", message = "", dateline = "", hotuser = "", ip = "", isthread = "", pic = "", tagid = "";

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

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

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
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

	public void setHotuser(String hotuser) {
		this.hotuser = hotuser;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIsthread(String isthread) {
		this.isthread = isthread;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
}
