/*
 * Data holder for one region option: an id and a title, both strings defaulting to "" with a
 * getter and setter each.
 */
package com.jalveria.mode;

import com.ixranor.tool.MSCMode;

/**
 * 地区（省、市）
 */
public class Spine_Mode extends MSCMode {

	private static final long serialVersionUID = 1L;

	private String id = "", title = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
