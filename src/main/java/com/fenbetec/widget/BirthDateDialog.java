package com.fenbetec.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveria.R;

import java.util.Calendar;

/**
 * 年月日选择dialog，月份从1开始，未给日期时默认1990-1-1
 */
public class BirthDateDialog extends Dialog implements View.OnClickListener {
	private PriorityListener lis;
	private int year;
	private int month;
	private int day;
	private int width;
	private int height;
	private String title;
	private int startYear;
	private WheelView yearview;
	private WheelView monthview;
	private WheelView dayview;

	public BirthDateDialog(Context context, PriorityListener lis, int year, int month, int day,
			int width, int height, String title) {
		super(context, R.style.myDialog);
		this.lis = lis;
		this.year = year > 0 ? year : 1990;
		this.month = month > 0 && month <= 12 ? month : 1;
		this.day = day > 0 ? day : 1;
		this.width = width;
		this.height = height;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birth_date_dialog);
		((TextView) findViewById(R.id.birth_title)).setText(title);
		((Button) findViewById(R.id.birth_confirm_btn)).setOnClickListener(this);
		findViewById(R.id.birth_layout).setLayoutParams(
				new LinearLayout.LayoutParams(width, height / 3 + 10));
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		startYear = Math.min(year, 1940);
		yearview = wheel(R.id.birth_year, new NumAdapter(startYear, Math.max(year, nowYear)), year - startYear);
		monthview = wheel(R.id.birth_month, new NumAdapter(1, 12), month - 1);
		dayview = wheel(R.id.birth_day, new NumAdapter(1, days()), day - 1);
		Runnable fixDays = new Runnable() {
			@Override
			public void run() {
				dayview.setAdapter(new NumAdapter(1, days()));
			}
		};
		yearview.setOnChanged(fixDays);
		monthview.setOnChanged(fixDays);
	}

	private WheelView wheel(int id, WheelAdapter adapter, int current) {
		WheelView view = (WheelView) findViewById(id);
		view.setAdapter(adapter);
		view.setCyclic(false);
		view.setVisibleItems(5);
		view.setCurrentItem(current);
		return view;
	}

	/** 所选年月的天数 */
	private int days() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearview == null ? year : startYear + yearview.getCurrentItem(),
				monthview == null ? month - 1 : monthview.getCurrentItem(), 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.birth_confirm_btn) {
			lis.refreshPriorityUI(String.valueOf(startYear + yearview.getCurrentItem()),
					String.valueOf(monthview.getCurrentItem() + 1),
					String.valueOf(dayview.getCurrentItem() + 1));
			dismiss();
		}
	}

	/** 数字项 min..max */
	private static class NumAdapter implements WheelAdapter {
		private int min;
		private int max;

		NumAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
		}

		@Override
		public int getMaximumLength() {
			return String.valueOf(max).length();
		}
	}

	/**
	 * 确认选择时回调年、月、日
	 */
	public interface PriorityListener {
		public void refreshPriorityUI(String year, String month, String day);
	}
}
