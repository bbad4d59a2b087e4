/*
 * Base for the app's screens: onCreate sets the subclass's setContent() layout, creates the tools
 * helper, then calls initView(), so initView can already find views and use tools.
 */
package com.jalveria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixranor.tool.MSCActivity;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Tools;

/**
 * 界面基类：setContent()给出布局，initView()取控件
 */
public abstract class ActivityBase extends MSCActivity implements View.OnClickListener {

	public TitleBar titleBar;
	public Tools tools;

	public abstract Integer setContent();

	public void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setContent());
		tools = Tools.Initialize(this);
		initView();
	}

	@Override
	public void onClick(View v) {
	}

	/** 离开当前界面 */
	public void KeyBack() {
		backMyActivity();
	}

	/** 没有文字为空 */
	public boolean isEmpty(TextView textView) {
		// Whitespace counts as text, so a field holding only spaces is not empty.
		return textView.getText().toString().isEmpty();
	}
}
