/*
 * Holds one URL path parameter as a name and a value, each stored with a trailing slash, so
 * joining them gives a "name/value/" segment that GetUrl and toString both return.
 */
package com.ixranor.web;

import android.widget.EditText;

import java.io.Serializable;

/**
 * 自定义网络链接参数
 * 
 */
public class MSCUrlParam implements Serializable {
	/**
	 * 对象序列化的版本
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 参数
	 */
	public String param;
	/**
	 * 参数值
	 */
	public String value;

	public MSCUrlParam(String param, String value) {
		// Example: param "id" with value "5" stores "id/" and "5/", giving "id/5/".
		this.param = param + "/";
		this.value = value + "/";
	}

	public MSCUrlParam(String param, EditText editText) {
		this.param = param + "/";
		// The text is read once here, so later edits to the field are not reflected.
		this.value = editText.getText().toString() + "/";
	}

	public MSCUrlParam(String param, Object value) {
		this.param = param + "/";
		this.value = value.toString() + "/";
	}

	public MSCUrlParam(String param, int value) {
		this.param = param + "/";
		this.value = value + "/";
	}

	/**
	 * 获取链接地址
	 * 
	 * @return 链接地址
	 */
	public String GetUrl() {
		return param + value;
	}

	/**
	 * 获取链接地址
	 * 
	 * @return 链接地址
	 */
	@Override
	public String toString() {
		return param + value;

	}
}
