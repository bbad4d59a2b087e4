/*
 * Serializable bean of ten private String fields, each with a getter and setter that read or
 * assign it directly. No check, copy or conversion is done, so null and empty values pass through
 * unchanged.
 */
package com.ixranor.mode;

import com.ixranor.tool.MSCMode;

public class Photo_Mode extends MSCMode{
	
	/**
	 * Explicit, so serialized forms are matched by this value rather than one computed from the
	 * class's shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts null and stays so until its setter runs; nothing in the class fills them.
	 */
	private String picid;
	private String doid;
	private String pic_path_big;
	private String pic_path;
	private String userid;
	private String username;
	private String giftname;
	private String gifdescription;
	private String gifimg;
	private String avatar;
	/**
	 * Getters return the stored reference as is, so a field never set reads back as null.
	 */
	public String getPicid() {
		return picid;
	}
	public void setPicid(String picid) {
		this.picid = picid;
	}
	public String getDoid() {
		return doid;
	}
	public void setDoid(String doid) {
		this.doid = doid;
	}
	public String getPic_path_big() {
		return pic_path_big;
	}
	public void setPic_path_big(String pic_path_big) {
		this.pic_path_big = pic_path_big;
	}
	public String getPic_path() {
		return pic_path;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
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
	public String getGiftname() {
		return giftname;
	}
	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}
	public String getGifdescription() {
		return gifdescription;
	}
	public void setGifdescription(String gifdescription) {
		this.gifdescription = gifdescription;
	}
	public String getGifimg() {
		return gifimg;
	}
	public void setGifimg(String gifimg) {
		this.gifimg = gifimg;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
