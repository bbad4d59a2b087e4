/*
 * Hosts three tabs, TuiJianActivity, DongJingActivity and Activity_Search, under the tags "one",
 * "two" and "three", and a radio group switches between them. The static yuanFenActivity field is
 * set in onCreate and again on every resume, so it always refers to the instance that became
 * active last.
 */
package com.jalveria.yuanfen;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jalveria.R;

public class YuanFenActivity extends TabActivity {

	private RadioGroup group;
	private TabHost tabHost;
	/**
	 * Public static handle to the latest instance, for code outside this class to reach it.
	 */
	public static YuanFenActivity yuanFenActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuanfen_tab);
		yuanFenActivity = this;
		tabHost = getTabHost();
		group = (RadioGroup) findViewById(R.id.yuanfen_radio);
		tabHost.addTab(tabHost
				.newTabSpec("one")
				.setIndicator("one")
				.setContent(
						new Intent(YuanFenActivity.this, TuiJianActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("two")
				.setIndicator("two")
				.setContent(
						new Intent(YuanFenActivity.this, DongJingActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("three")
				.setIndicator("three")
				.setContent(
						new Intent(YuanFenActivity.this, Activity_Search.class)));
		group.setOnCheckedChangeListener(new group());
	}

	@Override
	protected void onResume() {
		super.onResume();
		yuanFenActivity = this;
	}

	public class group implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int index) {
			// Each radio button maps to one tab tag; any other id leaves the current tab
			// unchanged.
			switch (index) {
			case R.id.yuanfen_radio_button0:
				tabHost.setCurrentTabByTag("one");
				break;
			case R.id.yuanfen_radio_button1:
				tabHost.setCurrentTabByTag("two");
				break;
			case R.id.yuanfen_radio_button2:
				tabHost.setCurrentTabByTag("three");
				break;
			}
		}
	}
}
