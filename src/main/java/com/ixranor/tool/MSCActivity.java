/*
 * Base for the app's activities. onCreate fixes portrait, removes the title bar, makes a cached
 * thread pool and an MSCViewTool, and registers the activity with DemoApplication; backMyActivity
 * undoes that registration before finishing. The intent helpers key a Serializable extra by the
 * target class's simple name, so getMSCintent must be given the same class that startMSCActivity
 * received. Back presses finish through backMyActivity unless SetBackMaShangChiActivity(true)
 * blocks them.
 */
package com.ixranor.tool;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.easemob.chatuidemo.DemoApplication;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalActivity;

public abstract class MSCActivity extends FinalActivity {

	public String money;
	public MSCViewTool viewTool;
	public ExecutorService mythread;
	public MSCActivity myActivity;

	/**
	 * Runs run on the UI thread only when GetWebType is non-zero. At 0 it shows the disconnect
	 * dialog, whose retry just toasts, and run is dropped. Either way MSCTool's dialog is
	 * dismissed afterward.
	 */
	public void MSCrunOnUiThread(Runnable run) {
		int type = viewTool.GetWebType();
		if (type != 0) {
			runOnUiThread(run);
		} else {
			Dialog_tool.Duanwangchongshi retry = new Dialog_tool.Duanwangchongshi() {
				@Override
				public void chongshi() {
					viewTool.toast("网络连接失败！");
				}
			};
			Dialog_tool.duanwang(myActivity, retry);
		}
		MSCTool.DismissDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		viewTool = new MSCViewTool(myActivity());
	}

	public void toast(Object obj) {
		viewTool.toast(obj.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature must come before any content view is set, so subclasses need
		// super.onCreate to run before their setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initExecutor();
		
		// myActivity() returns this unless a subclass overrides it. That value is what viewTool
		// and the disconnect dialog are built with.
		myActivity = myActivity();
		viewTool = new MSCViewTool(myActivity);
		DemoApplication.getInstance().addActivity(this);
		
	}

	public void setMSCReImton(int resid, View.OnClickListener ohc) {

	}

	public void initExecutor() {
		// Called from onCreate, so mythread is ready for subclasses once super.onCreate returns.
		mythread = Executors.newCachedThreadPool();
	}


	public <T> void startMSCActivity(Class<T> clazz) {
		Intent intent = new Intent(myActivity(), clazz);
		startActivity(intent);
	}

	public <T> void startMSCActivity(Class<T> clazz, Serializable intentmsc) {
		Intent intent = new Intent(myActivity(), clazz);
		intent.putExtra(clazz.getSimpleName(), intentmsc);
		startActivity(intent);
	}

	public <T> Serializable getMSCintent(Class<T> clazz) 
	{
		return getIntent().getSerializableExtra(clazz.getSimpleName());
	}



	public void backMyActivity() {
		DemoApplication.getInstance().removeActivity(this);
		finish();
	}


	private boolean isback = false;

	public void SetBackMaShangChiActivity(Boolean isback) {
		this.isback = isback;
	}


	public void ONCLICK_QUIT(View p) {
		backMyActivity();
	}
 
	
	public MSCActivity myActivity() {
		return this;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With isback set, back is consumed and nothing else happens. Otherwise back first
		// unregisters and finishes, then still reaches the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && isback) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				backMyActivity();

		}
		return super.onKeyDown(keyCode, event);
	}

	// ASCII characters count as one, all others as two
	public static int getTextCharCount(String s) {
		// Null, empty or whitespace-only input counts 0, even though spaces would otherwise count
		// 1 each.
		if (s == null || s.trim().equals("")) {
			return 0;
		}
		int charCount = 0;
		// For example, "ab中" counts 1 + 1 + 2 = 4.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 0 && c < 128) {
				charCount++;
			} else {
				charCount += 2;
			}
		}
		return charCount;
	}

	public static String subString(String s, int charSize) {
		// Null or blank input comes back unchanged.
		if (s == null || s.trim().equals("")) {
			return s;
		}
		int curCharSize = 0;
		String resultStr = "";
		// Appends characters while the weighted size is below charSize, so a two-count character
		// can overshoot by one. For "a中b" with charSize 2, the loop takes a (1), then 中 (3), and
		// stops at "a中". A charSize of 0 or less gives "".
		for (int i = 0, length = s.length(); i < length && curCharSize < charSize; i++) {
			char c = s.charAt(i);
			resultStr += c;
			if (c > 0 && c < 128) {
				curCharSize++;
			} else {
				curCharSize += 2;
			}
		}
		return resultStr;
	}
	
	public Bitmap convertResDrawbleToBitmap(int resid){
		return BitmapFactory.decodeResource(getResources(), resid);
	 }
	
	/**
	 * Throws if ett is null, and whitespace counts as content.
	 */
	public boolean isEmpty(EditText ett){
		
		if (ett.getText().toString().isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isEmpty(Object obj){
		if (obj==null) {
			return true;
		} else {
			
			// Any non-null object whose toString is empty also counts as empty.
			return obj.toString().isEmpty();
		}
	}
	 

	

}
