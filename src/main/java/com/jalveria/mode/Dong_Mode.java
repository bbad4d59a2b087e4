/*
 * Data holder for one post, its fields kept as strings (uid, doid, toid, avatar, username,
 * is_like, message, num, dateline, img, img_small), plus its replies as a list of Remessage_Mode.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

import java.util.ArrayList;

/**
 * 一条动态及其评论
 */
public class Dong_Mode extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * All strings default to "", so is_like and num must be compared or parsed by the caller;
	 * nothing here converts them.
	 */
	private String uid = "", doid = "", toid = "", avatar = "", username = "", is_like = "", message = "", num = "", dateline = "", img = "", img_small = "";
	/**
	 * The reply list starts empty, not null, and stays so unless setRemessage_ModeList is given
	 * null.
	 */
	private ArrayList<Remessage_Mode> remessage_ModeList = new ArrayList<Remessage_Mode>();

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDoid() {
		return doid;
	}

	public void setDoid(String doid) {
		this.doid = doid;
	}

	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg_small() {
		return img_small;
	}

	public void setImg_small(String img_small) {
		this.img_small = img_small;
	}

	public ArrayList<Remessage_Mode> getRemessage_ModeList() {
		// Returns the live list, so adding to it changes this post's replies.
		return remessage_ModeList;
	}

	public void setRemessage_ModeList(ArrayList<Remessage_Mode> remessage_ModeList) {
		// Stores the caller's list itself, so later changes to that list show here.
		this.remessage_ModeList = remessage_ModeList;
	}
}
