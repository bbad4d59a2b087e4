/*
 * Hosts two tabs, tag "one" running HuaTiActivity and tag "two" running YinYueActivity, and
 * switches between them from a radio group rather than the tab widget's own indicators. The tags
 * given to newTabSpec must match the ones the listener selects by.
 */
package com.jalveria.wutuob;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jalveria.R;

public class WuTuobActivity extends TabActivity{

	private RadioGroup group;
	private TabHost tabHost;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wutuo_tab);
		 tabHost = getTabHost();
		 group = (RadioGroup) findViewById(R.id.wutuo_radio);
		 tabHost.addTab(tabHost.newTabSpec("one")
		 .setIndicator("one")
		 .setContent(new Intent(this,HuaTiActivity.class)));
		 tabHost.addTab(tabHost.newTabSpec("two")
		 .setIndicator("two")
		 .setContent(new Intent(this,YinYueActivity.class)));
		 group.setOnCheckedChangeListener(new group());
	}

	/**
	 * Maps the two radio button ids to the tab tags; any other checked id leaves the current tab
	 * unchanged.
	 */
	public class group implements RadioGroup.OnCheckedChangeListener{
		public void onCheckedChanged(RadioGroup group, int checkId) {
			switch (checkId) {
			case R.id.wutuo_radio_button0:
				tabHost.setCurrentTabByTag("one");
				break;
			case R.id.wutuo_radio_button1:
				tabHost.setCurrentTabByTag("two");
				break;
			default:
				break;
			}
		}
	}
}
