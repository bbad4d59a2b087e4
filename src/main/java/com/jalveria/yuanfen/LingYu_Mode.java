/*
 * Two strings fixed by the constructor, with no setters; LingYu_Adapter shows the name, while
 * callers read the id from getItem.
 */
package com.jalveria.yuanfen;

/**
 * 下拉选项：提交的id和显示的名称
 */
public class LingYu_Mode {

	private String id, name;

	public LingYu_Mode(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
