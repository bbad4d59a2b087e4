/*
 * Data holder for one private message: thirteen string fields such as pmid, msgfrom, touid,
 * subject, message, date_time, dateline and daterange, plus an int layoutID.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 私信
 */
public class MyLettel_Mode extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * Each string defaults to "", so getters never return null unless a setter stores null; the
	 * three date fields are kept exactly as given, with no conversion between them.
	 */
	private String uid = "", pmid = "", msgfrom = "", msgfromid = "", fromappid = "", touid = "", subject = "", avatar = "", message = "", date_time = "", dateline = "", daterange = "", doid = "";
	/**
	 * layoutID has no initializer, so it is 0 until setLayoutID is called; 0 is not a valid
	 * Android resource id, so a caller inflating it must set it first.
	 */
	private int layoutID;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPmid() {
		return pmid;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public String getMsgfrom() {
		return msgfrom;
	}

	public void setMsgfrom(String msgfrom) {
		this.msgfrom = msgfrom;
	}

	public void setMsgfromid(String msgfromid) {
		this.msgfromid = msgfromid;
	}

	public void setFromappid(String fromappid) {
		this.fromappid = fromappid;
	}

	public String getTouid() {
		return touid;
	}

	public void setTouid(String touid) {
		this.touid = touid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDaterange() {
		return daterange;
	}

	public void setDaterange(String daterange) {
		this.daterange = daterange;
	}

	public void setDoid(String doid) {
		this.doid = doid;
	}

	public int getLayoutID() {
		return layoutID;
	}

	public void setLayoutID(int layoutID) {
		this.layoutID = layoutID;
	}
}
