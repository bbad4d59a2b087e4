package com.jalveria.Tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveria.R;

/**
 * 界面里 layout/title_bar 的标题栏；返回键和右侧图标取用时才显示
 */
public class TitleBar {

	private View line_title_bar_back;
	private TextView textview_title_bar_title, textview_title_right;
	private ImageView line_title_bar_grern;

	public TitleBar(Activity activity) {
		line_title_bar_back = activity.findViewById(R.id.line_title_bar_back);
		textview_title_bar_title = (TextView) activity.findViewById(R.id.textview_title_bar_title);
		textview_title_right = (TextView) activity.findViewById(R.id.textview_title_right);
		line_title_bar_grern = (ImageView) activity.findViewById(R.id.line_title_bar_grern);
	}

	public void setTitle(String title) {
		textview_title_bar_title.setText(title);
	}

	public void setTitle_right(String title) {
		textview_title_right.setText(title);
	}

	public View getLine_title_bar_back() {
		line_title_bar_back.setVisibility(View.VISIBLE);
		return line_title_bar_back;
	}

	public TextView getTextview_title_right() {
		return textview_title_right;
	}

	public ImageView getLine_title_bar_grern() {
		line_title_bar_grern.setVisibility(View.VISIBLE);
		return line_title_bar_grern;
	}
}
