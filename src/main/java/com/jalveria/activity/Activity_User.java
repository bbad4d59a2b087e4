package com.jalveria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.view.Viewtools;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.jalveria.R;
import com.jalveria.Tools.CircleImageView;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Tools;
import com.jalveria.user.Activity_User_Gift;
import com.jalveria.user.Activity_User_LikeMy;
import com.jalveria.user.Activity_User_MyLike;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.jalveria.user.Activity_User_Settings;
import com.jalveria.user.Activity_User_TongRecharge;
import com.jalveria.user.Activity_User_member;
import com.jalveria.user.Activity_User_messageCenter;
import com.jalveria.user.Activity_user_photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的小窝activity
 */
public class Activity_User extends ActivityBase {
	private LinearLayout line_user,line_user_data;
	private LinearLayout line_user_content;
	private CircleImageView imageview_user_yonghu_image;
	private TextView textview_my_name,textview_my_message;
	
	private ImageView imageLike;
	private ImageView imageToLike;
	private ImageView imagegift;
	private ImageView imageXiaoXi;
	
	private Tools tools;
	
	@Override
	public Integer setContent() {
		return R.layout.activity_user;
	}
	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);

		titleBar.setTitle("我的小窝");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		line_user_data = (LinearLayout) findViewById(R.id.line_user_data);
		line_user_content = (LinearLayout) findViewById(R.id.line_user_content);
		line_user = (LinearLayout) findViewById(R.id.line_user);
		textview_my_name = (TextView) findViewById(R.id.textview_my_name);
		textview_my_message = (TextView) findViewById(R.id.textview_my_message);
		
		textview_my_name.setText(MSCTool.user.username);
		textview_my_message.setText("个人签名：");
		imageview_user_yonghu_image = (CircleImageView) findViewById(R.id.imageview_user_yonghu_image);
		line_user_content.setOnClickListener(this);				
        imageview_user_yonghu_image.setImageResource(R.drawable.icon_user_name);
		Viewtools viewtool = new Viewtools(myActivity);
		//我的相册
		viewtool.addeditview(line_user, "我的相册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), Activity_user_photo.class);
				intent.putExtra("type", 0);
				intent.putExtra("uid","");
				intent.putExtra("name","");
				startActivity(intent);
			}
		},20);
		//收到礼物
		imagegift = viewtool.addeditview(line_user, "收到礼物", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), Activity_User_Gift.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		},20);
		//送出礼物
		viewtool.addeditview(line_user, "送出礼物", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), Activity_User_Gift.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		},20);
		//我的喜欢
		viewtool.addeditview(line_user, "我的喜欢", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), Activity_User_MyLike.class);
				startActivity(intent);
			}
		},20);
		//喜欢我的
		imageLike = viewtool.addeditview(line_user, "喜欢我的", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), Activity_User_LikeMy.class);
				startActivity(intent);
			}
		},20);
		//消息中心
		imageXiaoXi = viewtool.addeditview(line_user, "消息中心", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMSCActivity(Activity_User_messageCenter.class);	
			}
		},20);
		//会员服务
		viewtool.addeditview(line_user, "会员服务", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMSCActivity(Activity_User_member.class);	
			}
		},20);
		//同币充值
		viewtool.addeditview(line_user, "同币充值", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMSCActivity(Activity_User_TongRecharge.class);	
			}
		},20);
		//系统设置
		viewtool.addeditview(line_user, "系统设置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMSCActivity(Activity_User_Settings.class);
			}
		},0);
		// 初始化imageloader
		config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5000, 30000))
				.writeDebugLogs().build();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_user_name)		//设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_user_name)	//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_user_name)		// 设置图片加载或解码过程中发生错误显示的图片						
				.cacheOnDisk(false)
				.cacheInMemory(false)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	protected void onResume() {
		super.onResume();
		tools=Tools.Initialize(myActivity);
		String head_image = tools.ReadSP("avatar", "");
		imageLoader.displayImage(head_image, imageview_user_yonghu_image, options);
		User_message();
	}
	
	/**
	 * 判断消息
	 */
	private void User_message(){
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		MSCUrlManager url = new MSCUrlManager("message", "getmessagenum.php");
		new Thread(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {
			@Override 
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				//{"code":"1","info":"SRD","data":{"gift":{"num":0},"like":{"num":0},"comment":{"num":0},"message":{"num":0}}}
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONObject datajson =jsonObject.optJSONObject("data");
					if(datajson.optJSONObject("like").optInt("num", 0)>0){
						imageLike.setVisibility(View.VISIBLE);
					}else{
						imageLike.setVisibility(View.INVISIBLE);
					}
					MSCJSONObject jsonmessage=datajson.optJSONObject("message");
					MSCJSONObject jsoncomment=datajson.optJSONObject("comment");
					if(jsonmessage.optInt("num",0)>0||jsoncomment.optInt("num", 0)>0){
						imageXiaoXi.setVisibility(View.VISIBLE);
					}else{
						imageXiaoXi.setVisibility(View.INVISIBLE);
					}
					if(datajson.optJSONObject("gift").optInt("num", 0)>0){
						imagegift.setVisibility(View.VISIBLE);
					}else{
						imagegift.setVisibility(View.INVISIBLE);
					}
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		case R.id.line_user_content://点击个人头像
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), Activity_User_Personalviewpage.class);
			intent.putExtra("idd", MSCTool.user.uid);
			intent.putExtra("itt", tools.ReadSP("avatar", ""));
			intent.putExtra("inn",MSCTool.user.username);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 显示头像 缓存辅助类
	 */
	private ImageLoader imageLoader;
	public DisplayImageOptions options;
	private ImageLoaderConfiguration config;
}
