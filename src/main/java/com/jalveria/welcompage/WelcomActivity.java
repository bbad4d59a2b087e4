/*
 * Three-page intro pager. On each page change, the selected page index is saved under "FirstStart"
 * in shared preferences. When that value is above 0 at start, the screen opens ActivityLogin and
 * closes itself. A button on the last page also leads to ActivityLogin and closes this screen.
 */
package com.jalveria.welcompage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.jalveria.R;
import com.jalveria.Tools.Tools;
import com.jalveria.activity.ActivityFragmentBase;
import com.jalveria.activity.ActivityLogin;

public class WelcomActivity extends ActivityFragmentBase {
	private View[]views=null;
	private Button ib_lijitiyan=null;
	private Tools tools=null;
	private Integer count=0;

	@Override
	public Integer setContent() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		return R.layout.welcomepage;
	}
	
	@Override
	public void initView() {
		tools=Tools.Initialize(myActivity);
		// Holds the index of the last page the user selected, so 0 on first launch or if they
		// never left page one.
		count=tools.ReadSP("FirstStart", 0);
		// For example, a user who reached page two (index 1) earlier skips the intro and goes to
		// login.
		if(count>0){
			startMSCActivity(ActivityLogin.class);
			this.backMyActivity();
		}
		this.mPager=(ViewPager)this.findViewById(R.id.welcompager);
		super.initPagerAdaper(mPager);
		views=new View[]{LayoutInflater.from(this).inflate(R.layout.page1, null),
				LayoutInflater.from(this).inflate(R.layout.page2, null),
				LayoutInflater.from(this).inflate(R.layout.page3, null)};
		super.initPagerMode(views);
		this.getViewPager().setCurrentItem(0);
		//设置page页面改变时的监听器
		this.mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int cont) {
				// Saves the page index as it is selected, e.g. swiping to the third page stores 2.
				tools.EditSP("FirstStart", cont);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// The button lives in the third inflated page, views[2], so it is looked up there rather
		// than in the activity layout.
		ib_lijitiyan=(Button)views[2].findViewById(R.id.ib_lijitiyan);
		ib_lijitiyan.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
			Intent intent_wel=new Intent();
			intent_wel.setClass(getApplicationContext(),ActivityLogin.class);
			startActivity(intent_wel);
			WelcomActivity.this.backMyActivity();
			}
		});
	}
}
