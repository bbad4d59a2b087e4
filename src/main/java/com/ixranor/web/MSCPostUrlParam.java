package com.ixranor.web;

import android.widget.TextView;

import java.io.Serializable;

/**
 * post参数，null 值存为空串
 */
public class MSCPostUrlParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String param;
	private String value;

	public MSCPostUrlParam(String param, String value) {
		this.param = param;
		this.value = value == null ? "" : value;
	}

	public MSCPostUrlParam(String param, int value) {
		this(param, String.valueOf(value));
	}

	/** 发送控件的文字（含EditText） */
	public MSCPostUrlParam(String param, TextView textView) {
		this(param, textView == null ? null : textView.getText().toString());
	}

	public String getParam() {
		return param;
	}

	public String getValue() {
		return value;
	}

	public String GetUrl() {
		return param + "=" + value;
	}

	@Override
	public String toString() {
		return "MSCPostUrlParam [param=" + param + ", value=" + value + "]";
	}
}
