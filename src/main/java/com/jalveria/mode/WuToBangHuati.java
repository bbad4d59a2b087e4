/*
 * Data holder for one topic: tid, title, jianjie and viewnum, all strings with a getter and setter
 * each.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 话题
 */
public class WuToBangHuati extends MSCMode {

	private static final long serialVersionUID = 1L;

	/**
	 * viewnum is a string like the rest, so any counting or sorting by it needs parsing by the
	 * caller.
	 */
	private String tid = "", title = "", jianjie = "", viewnum = "";

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	public String getViewnum() {
		return viewnum;
	}

	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}
}
