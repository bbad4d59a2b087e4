/*
 * Splash screen that hides the title and status bars, then restores the remembered user. It looks
 * up the name saved under "uname" in MSCTool.userlist and stores the screen size in MSCTool
 * statics for later screens. A timer then opens WelcomActivity and closes this screen. When
 * DemoApplication.jpush is set, it also applies the saved "JPush" preference and forwards resume
 * and pause events to JPushInterface.
 */
package com.jalveria.welcompage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.tool.MSCActivity;
import com.ixranor.tool.MSCTool;
import com.jalveria.R;
import com.jalveria.Tools.Tools;
import com.jalveria.mode.User;

import java.util.Timer;
import java.util.TimerTask;

public class StartPageActivity extends MSCActivity {
	private Tools tools;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		setContentView(R.layout.startpage);
		tools=Tools.Initialize(this);
		// Gives the shared MSCTool.user a value before the lookup, so it is non-null even when no
		// saved name matches.
		if(MSCTool.user==null){
			MSCTool.user=new User();
		}
		String uname=tools.ReadSP("uname", "");
		// An empty saved name means no user was remembered, so the lookup is skipped.
		if(!uname.equals("")){
			try {
				if (MSCTool.FindDb()){
					// The list is only scanned when MSCTool.FindDb() returns true; if several
					// entries share the name, the last match wins.
					for (int i = 0; i < MSCTool.userlist.size(); i++) {
						if(uname.equals(MSCTool.userlist.get(i).username)){
							MSCTool.user=MSCTool.userlist.get(i);
							Log.i("wen", MSCTool.userlist.get(i).username);
						}
					}
				}
			} catch (Exception e) {
				// Any failure during the lookup clears the saved name, so the next start skips the
				// lookup entirely.
				tools.EditSP("uname", "");
			}
		}
		WindowManager mWmManager=this.getWindowManager();
		Display mDisplay=mWmManager.getDefaultDisplay();
		MSCTool.window_width=mDisplay.getWidth();
		MSCTool.window_hith=mDisplay.getHeight();
		
		// Splash shows for 3000 ms, then the timer thread opens the welcome pages and closes this
		// one, unless the splash was closed first.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Intent ine = new Intent(StartPageActivity.this, WelcomActivity.class);
				startActivity(ine);
				StartPageActivity.this.backMyActivity();
			}
		};
		timer.schedule(task, 3000);
		if (DemoApplication.jpush) {
			// The default of true means push is resumed unless the user has saved it as off.
			boolean flag=tools.ReadSP("JPush", true);
			if(flag){
				JPushInterface.resumePush(this);
			}else{
				JPushInterface.stopPush(this);
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DemoApplication.jpush) {
			JPushInterface.onResume(this);
		}
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (DemoApplication.jpush) {
			JPushInterface.onPause(this);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops the pending task, so a destroyed splash does not still open the welcome
		// pages.
		timer.cancel();
	}

}
