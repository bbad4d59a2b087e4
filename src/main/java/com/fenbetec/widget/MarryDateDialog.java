/*
 * Shows a single-column wheel of MyMode entries and, on confirm, passes the adapter's current pick
 * to a MarryListener before closing. Only the six-argument constructor sets the list, size, title
 * and listener that onCreate and onClick read. onCreate builds the adapter and preselects the
 * first entry, so the list must not be empty.
 */
package com.fenbetec.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveria.R;

import java.util.ArrayList;

/**
 * 单列选择dialog
 * 
 */
public class MarryDateDialog extends Dialog implements View.OnClickListener {
	private static int theme = R.style.myDialog;
	private LinearLayout date_layout;// 时间容器
	private TextView gmtx_title;
	private boolean scrolling = false;
	private Context context = null;
	public Button softInfo = null;
	public Button softInfoButton = null;
	private GMTXWheelAdapter Position_adapter = null;

	private Button btn_sure = null;
	private Button btn_cancel = null;
	private WheelView yearview = null;
	private MarryListener lis;
	private ArrayList<MyMode> myModelist;
	private int width;
	private int height;
	private String title;

	public MarryDateDialog(Context context, BirthDateDialog.PriorityListener listener) {
		super(context, theme);
		this.context = context;
	}

	public MarryDateDialog(Context context, String birthDateString) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * The width and height set the wheel container's size in pixels, and the title fills the
	 * header text.
	 */
	public MarryDateDialog(Context context, ArrayList<MyMode> myMode,
			int width, int height, MarryListener lis, String title) {
		super(context, theme);
		this.context = context;
		this.lis = lis;
		this.myModelist = myMode;
		this.width = width;
		this.height = height;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_marry_wheel);
		btn_sure = (Button) this.findViewById(R.id.gmtx_confirm_btn);
		gmtx_title = (TextView) findViewById(R.id.gmtx_title);
		btn_sure.setOnClickListener(this);
		btn_cancel = (Button) this.findViewById(R.id.gmtx_cancel_btn);
		btn_cancel.setOnClickListener(this);

		date_layout = (LinearLayout) this.findViewById(R.id.date_selelct_layout);
		LinearLayout.LayoutParams lparams_hours = new LinearLayout.LayoutParams(
				width, height / 3 + 10);
		date_layout.setLayoutParams(lparams_hours);
		yearview = (WheelView) this.findViewById(R.id.year);
		Position_adapter = new GMTXWheelAdapter(myModelist);
		// Seeding the pick means confirming without scrolling still returns the first entry; an
		// empty list throws here.
		Position_adapter.setValue(myModelist.get(0));
		yearview.setAdapter(Position_adapter);
		yearview.setCyclic(false);
		// Five rows are visible, and the wheel stops at the list ends instead of wrapping.
		yearview.setVisibleItems(5);
		gmtx_title.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gmtx_confirm_btn:
			// Reports whatever entry the adapter fetched last, then closes.
			lis.refreshPriorityUI(Position_adapter.getValues());
			this.dismiss();
			break;
		case R.id.gmtx_cancel_btn:
			// Falls through to default, which does nothing more.
			this.dismiss();
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 确认选择时回调所选项
	 */
	public interface MarryListener {
		public void refreshPriorityUI(MyMode myMode);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
