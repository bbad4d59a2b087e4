/*
 * Builds the home screen: a title bar, a three-tab host switched by a radio group, and background
 * work started from onCreate. One worker thread starts a single location request and then checks
 * for an app update. The location listener uploads the coordinates, and the update result is
 * passed to handler, which compares versions and may show a dialog on the main thread. onResume
 * queries a count from the server each time the screen returns and swaps the title-bar icon. The
 * back key needs two presses within two seconds to exit, tracked by isExit.
 */
package com.jalveria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.Service.AppService;
import com.ixranor.Service.UpdateService;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.ConstantUtil;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.TXYTool;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Tools;
import com.jalveria.wutuob.LiangqingXiangyueActivity;
import com.jalveria.wutuob.WuTuobActivity;
import com.jalveria.yuanfen.YuanFenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouYeActivity extends ActivityTabBase {
	/**
	 * Set as decimal strings by onReceiveLocation and null until the first fix arrives.
	 */
	String Latitude;
	String Longitude;
	private TabHost tabHost;
	private RadioGroup group;
	private TitleBar titleBar ;
	private Tools tools ;
	private LocationClient mLocationClient;
	private LocationClientOption option;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shouye_tab);
		titleBar = new TitleBar(this);
		titleBar.setTitle("同心园");
		tools = Tools.Initialize(this);
		titleBar.getLine_title_bar_grern().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShouYeActivity.this,Activity_User.class);
				startActivity(intent);
			}
		});
		tabHost = getTabHost();
		group = (RadioGroup)findViewById(R.id.shouye_radio);
		// The tags "one", "two" and "three" must match those used in group.onCheckedChanged, and
		// each tab hosts a separate activity.
		tabHost.addTab(tabHost.newTabSpec("one").setIndicator("one").setContent(new Intent(this, YuanFenActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("two").setIndicator("two").setContent(new Intent(this, WuTuobActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("three").setIndicator("three").setContent(new Intent(this, LiangqingXiangyueActivity.class)));
		group.setOnCheckedChangeListener(new group());
 
		mLocationClient = new LocationClient(this);
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setServiceName(this.getPackageName());
		// The listener stops the client after its first non-null result, so each start leads to
		// one upload.
		option.setScanSpan(0);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(mLocationListener);
		// Location start and the update check run off the main thread. An exception from start or
		// requestLocation is printed, so initVersionUpdate still runs afterwards.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					mLocationClient.start();
					mLocationClient.requestLocation();
				} catch (Exception e) {
					e.printStackTrace();
				}
				initVersionUpdate();
				
			}
		}).start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so the icon reflects the current count after
		// returning from Activity_User.
		User_message();
	}
	private void User_message(){
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		MSCUrlManager url = new MSCUrlManager("message", "getaccountnum.php");
		new Thread(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {
			
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				// Only code "1" is acted on, and any other code leaves the icon unchanged. A
				// missing num defaults to 0 and gives the account icon, while num 3 shows
				// icon_tap.
				if (jsonObject.optString("code").equals("1")) {
					int num = jsonObject.optJSONObject("data").optInt("num", 0);
					if (num>0) {
						titleBar.getLine_title_bar_grern().setImageResource(R.drawable.icon_tap);
					}else{
						titleBar.getLine_title_bar_grern().setImageResource(R.drawable.icon_account);
					}
				}
			}
		}).start();
	}
	/**
	 * Maps each radio button id to the tab tag added in onCreate. An unknown id is ignored.
	 */
	public class group implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.shouye_button0:
				tabHost.setCurrentTabByTag("one");
				break;
			case R.id.shouye_button1:
				tabHost.setCurrentTabByTag("two");
				break;
			case R.id.shouye_button2:
				tabHost.setCurrentTabByTag("three");
				break;

			}
			
		}
		
	}
	private boolean isExit = false;   
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back presses are consumed here because result stays true. Every other key or action goes
		// to the default dispatch.
		boolean result = true;
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			int keyCode = event.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:// 判断是否点击按钮
				// The first press sets isExit, and a Timer clears it after 2000 ms. A second press
				// within that window closes the application and exits the process.
				if (!isExit) {   
					isExit = true;   
					Toast.makeText(ShouYeActivity.this, "再次点击退出程序", Toast.LENGTH_SHORT).show();   
					Timer tExit = new Timer();   
					tExit.schedule(new TimerTask() {   
						@Override   
						public void run() {   
							isExit = false;   
						}   
					}, 2000);               
				}else {   
					DemoApplication.getInstance().close();
					System.exit(0);
				}   
				break;
			default:
				result = super.dispatchKeyEvent(event);
				break;
			}
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}
	/**
	 * The local version when the installed versionCode cannot be read. The upgrade dialog shows
	 * only when the server value is strictly greater: with 5 installed, "6" prompts, "5" does not.
	 */
	private int code = 5;
	@SuppressLint("HandlerLeak")  
	private Handler handler=new Handler(){  
		@Override
		public void handleMessage(final Message msg) {  
			// Only what 0 is handled. initVersionUpdate posts it with the server version string as
			// obj.
			switch (msg.what) {    
			case 0 :    
				if(msg.obj!=null){    
					int code1 = TXYTool.versionCode(ShouYeActivity.this, code);    
					// This string is "1" whenever the server reply lacks code 1, so no dialog
					// appears in that case unless the local version is below 1.
					int code2 =Integer.parseInt((String)msg.obj);    
					if(code2>code1){    
						new AlertDialog.Builder(ShouYeActivity.this)    
						.setTitle("软件升级")    
						.setMessage("发现新版本,建议立即更新使用.")    
						.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {    
							@Override
							public void onClick(DialogInterface dialog, int which) {    
								dialog.dismiss();    
								// Accepting starts UpdateService. ConstantUtil.DOWNLOADURL was
								// already set from the server reply before this dialog was built.
								Intent updateIntent =new Intent(ShouYeActivity.this,UpdateService.class);    
								startService(updateIntent);    
							}    
						})    
						.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {    
							@Override
							public void onClick(DialogInterface dialog, int which) {    
								dialog.dismiss();    
							}    
						})    
						.show();    
					}    
				}    
				break;    
			}    
		}    
	};    
	private void initVersionUpdate(){

		// Runs on the worker thread from onCreate. When the reply is null, no message is sent and
		// no dialog appears.
		MSCJSONObject json = AppService.APP_Updata();
		if(json!=null){    
			String result =json.toString();    
			Log.i("ShouYeActivity", result);
			String version="1";    
			if(result!=null){    
				JSONObject obj =null;    
				try {    
					obj =new JSONObject(result);    
					// This local code shadows the field code and holds the server status, not a
					// version.
					int code=obj.optInt("code");    
					if(code ==1){    
						version =obj.optString("version");    
						// Stored in a static field as soon as the reply is parsed, so it is set
						// even if the user later declines the update.
						ConstantUtil.DOWNLOADURL=obj.optString("url");    
					}    
				} catch (JSONException e) {    
					e.printStackTrace();    
				}    
			}    
			// Posting through handler, which was created on the main thread, moves the version
			// comparison and the dialog onto that thread.
			handler.obtainMessage(0, version).sendToTarget();    
		}
	}
	BDLocationListener mLocationListener = new BDLocationListener() {
		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored and leaves the client running.
			if (location != null) {
				try {
					Latitude = location.getLatitude() + "";
					Longitude = location.getLongitude() + "";
					System.out.println("纬度   :" + Latitude + "  经度 :"
							+ Longitude);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Stopping after the first fix limits this to one upload per start.
				mLocationClient.stop();

				List< MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
				list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
				list.add(new MSCPostUrlParam("latitude", Latitude));
				list.add(new MSCPostUrlParam("longitude", Longitude));
				MSCUrlManager url = new MSCUrlManager("account", "longitude.php");
				// The third argument is uid followed by the latitude and longitude strings,
				// concatenated.
				new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid + Latitude + Longitude) {
					
					@Override
					public void onControl(MSCJSONObject jsonObject) throws JSONException {
						System.out.println("上传定位" + jsonObject);
					}
				}).start();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is stopped and cleared only when it is still running.
		if (mLocationClient != null) {
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
				mLocationClient = null;
			}
		}

	}
}
