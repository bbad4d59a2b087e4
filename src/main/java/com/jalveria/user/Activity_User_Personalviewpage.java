/*
 * Shows a user's profile as a two-page pager: an editable details page and a paged feed of that
 * user's posts. It also handles liking, reporting, gifting and changing the avatar. Launch extras
 * choose whose profile it is: idd is the user id, itt the avatar URL, inn the display name, and
 * type 2 marks another user's profile, which hides the edit buttons and shows the photo, like,
 * report and gift actions. initView wires the header, builds the rows and queues the profile
 * request followed by the first feed page; each reply fills the row texts plus tags holding the
 * ids that the save requests send back. The Basic and edit2_is flags, toggled by the two edit
 * buttons, gate every picker, and the shared ProgressDialog pd is shown before most requests and
 * dismissed in their callbacks.
 */
package com.jalveria.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshBase.OnRefreshListener;
import com.PullToRefresh.PullToRefreshListView;
import com.ixranor.address.City2_Activity;
import com.ixranor.mode.ButtonMode;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.UpBitmap;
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
import com.jalveria.Tools.DateTestUtil;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Tools;
import com.jalveria.activity.ActivityFragmentBase;
import com.jalveria.adapter.User_DongJingAdapter;
import com.jalveria.mode.Dong_Mode;
import com.jalveria.mode.Remessage_Mode;
import com.fenbetec.widget.BirthDateDialog;
import com.fenbetec.widget.MarryDateDialog;
import com.fenbetec.widget.MarryDateDialog.MarryListener;
import com.fenbetec.widget.MyMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/*
 * 个人中心个人详情
 */
public class Activity_User_Personalviewpage extends ActivityFragmentBase {


	// pager视图
	private View[] views;

	/**
	 * Feed entries keyed by their position across all loaded pages (0, 1, 2, ...). The adapter
	 * reads this same map object; a pull-down swaps in a new map, which reaches the adapter only
	 * when the reply arrives.
	 */
	private HashMap<Integer, Dong_Mode> dongjingHash;// 动静集合

	// -----------------------基本信息----------------------
	private LinearLayout line_user_personal_data;// 基本资料
	private LinearLayout line_user_personal_info;// 详细信息
	private TextView textview_user_personal_jiben;// 编辑基本资料
	private TextView textview_user_personal_xiangxi;// 编辑详细信息

	/**
	 * Gates the pickers of the basic-information rows. It is true only between tapping the basic
	 * edit button and tapping it again to save.
	 */
	private boolean Basic = false;
	/**
	 * The same gate for the detailed-information rows, toggled by the second edit button.
	 */
	private boolean edit2_is = false;
	// -----------------------更多详情--------------------
	private LinearLayout line_user_others;
	/**
	 * Action links shown only for another user's profile (type 2), inside line_user_others.
	 */
	private TextView textView_user_photos;
	private TextView textView_user_likes;
	private TextView textView_user_jvbao;
	private CircleImageView imageview_user_head;
	private TextView textview_home_name;// 昵称
	private TextView textview_home_message;//最新动静
	private ImageView imageview_user_head_vip;//VIP头像时显示

	
	/**
	 * Basic-information rows by position. Slots 1, 6 and 7 are never filled, because sex is held
	 * by the radio buttons and the two places by buttonModec and buttonModet, so those slots stay
	 * null.
	 */
	private TextView[] edittext1;
	/**
	 * Detailed-information rows; all nine slots are filled in initview_data.
	 */
	private TextView[] edittext2;

	private RadioGroup group;

	/**
	 * Read from the launch intent in heade_title. 2 means another user's profile; any other value,
	 * including the default 0, means the signed-in user's own.
	 */
	public int type;// 我 or 他 type==2他
	/**
	 * User id of the profile being shown. It is sent as uid for the profile and feed requests, as
	 * id for reports and gifts, and as likeuid for likes.
	 */
	public String idd;
	/**
	 * Avatar URL from the intent; shown in the header and copied into every feed entry.
	 */
	public String itt;
	/**
	 * Display name from the intent; used in the title, the name view and every feed entry.
	 */
	public String inn;

	private TitleBar titleBar;
	private ImageLoader imageLoader;

	/**
	 * Single progress dialog shared by several requests. updataDong reuses it when it is already
	 * set; the other request methods replace it with a new one.
	 */
	private ProgressDialog pd;
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private User_DongJingAdapter dongJingAdap;// 动静适配器
	/**
	 * Feed page number sent as page. It starts at 1, is reset to 1 on pull-down and is incremented
	 * on pull-up.
	 */
	private int dong = 1;
	/**
	 * Choices for the current picker, rebuilt on each row tap before getMode is called.
	 */
	private ArrayList<MyMode> myMode;// 弹出多选
	private ImageLoaderConfiguration config;

	private Tools tools;
	/**
	 * Request codes for the camera and the gallery; the crop step uses 3 and the city picker 100.
	 */
	private final int REQUEST_CODE_photo = 1;
	private final int REQUEST_CODE_aldum = 2;
	/**
	 * Path of the last saved cropped avatar JPEG, set by ImageCunChu and passed to loadPIC.
	 */
	private String fileName = null;
	/**
	 * Camera output path, set when the own avatar is tapped and read again in onActivityResult
	 * after the capture.
	 */
	private String imagePath;// 头像
	/**
	 * Avatar source choices: index 0 opens the camera and index 1 the gallery.
	 */
	private String[] listdialog = { "拍照上传", "本地相册" };
	/**
	 * Province and city views of the birthplace row, replaced by the ButtonMode that
	 * addTextviewaddress returns.
	 */
	private ButtonMode buttonModec = new ButtonMode();// 出生地
	private ButtonMode buttonModet = new ButtonMode();// 居住地
	/**
	 * Tells onActivityResult which row a city-picker result belongs to. The row that was tapped
	 * sets it just before starting the picker.
	 */
	private boolean type_address = false;// true 居住地, false 出生地
	/**
	 * Sex as last loaded from the server. When it already holds one of the two known values,
	 * updataEdit leaves sex out of the save request.
	 */
	private String sexa = "";
	public DisplayImageOptions options;
	/**
	 * Sets FOCUS_BEFORE_DESCENDANTS on the feed list both when an item is selected and when none
	 * is, so the list itself is offered focus before its item views.
	 */
	private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		}
	};
	/**
	 * Sex buttons taken from the row that Viewtools builds; updataUI checks them and updataEdit
	 * reads them.
	 */
	private RadioButton radioButton_edittata_boy;//男
	private RadioButton radioButton_edittata_girl;//女

	public Integer setContent() {
		return R.layout.activity_personalhomepage_tab;
	}

	public void initView() {

		// Order matters here. heade_title must read the intent before initview_data uses type and
		// idd, and both page views must be inflated before initview_data looks up rows inside
		// them.
		heade_title();

		// mPager and the pager helpers are inherited. Page 0 holds the profile rows and page 1 the
		// feed.
		mPager = (ViewPager) findViewById(R.id.viewpager_user_data);
		initPagerAdaper(mPager);
		views = new View[2];

		views[0] = LayoutInflater.from(this).inflate(
				R.layout.activity_personaldata, null);
		views[1] = LayoutInflater.from(this).inflate(
				R.layout.activity_user_dongjing_mian, null);

		initPagerMode(views);

		// Starts on the details page with its tab checked.
		left_right_hua(0);
		// Swiping to a page checks the matching tab, and checking a tab routes back through group
		// to left_right_hua.
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				left_right_hua(arg0);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// ---------------以下填充数据------------------
		// 基本信息
		initview_data();

		// Image loader setup: three download threads, a 2 MB frequency-limited memory cache, a
		// 5-second connect timeout, a 30-second read timeout and debug logging.
		config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.build();

		// Avatar display options: a placeholder icon while loading, for an empty URI and on
		// failure; no disk or memory caching; EXIF rotation honoured; RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_user_name)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_user_name)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_user_name)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheOnDisk(false)
				// 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(false)
				// 设置下载的图片是否缓存在内存中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The global loader is initialized only after initview_data has queued the profile and
		// feed requests, and before the header avatar is loaded.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();// 实例化imageLoader

		// The placeholder is set first, then itt is loaded into the circle view with the options
		// above.
		imageview_user_head.setImageResource(R.drawable.icon_user_name);
		imageLoader.displayImage(itt, imageview_user_head, options);

	}
	/**
	 * Sends a report about the shown user with the typed reason. Empty input only shows a toast
	 * and leaves the dialog open. Once a reply arrives, its message is shown whatever the code,
	 * and the report dialog is closed.
	 */
	private void getprivatepmpm(EditText edittext, final AlertDialog dialog) {
		if (myActivity.isEmpty(edittext)) {
			myActivity.toast("请输入内容");
			return;
		}
		
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();

		// The reporter is the signed-in user, the reported id is idd marked as a user id, and the
		// EditText itself is passed as the reason.
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("idtype", "uid"));
		list.add(new MSCPostUrlParam("id", idd));
		list.add(new MSCPostUrlParam("reason",edittext));
		MSCUrlManager url = new MSCUrlManager("message", "report.php");
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
		// Runs on a new thread rather than on mythread; onControl dismisses pd before the toast.
		new Thread(new MSCOpenUrlRunnable(url, list,MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				pd.dismiss();
				if (jsonObject.optInt("code") == 1) {
					toast(jsonObject.optString("message"));
				} else {
					toast(jsonObject.optString("message"));
				}
				dialog.cancel();
			}
		}).start();
	}
	// --------------------表头----------------------
	private void heade_title(){
		// Reads whose profile this is from the launch intent. Missing string extras come back
		// null, and a missing type becomes 0, which shows the own-profile layout.
		Intent intent = getIntent();
		idd = intent.getStringExtra("idd");
		itt = intent.getStringExtra("itt");
		inn = intent.getStringExtra("inn");
		type = intent.getIntExtra("type", 0);
		
		titleBar = new TitleBar(this);
		
		textView_user_photos = (TextView) findViewById(R.id.textView_user_photos);
		textView_user_likes = (TextView) findViewById(R.id.textView_user_likes);
		textView_user_jvbao = (TextView) findViewById(R.id.textView_user_jvbao);
		line_user_others = (LinearLayout) findViewById(R.id.line_user_others);
		//VIP头像时显示
		imageview_user_head_vip = (ImageView) findViewById(R.id.imageview_user_head_vip);
    
		// For another user the title carries their name and the photo, like and report links are
		// shown; the own profile hides them.
		if (type == 2) {
			titleBar.setTitle(inn+"的小窝");
			line_user_others.setVisibility(View.VISIBLE);
		} else {
			titleBar.setTitle("我的小窝");
			line_user_others.setVisibility(View.GONE);
		}
		
		titleBar.getLine_title_bar_back().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						backMyActivity();
					}
				});
		
		// Only for another user: the right title-bar icon opens the gift screen for idd with type
		// 1.
		if (type == 2) {
			titleBar.getLine_title_bar_grern().setImageResource(R.drawable.gift_ttuu);
			titleBar.getLine_title_bar_grern().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							Activity_User_Gift.class);
					intent.putExtra("id", idd);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			});
		}
			
		// loadPIC needs tools later to store the new avatar; onResume creates it again.
		tools = Tools.Initialize(myActivity);
		
		group = (RadioGroup) findViewById(R.id.radio_home);
		group.setOnCheckedChangeListener(new group());
		// -------------------------------------------------------------
		textView_user_photos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the shown user's photo list, passing type 2 together with the user id and
				// name.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
					Activity_user_photo.class);
				intent.putExtra("type", 2);
				intent.putExtra("uid",idd);
				intent.putExtra("name", inn);
				startActivity(intent);
			}
		});
		
		// Likes idd through like_1, which may ask for confirmation before calling likeagain.
		textView_user_likes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, String> mode=new HashMap<String, String>();
				mode.put("uid",idd);
				
				like_1(mode);
				
			}
		});
		
		// Opens a dialog that reuses a comment layout, retitled for a report. Send validates the
		// input and posts it through getprivatepmpm, which closes the dialog after the reply.
		textView_user_jvbao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				View dlgView = LinearLayout.inflate(
						Activity_User_Personalviewpage.this,
						R.layout.activity_chuangye_liuyan_info_dialog, null);

				final AlertDialog dialog = new AlertDialog.Builder(
						Activity_User_Personalviewpage.this).setView(dlgView)
						.show();

				TextView Send = (TextView) dlgView
						.findViewById(R.id.textview_chuanye_liuyan_dialog_send);
				
				TextView title=(TextView) dlgView.findViewById(R.id.textview_chuanye_liuyan_dialog_title);

				title.setText("举报");
				
				final EditText editText=(EditText) dlgView
						.findViewById(R.id.editText_chuanye_liuyan_dialog_content);
				editText.setHint("请输入您的理由！");
				Send.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getprivatepmpm(editText, dialog);
					}
				});
				
				
			}
		});
			
		// These header views are looked up here, before initView loads the avatar into
		// imageview_user_head.
		imageview_user_head = (CircleImageView) this
				.findViewById(R.id.imageview_user_head);
		textview_home_name = (TextView) this
				.findViewById(R.id.textview_home_name);
		textview_home_name.setText(inn);
		
		textview_home_message = (TextView) this
				.findViewById(R.id.textview_home_message);

		// Left empty until the feed reply fills it with the first entry's message.
		textview_home_message.setText("");
		
		
		
		// 修改头像（仅自己）
		imageview_user_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping another user's avatar does nothing. On the own profile the camera target
				// path is fixed first, then the source dialog opens.
				if(type==2){
					
				}else{
					imagePath = Environment.getExternalStorageDirectory()
							+ "/ImageCode/head.png";
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Activity_User_Personalviewpage.this);
					builder.setTitle("请选择")
							.setItems(listdialog,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												photosupload(imagePath);
												break;
											case 1:
												localalbum();
											default:
												break;
											}
										}
									});
					builder.show();
				}
			}
		});
		
	}
	
	/**
	 * Posts a like from the signed-in user to mode's uid. Code "1" shows the server message. Code
	 * "2" asks for confirmation using the server's message and, on continue, calls Go_On_like with
	 * the same map. Any other code shows the message.
	 */
	private void like_1(Map<String, String> mode) {
	
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));//登录用户ID
		list.add(new MSCPostUrlParam("likeuid",mode.get("uid")));//被喜欢的ID
		
		MSCUrlManager url = new MSCUrlManager("message", "like.php");
		
		new Thread(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid+mode.get("uid")) {
			

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				System.out.println("喜欢"+jsonObject);
				if(jsonObject.optString("code").equals("1")){
					toast(jsonObject.optString("message"));
				}else if(jsonObject.optString("code").equals("2")){// 确认后继续喜欢
					new AlertDialog.Builder(Activity_User_Personalviewpage.this)
							.setTitle("温馨提示")
							.setMessage(jsonObject.optString("message"))
							.setPositiveButton("继续",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Go_On_like(mode);
										}
									}).setNegativeButton("取消", null).show()
							.setCanceledOnTouchOutside(false);
				}else{
					toast(jsonObject.optString("message"));
				}
			
			}
		}).start();
	
	}
	
	/**
	 * Repeats the like through likeagain.php. Code "1" shows the server message; code "2" offers a
	 * dialog that opens Activity_User_TongRecharge; other codes show nothing.
	 */
	public void Go_On_like(Map<String, String> mode){
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));//登录用户ID
		list.add(new MSCPostUrlParam("likeuid",mode.get("uid")));//被喜欢的ID
		
		MSCUrlManager url = new MSCUrlManager("message", "likeagain.php");
		
		new Thread(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid+mode.get("uid")) {
			

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				System.out.println("消耗同币喜欢"+jsonObject);
				if(jsonObject.optString("code").equals("1")){
					toast(jsonObject.optString("message"));
				}else if(jsonObject.optString("code").equals("2")){//同币余额不足
					new AlertDialog.Builder(Activity_User_Personalviewpage.this)
							.setTitle("温馨提示")
							.setMessage("同币余额不足是否进行充值？")
							.setPositiveButton("充值",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 跳转 Activity_User_TongRecharge
											Intent intent=new Intent();
											intent.setClass(Activity_User_Personalviewpage.this, Activity_User_TongRecharge.class);
											startActivity(intent);
										}
									}).setNegativeButton("取消", null).show()
							.setCanceledOnTouchOutside(false);
				}
			
			}
		}).start();
	
	}

	// -----------------------基本信息--------------------
	private String addresscity1;// 出生地_省
	/**
	 * These four strings hold the birthplace and residence province and city. updataUI loads them,
	 * city-picker results replace them, and updataEdit sends them as they are.
	 */
	private String addresstown1;// 出生地_市
	
	private String addresscity2;//居住地_省
	private String addresstown2;//居住地_市
	/**
	 * Builds both row lists through Viewtools, then sets up the feed list, and ends by calling
	 * updataUI, which queues the profile request and the first feed page.
	 */
	private void initview_data() {

		line_user_personal_data = (LinearLayout) views[0]
				.findViewById(R.id.line_user_personal_data);
		line_user_personal_info = (LinearLayout) views[0]
				.findViewById(R.id.line_user_personal_info);
		textview_user_personal_jiben = (TextView) views[0]
				.findViewById(R.id.textview_user_personal_jiben);
		textview_user_personal_xiangxi = (TextView) views[0]
				.findViewById(R.id.textview_user_personal_xiangxi);

		edittext1 = new TextView[16];
		edittext2 = new TextView[9];

		// --------------------添加视图工具----------------------
		Viewtools viewtools = new Viewtools(this);

		// For another user both edit buttons are removed and viewtools.type is set true. Basic and
		// edit2_is can then never become true, so no picker opens.
		if (type == 2) {
			textview_user_personal_jiben.setVisibility(View.GONE);
			textview_user_personal_xiangxi.setVisibility(View.GONE);
			viewtools.type = true;
		} else {
			viewtools.type = false;
		}

		// The nickname row never opens a picker; in edit mode it only tells the user the name
		// cannot be changed.
		edittext1[0] = viewtools.addTextview(line_user_personal_data, "昵称:",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Basic) {
							toast("不可更改");
						}
					}
				}, "one");
		
		// This overload returns the sex row's two radio buttons instead of a text view, which is
		// why slot 1 stays empty.
		ButtonMode buttonMode = viewtools.addTextview(line_user_personal_data);
		radioButton_edittata_boy = buttonMode.boyButton;//男
		radioButton_edittata_girl = buttonMode.girlButton;//女

		// Heights run from 140 to 219 cm as i goes from 0 to 79. For example, i = 25 gives the
		// label "165  cm" and the id "165"; the id becomes the row's tag and is what updataEdit
		// sends.
		edittext1[2] = viewtools.addTextview(line_user_personal_data, "身高:",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							for (int i = 0; i < 80; i++) {
								myMode.add(new MyMode(140 + i + "  cm", (140 + i)
										+ ""));
							}
							getMode(myMode, edittext1[2], "身高");
						}
					}
				});
		// Weights run from 30 to 79 kg, with label and id built the same way as for height.
		edittext1[3] = viewtools.addTextview(line_user_personal_data, "体重:",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							for (int i = 0; i < 50; i++) {
								myMode.add(new MyMode(30 + i + " kg", (30 + i)
										+ ""));
							}
							getMode(myMode, edittext1[3], "体重");
						}
					}
				},"");
		// Birthday uses a date dialog instead of a list, and the result is written as text only,
		// with no tag.
		edittext1[4] = viewtools.addTextview(line_user_personal_data, "生日:",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Basic) {
							getDate();
						}
					}
				});
		// Blood types use the same string as label and id.
		edittext1[5] = viewtools.addTextview(line_user_personal_data, "血型:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("A 型", "A 型"));
							myMode.add(new MyMode("B 型", "B 型"));
							myMode.add(new MyMode("AB 型", "AB 型"));
							myMode.add(new MyMode("O 型", "O 型"));
							getMode(myMode, edittext1[5], "");
						}
					}
				},"");
		// Both place rows record which row asked, then open City2_Activity with request code 100.
		// onActivityResult applies the answer when the result code is 20.
		buttonModec = viewtools.addTextviewaddress(
				line_user_personal_data, "出生地:", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							type_address=false;
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),
									City2_Activity.class);
							startActivityForResult(intent, 100);
						}
					}
				},"");
		buttonModet = viewtools.addTextviewaddress(
				line_user_personal_data, "居住地:", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							type_address=true;
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),
									City2_Activity.class);
							startActivityForResult(intent, 100);
						}
					}
				},"");
		// Zodiac ids run from 1 to 12 in list order while the label is the animal; only the id,
		// held in the tag, is sent.
		edittext1[8] = viewtools.addTextview(line_user_personal_data, "生肖:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("鼠", "1"));
							myMode.add(new MyMode("牛", "2"));
							myMode.add(new MyMode("虎", "3"));
							myMode.add(new MyMode("兔", "4"));
							myMode.add(new MyMode("龙", "5"));
							myMode.add(new MyMode("蛇", "6"));
							myMode.add(new MyMode("马", "7"));
							myMode.add(new MyMode("羊", "8"));
							myMode.add(new MyMode("猴", "9"));
							myMode.add(new MyMode("鸡", "10"));
							myMode.add(new MyMode("狗", "11"));
							myMode.add(new MyMode("猪", "12"));
							getMode(myMode, edittext1[8], "");
						}
					}
				},"");
		// Housing uses the label itself as id, and updataEdit passes this row's TextView rather
		// than its tag.
		edittext1[9] = viewtools.addTextview(line_user_personal_data, "住房情况:",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("租房", "租房"));
							myMode.add(new MyMode("以购房", "以购房"));
							myMode.add(new MyMode("单位宿舍", "单位宿舍"));
							myMode.add(new MyMode("和家人同住", "和家人同住"));
							getMode(myMode, edittext1[9], "");
						}
					}
				},"");
		edittext1[10] = viewtools.addTextview(line_user_personal_data,
				"购车情况:", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("已购车", "已购车"));
							myMode.add(new MyMode("未购车", "未购车"));
							getMode(myMode, edittext1[10], "");
						}
					}
				},"");
		// The three children choices map to ids 1 to 3.
		edittext1[11] = viewtools.addTextview(line_user_personal_data,
				"有无子女:", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("无小孩", "1"));
							myMode.add(new MyMode("有小孩归自己", "2"));
							myMode.add(new MyMode("有小孩归对方", "3"));
							getMode(myMode, edittext1[11], "");
						}
					}
				},"");
		edittext1[12] = viewtools.addTextview(line_user_personal_data, "婚姻情况:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("单身", "1"));
							myMode.add(new MyMode("离异", "2"));
							myMode.add(new MyMode("丧偶", "3"));
							getMode(myMode, edittext1[12], "婚恋");
						}
					}
				});
		// The first three occupations use numeric ids and the rest use their own label as id.
		edittext1[13] = viewtools.addTextview(line_user_personal_data, "职业:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("企业管理", "1"));
							myMode.add(new MyMode("人力资源", "2"));
							myMode.add(new MyMode("财务/会计/投融资", "3"));
							myMode.add(new MyMode("市场/品牌/企划", "市场/品牌/企划"));
							myMode.add(new MyMode("公关/媒介/策划", "公关/媒介/策划"));
							myMode.add(new MyMode("销售/技术支持", "销售/技术支持"));
							myMode.add(new MyMode("商务/客服", "商务/客服"));
							myMode.add(new MyMode("教育/科研/培训", "教育/科研/培训"));
							myMode.add(new MyMode("法务/合规", "法务/合规"));
							myMode.add(new MyMode("行政/后勤", "行政/后勤"));
							myMode.add(new MyMode("技术/运维", "技术/运维"));
							myMode.add(new MyMode("影视/媒体创作", "影视/媒体创作"));
							myMode.add(new MyMode("创业/自由职业", "创业/自由职业"));
							myMode.add(new MyMode("在校学生", "在校学生"));
							myMode.add(new MyMode("影视/媒体创作", "影视/媒体创作"));
							myMode.add(new MyMode("其他", "其他"));
							getMode(myMode, edittext1[13], "");
						}
					}
				},"");
		// Monthly income brackets map to ids 1 through 8.
		edittext1[14] = viewtools.addTextview(line_user_personal_data,
				"月收收入:", new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("2000元以下", "1"));
							myMode.add(new MyMode("2000-4000元", "2"));
							myMode.add(new MyMode("4000-6000元", "3"));
							myMode.add(new MyMode("6000-10000", "4"));
							myMode.add(new MyMode("10000-15000元", "5"));
							myMode.add(new MyMode("15000-20000元", "6"));
							myMode.add(new MyMode("20000-50000元", "7"));
							myMode.add(new MyMode("50000元以上", "8"));
							getMode(myMode, edittext1[14], "");
						}
					}
				},"");
		// Education levels map to ids 1 through 5. The last argument of getMode passes a title to
		// the dialog; most rows pass an empty one.
		edittext1[15] = viewtools.addTextview(line_user_personal_data, "学历:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Basic) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("大专及以下", "1"));
							myMode.add(new MyMode("大专", "2"));
							myMode.add(new MyMode("本科", "3"));
							myMode.add(new MyMode("硕士", "4"));
							myMode.add(new MyMode("博士", "5"));
							getMode(myMode, edittext1[15], "学历");
						}
					}
				});

		// Detailed rows check edit2_is instead of Basic. Each maps its choices to numeric ids
		// starting at 1, and updataXXEdit sends every row's tag.
		edittext2[0] = viewtools.addTextview(line_user_personal_info, "工作时间:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("工作时间固定，不接受对方出差", "1"));
							myMode.add(new MyMode("工作时间固定，不介意对方出差", "2"));
							myMode.add(new MyMode("工作经常出差", "3"));
							myMode.add(new MyMode("工作偶尔出差", "4"));
							getMode(myMode, edittext2[0], "");
						}
					}
				});
		edittext2[1] = viewtools.addTextview(line_user_personal_info, "是否吸烟:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("不吸烟，且很反感吸烟", "1"));
							myMode.add(new MyMode("不吸烟，但也不反感", "2"));
							myMode.add(new MyMode("偶尔吸烟", "3"));
							myMode.add(new MyMode("经常吸烟", "4"));
							getMode(myMode, edittext2[1], "");
						}
					}
				});
		edittext2[2] = viewtools.addTextview(line_user_personal_info, "是否喝酒:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("不喝酒，且很反感喝酒", "1"));
							myMode.add(new MyMode("不喝酒，但也不反感", "2"));
							myMode.add(new MyMode("社交需要时才喝", "3"));
							myMode.add(new MyMode("经常喝酒", "4"));
							getMode(myMode, edittext2[2], "");
						}
					}
				});
		edittext2[3] = viewtools.addTextview(line_user_personal_info, "结婚意向:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("能接受闪婚", "1"));
							myMode.add(new MyMode("一年内", "2"));
							myMode.add(new MyMode("两年内", "3"));
							myMode.add(new MyMode("三年及以上", "4"));
							myMode.add(new MyMode("暂时不想结婚", "5"));
							getMode(myMode, edittext2[3], "");
						}
					}
				});
		edittext2[4] = viewtools.addTextview(line_user_personal_info, "造人计划:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("想要孩子", "1"));
							myMode.add(new MyMode("不想要孩子", "2"));
							myMode.add(new MyMode("视情况而定", "3"));
							getMode(myMode, edittext2[4], "");
						}
					}
				});
		edittext2[5] = viewtools.addTextview(line_user_personal_info, "住房要求:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("同住", "1"));
							myMode.add(new MyMode("和父母同住", "2"));
							getMode(myMode, edittext2[5], "");
						}
					}
				});
		edittext2[6] = viewtools.addTextview(line_user_personal_info, "家务分担:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("这是妻子的分内事", "1"));
							myMode.add(new MyMode("夫妻平均分配", "2"));
							myMode.add(new MyMode("谁有时间谁做", "3"));
							myMode.add(new MyMode("夫妻平均分配", "4"));
							myMode.add(new MyMode("夫妻各自承担自己擅长的家务", "5"));
							getMode(myMode, edittext2[6], "");
						}
					}
				});
		edittext2[7] = viewtools.addTextview(line_user_personal_info, "家庭理财:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("由夫妻共同计划", "1"));
							myMode.add(new MyMode("夫妻各自支配各自的收入", "2"));
							myMode.add(new MyMode("由妻子打理", "3"));
							myMode.add(new MyMode("由丈夫打理", "4"));
							getMode(myMode, edittext2[7], "");
						}
					}
				});
		edittext2[8] = viewtools.addTextview(line_user_personal_info, "厨艺要求:",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (edit2_is) {
							myMode = new ArrayList<MyMode>();
							myMode.add(new MyMode("会做饭，希望对方也会", "1"));
							myMode.add(new MyMode("会做饭，对另一半没要求", "2"));
							myMode.add(new MyMode("不太会，对另一半没要求", "3"));
							myMode.add(new MyMode("不太会，希望对方厨艺比我好", "4"));
							getMode(myMode, edittext2[8], "");
						}
					}
				});

		// Both edit buttons route to this activity's onClick, which toggles the gates and starts
		// the saves.
		textview_user_personal_jiben.setOnClickListener(Activity_User_Personalviewpage.this);
		textview_user_personal_xiangxi.setOnClickListener(Activity_User_Personalviewpage.this);

		// --------------------------------------------------------------------------
		// ---+++--- 动静 ----------------------------++++++++++---------
		pullToRefreshListView = (PullToRefreshListView) views[1]
				.findViewById(R.id.dongjing_list_user);

		// 加载过程
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					// Restarts from page 1 with a fresh map. The old entries stay on screen until
					// the reply hands the new map to the adapter; completion is signalled here
					// right after queueing and again in the callback.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新，从第一页重新加载
						dong = 1;
						dongjingHash = new HashMap<Integer, Dong_Mode>();
						updataDong();
						pullToRefreshListView.onPullDownRefreshComplete();
					}

					// Loads the next page. New keys follow the existing ones, so the list grows at
					// the end.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载下一页
						dong++;
						updataDong();
						pullToRefreshListView.onPullUpRefreshComplete();
					}
				});
		listView = pullToRefreshListView.getRefreshableView();

		// The adapter gets the empty map now, and again the same or a replaced map after each feed
		// reply.
		dongJingAdap = new User_DongJingAdapter(this);

		// 设置历史更新时间显示
		setLastUpdateTime();
		dongjingHash = new HashMap<Integer, Dong_Mode>();
		dongJingAdap.setDongjingHash(dongjingHash);

		listView.setSelector(android.R.color.transparent);
		listView.setDividerHeight(0);

		listView.setAdapter(dongJingAdap);

		listView.setOnItemSelectedListener(onItemSelectedListener);

		// Both pull directions are enabled; pull-up drives paging.
		pullToRefreshListView.setPullRefreshEnabled(true);
		// 上拉
		pullToRefreshListView.setPullLoadEnabled(true);
		// Starts the profile request, which then queues the first feed page.
		updataUI();
	}

	/**
	 * Requests page dong of idd's feed and appends each entry to dongjingHash. The avatar and name
	 * for every entry come from the intent values, not from the reply.
	 */
	private void updataDong() {// 获取请求
		// 动静接口
		// uid
		// page
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage("正在加载");
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		// The feed belongs to idd, the user being shown, not to the signed-in user.
		list.add(new MSCPostUrlParam("uid", idd));
		list.add(new MSCPostUrlParam("page", dong));
		MSCUrlManager url = new MSCUrlManager("account", "mydoing.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, idd) {

			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				System.out.println("动静信息" + jsonObject);
				// Code "1" means a list is present, and each item becomes a Dong_Mode carrying its
				// replies.
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONArray jsonArror = jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonArror.length(); i++) {
						MSCJSONObject json_child = jsonArror.optJSONObject(i);
						Dong_Mode dong_Mode = new Dong_Mode();
						dong_Mode.setToid(json_child.optString("toid"));
						dong_Mode.setDoid(json_child.optString("doid"));
						dong_Mode.setAvatar(itt);
						dong_Mode.setUsername(inn);
						dong_Mode.setMessage(json_child.optString("message"));
						// The first item of each page, later pages included, sets the header's
						// latest-message text.
						if (i == 0){
							textview_home_message.setText(json_child.optString("message"));
						}

						dong_Mode.setNum(json_child.optString("num")); //评论数量
						dong_Mode.setDateline(json_child.optString("dateline"));
						dong_Mode.setImg(json_child.optString("img"));
						ArrayList<Remessage_Mode> remessage_Messlist = new ArrayList<Remessage_Mode>();
						// Replies are copied only when the remessage array is non-empty; otherwise
						// the entry gets an empty list.
						if (json_child.optJSONArray("remessage").length() > 0) {
							MSCJSONArray remessage_mess_Array = json_child
									.optJSONArray("remessage");
							for (int j = 0; j < remessage_mess_Array.length(); j++) {
								MSCJSONObject child_user_mess = remessage_mess_Array
										.optJSONObject(j);
								Remessage_Mode remessage_Mode = new Remessage_Mode();
								remessage_Mode.setAvatar(child_user_mess
										.optString("avatar"));
								remessage_Mode.setMessage(child_user_mess
										.optString("message"));
								remessage_Mode.setUsername(child_user_mess
										.optString("username"));
								remessage_Mode.setId(child_user_mess
										.optString("id"));

								remessage_Messlist.add(remessage_Mode);
							}
						}
						dong_Mode.setRemessage_ModeList(remessage_Messlist);
						// Keys run on across pages, so a later page is appended after the earlier
						// ones; pull-down starts a new map.
						dongjingHash.put(dongjingHash.size(), dong_Mode);
					}
				} else {

					// A server message of two characters or fewer is replaced by a fallback toast.
					if (jsonObject.optString("message").length() > 2) {
						toast(jsonObject.optString("message"));
					} else {
						toast("暂无消息");
					}
				}
				// Hands the map over again so a pull-down's fresh map reaches the adapter, then
				// redraws. Both refresh indicators are closed whichever direction started the
				// load.
				dongJingAdap.setDongjingHash(dongjingHash);
				dongJingAdap.notifyDataSetChanged();
				// 通知PullToRefreshBase 数据加载完毕
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
				pd.dismiss();
			}
		});
	}

	/**
	 * Sets the pull header's last-updated label once, when the list is set up.
	 */
	private void setLastUpdateTime() {
		String text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	/**
	 * Fetches the shown user's profile by idd and fills every row's text and tag. After queueing,
	 * it waits 500 ms on the current thread and then calls updataDong, which reuses this same pd.
	 */
	private void updataUI() {
		// 用户信息接口
		// uid
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pd.setMessage("获取用户信息");
		pd.show();

		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", idd));
		MSCUrlManager url = new MSCUrlManager("account", "getuserlist.php");

		mythread.execute(new MSCOpenUrlRunnable(url, list, idd) {

			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					edittext1[0].setText(jsonObject.optString("username"));
					// On another user's profile only the matching sex button stays shown and
					// checked: the girl button becomes INVISIBLE and keeps its space, while the
					// boy button becomes GONE. Any other value leaves both buttons as built.
					if (type == 2) {// type==2他
						if (jsonObject.optString("sex").equals("男")) {
							radioButton_edittata_boy.setChecked(true);
							radioButton_edittata_girl.setVisibility(View.INVISIBLE);
							sexa = "男";
						} else if (jsonObject.optString("sex").equals("女")) {
							radioButton_edittata_boy.setVisibility(View.GONE);
							radioButton_edittata_girl.setChecked(true);
							sexa = "女";
						}
					} else {// 我
						// On the own profile an empty or unknown sex clears both buttons and sets
						// sexa to empty, which later lets updataEdit send the chosen sex.
						if (jsonObject.optString("sex").equals("男")) {
							sexa="男";
							radioButton_edittata_boy.setChecked(true);
						} else if (jsonObject.optString("sex").equals("女")) {
							radioButton_edittata_girl.setChecked(true);
							sexa="女";
						}else{
							sexa="";
							radioButton_edittata_boy.setChecked(false);
							radioButton_edittata_girl.setChecked(false);
						}
					}
					
					// Height and weight show a unit suffix in the text but keep the bare number as
					// the tag, matching the ids the pickers produce.
					edittext1[2].setText(jsonObject.optString("shengao")
							+ "cm");// 身高
					edittext1[2].setTag(jsonObject.optString("shengao")); // 修改 ID
					edittext1[3].setText(jsonObject.optString("weight")
							+ "kg");// 体重
					edittext1[3].setTag(jsonObject.optString("weight"));// 修改ID
					edittext1[4].setText(jsonObject.optString("shengri"));// 生日
					edittext1[4].setTag(jsonObject.optString("shengri"));// 修改ID
					edittext1[5].setText(jsonObject.optString("blood"));// 血型
					edittext1[5].setTag(jsonObject.optString("blood"));// 修改ID
					// Places are kept in fields rather than tags, because each address row is a
					// ButtonMode with two text views.
					addresscity1 = jsonObject.optString("birthprovince");
					addresstown1 = jsonObject.optString("birthcity");
					buttonModec.textView1.setText(addresscity1);
					buttonModec.textView2.setText(addresstown1);

					addresscity2 = jsonObject.optString("resideprovince");
					addresstown2 = jsonObject.optString("residecity");
					buttonModet.textView1.setText(addresscity2);
					buttonModet.textView2.setText(addresstown2);
					
					edittext1[8].setText(jsonObject.optString("zodiac"));// 生肖 1~12，分别对应鼠、牛、虎、兔、龙、蛇、马、羊、猴、鸡、狗、猪
					edittext1[8].setTag(jsonObject.optString("zodiac_sub"));// 修改ID
					edittext1[9].setText(jsonObject.optString("field_6"));// 住房情况
					edittext1[9].setTag(jsonObject.optString("field_6"));// 修改ID
					edittext1[10].setText(jsonObject.optString("car"));// 购车情况
					edittext1[10].setTag(jsonObject.optString("car"));// 修改ID
					edittext1[11].setText(jsonObject.optString("babe"));// 子女情况
																			// 1~3分别表示无小孩
																			// 有小孩归自己
																			// 有小孩归对方
					edittext1[11].setTag(jsonObject.optString("babe_sub"));// 修改ID
					edittext1[12].setText(jsonObject.optString("marry"));// 婚姻情况
					// Label and id come from two different keys: the text from "marry" and the tag
					// from "marry_sub". Only the tag is sent by updataEdit. The same split applies
					// to zodiac, babe, yue_money, xueli and every edittext2 row.
					edittext1[12].setTag(jsonObject.optString("marry_sub"));// 修改ID
					edittext1[13].setText(jsonObject.optString("subtitle"));// 职业
					edittext1[13].setTag(jsonObject.optString("subtitle"));// 修改ID
					edittext1[14].setText(jsonObject.optString("yue_money"));// 月收收入
																				// 1~8

					edittext1[14].setTag(jsonObject
							.optString("yue_money_sub"));// 修改ID
					edittext1[15].setText(jsonObject.optString("xueli"));// 学历
					edittext1[15].setTag(jsonObject.optString("xueli_sub"));// 修改ID

					// The VIP badge is shown when is_vip is "1" and hidden otherwise, on both
					// kinds of profile.
					if (type == 2) {// type==2他
						if (jsonObject.optString("is_vip").equals("1")) {
							imageview_user_head_vip.setVisibility(View.VISIBLE);
						}else{
							imageview_user_head_vip.setVisibility(View.GONE);
						}
					}else{
						if (jsonObject.optString("is_vip").equals("1")) {
							imageview_user_head_vip.setVisibility(View.VISIBLE);
						}else{
							imageview_user_head_vip.setVisibility(View.GONE);
						}
					
					}
					edittext2[0].setText(jsonObject.optString("worktime"));// 1~4
					edittext2[0].setTag(jsonObject.optString("worktime_sub"));// 修改ID
					edittext2[1].setText(jsonObject.optString("smoking"));// 1~4
					edittext2[1].setTag(jsonObject.optString("smoking_sub"));// 修改ID
					edittext2[2].setText(jsonObject.optString("hejiu"));// 1~4
					edittext2[2].setTag(jsonObject.optString("hejiu_sub"));// 修改ID
					edittext2[3].setText(jsonObject.optString("marriage"));// 1~5
					edittext2[3].setTag(jsonObject.optString("marriage_sub"));// 修改ID
					edittext2[4].setText(jsonObject.optString("haizi"));// 1~3
					edittext2[4].setTag(jsonObject.optString("haizi_sub"));// 修改ID
					edittext2[5].setText(jsonObject.optString("tongzhu"));// 1~2
					edittext2[5].setTag(jsonObject.optString("tongzhu_sub"));// 修改ID
					edittext2[6].setText(jsonObject.optString("jiawu"));// 1~5
					edittext2[6].setTag(jsonObject.optString("jiawu_sub"));// 修改ID
					edittext2[7].setText(jsonObject.optString("shouru"));// 1~4
					edittext2[7].setTag(jsonObject.optString("shouru_sub"));// 修改ID
					edittext2[8].setText(jsonObject.optString("zuofan"));// 1~4
					edittext2[8].setTag(jsonObject.optString("zuofan_sub"));// 修改ID
					

				} else {
					// Any code other than "1" leaves the rows as built and shows a toast.
					toast("没有信息");
				}
				pd.dismiss();
			}
		});



		// Blocks the calling thread for 500 ms between queueing the profile request and queueing
		// the feed request.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		updataDong();
	}
	
	/**
	 * Each edit button switches between edit and save by its own label. From the edit label it
	 * opens its gate; from any other label it restores the edit label, starts the save request and
	 * then closes the gate. The back case calls the inherited KeyBack.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_user_personal_jiben:
			if (textview_user_personal_jiben.getText().equals("编辑")) {
				textview_user_personal_jiben.setText("保存");
				Basic = true;
			} else {
				textview_user_personal_jiben.setText("编辑");
				updataEdit();
				Basic = false;
			}

			break;
		case R.id.textview_user_personal_xiangxi:
			if (textview_user_personal_xiangxi.getText().equals("编辑")) {
				textview_user_personal_xiangxi.setText("保存");
				edit2_is = true;
			} else {
				textview_user_personal_xiangxi.setText("编辑");
				updataXXEdit();
				edit2_is = false;
			}
			break;
		case R.id.line_title_bar_back:
			KeyBack();
			break;

		}
	}

	// -------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		// Tools is created again from myActivity on every resume, before the base class runs.
		tools = Tools.Initialize(myActivity);
		super.onResume();
	}

	// ---------------------更换pager----------------------

	private void left_right_hua(int hua) {
		// Checks the tab for the page index and moves the pager there; an index other than 0 or 1
		// only moves the pager.
		switch (hua) {
		case 0:
			RadioButton radioButton0 = (RadioButton) this
					.findViewById(R.id.radio_home_button0);
			radioButton0.setChecked(true);
			break;
		case 1:
			RadioButton radioButton1 = (RadioButton) this
					.findViewById(R.id.radio_home_button1);
			radioButton1.setChecked(true);
			break;
		}
		getViewPager().setCurrentItem(hua);
	}

	// ---------------------弹出菜单----------------------
	public void getMode(ArrayList<MyMode> myMode, final TextView textview,
			String str) {
		// 获得分辨率信息
		DisplayMetrics dm = new DisplayMetrics();
		// Opens MarryDateDialog at the bottom of the screen, sized from the display, with the
		// given choices and title. A choice writes its label to the row text and its id to the row
		// tag, which the save methods read.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		MarryDateDialog birthDiolog = new MarryDateDialog(this, myMode, width,
				height, new MarryListener() {

					@Override
					public void refreshPriorityUI(MyMode myMode) {
						textview.setText(myMode.name);
						textview.setTag(myMode.id);
					}
				}, str);
		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		birthDiolog.setCancelable(true);
		birthDiolog.show();
	}

	// -------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------
	/**
	 * 弹出日期时间选择器
	 */
	public void getDate() {
		// 获得分辨率信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The row's current text seeds the dialog. Text shorter than 8 characters, such as an
		// empty row, falls back to 1991-1-1; "1990-5-20" gives year 1990, month 5, day 20.
		String curDate = edittext1[4].getText().toString();
		if (curDate.length() < 8) {
			curDate = "1991-1-1";
		}
		int date[] = getYMDArray(curDate, "-");
		BirthDateDialog birthDiolog = new BirthDateDialog(this,
				new BirthDateDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI(String year, String month,
							String day) {
						// The chosen date goes into the text only; updataEdit passes this TextView
						// as birthday.
						edittext1[4].setText(year + "-" + month + "-" + day);
					}
				}, date[0], date[1], date[2], width, height, "出生日期");
		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		birthDiolog.setCancelable(true);
		birthDiolog.show();
	}

	/**
	 * Splits datetime by the regex splite and parses each part as an int into a three-slot array:
	 * "1991-1-1" with "-" gives {1991, 1, 1}. Null or empty input returns {0, 0, 0}. Fewer than
	 * three parts leave trailing zeros, more than three throw ArrayIndexOutOfBoundsException, and
	 * a non-numeric part throws NumberFormatException.
	 */
	public static int[] getYMDArray(String datetime, String splite) {
		int date[] = new int[3];
		if (datetime != null && datetime.length() > 0) {
			String[] dates = datetime.split(splite);
			int position = 0;
			for (String temp : dates) {
				date[position] = Integer.valueOf(temp);
				position++;
			}
			return date;
		}
		return date;
	}

	/*
	 * 修改基本资料
	 */
	private void updataEdit() {
		// Saves the basic rows for the signed-in user. Picker rows send their tags; the birthday,
		// blood, housing, car and occupation rows pass the TextView itself; the places send the
		// stored strings.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));// 用户ID
		list.add(new MSCPostUrlParam("shengao", edittext1[2].getTag() + ""));//身高
		list.add(new MSCPostUrlParam("weight", edittext1[3].getTag() + ""));//体重
		list.add(new MSCPostUrlParam("birthday", edittext1[4]));//生日
		list.add(new MSCPostUrlParam("blood", edittext1[5]));//血型
		list.add(new MSCPostUrlParam("birthprovince", addresscity1));
		list.add(new MSCPostUrlParam("birthcity", addresstown1));
		list.add(new MSCPostUrlParam("resideprovince", addresscity2));
		list.add(new MSCPostUrlParam("residecity", addresstown2));

		list.add(new MSCPostUrlParam("zodiac", edittext1[8].getTag() + ""));//生肖
		list.add(new MSCPostUrlParam("field_6", edittext1[9]));//住房情况
		list.add(new MSCPostUrlParam("car", edittext1[10]));//购车情况
		list.add(new MSCPostUrlParam("babe", edittext1[11].getTag() + ""));//子女情况
		list.add(new MSCPostUrlParam("marry", edittext1[12].getTag() + ""));//婚姻情况
		list.add(new MSCPostUrlParam("subtitle", edittext1[13]));//职业
		list.add(new MSCPostUrlParam("yue_money", edittext1[14].getTag() + ""));//月收入
		list.add(new MSCPostUrlParam("xueli", edittext1[15].getTag() + ""));//学历
		
		// 性别未设置时才提交
		if(sexa.equals("男") || sexa.equals("女")){
			
		}else{
			// Reached only when the loaded sex was neither known value. A checked boy button sends
			// "1", a checked girl button sends "2", and with neither checked no sex field is sent.
			if (radioButton_edittata_boy.isChecked()) {
				list.add(new MSCPostUrlParam("sex", "1"));
			} else if (radioButton_edittata_girl.isChecked()) {
				list.add(new MSCPostUrlParam("sex", "2"));
			}
		}

		MSCUrlManager url = new MSCUrlManager("account", "updateuserinfo.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list,MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				// Success shows a fixed toast; any other code shows the server message.
				if (jsonObject.optString("code").equals("1")) {
					toast("编辑成功");
				} else {
					toast(jsonObject.optString("message"));
				}
				pd.dismiss();
			}
		});
	}

	/*
	 * 修改详细资料
	 */
	private void updataXXEdit() {
		// Saves the tags of the nine detailed rows to the same endpoint as updataEdit, adding type
		// "2" and no basic fields.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();

		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));// 用户ID
		list.add(new MSCPostUrlParam("worktime", edittext2[0].getTag() + ""));
		list.add(new MSCPostUrlParam("smoking", edittext2[1].getTag() + ""));
		list.add(new MSCPostUrlParam("hejiu", edittext2[2].getTag() + ""));
		list.add(new MSCPostUrlParam("marriage", edittext2[3].getTag() + ""));
		list.add(new MSCPostUrlParam("haizi", edittext2[4].getTag() + ""));
		list.add(new MSCPostUrlParam("tongzhu", edittext2[5].getTag() + ""));
		list.add(new MSCPostUrlParam("jiawu", edittext2[6].getTag() + ""));
		list.add(new MSCPostUrlParam("shouru", edittext2[7].getTag() + ""));
		list.add(new MSCPostUrlParam("zuofan", edittext2[8].getTag() + ""));
		list.add(new MSCPostUrlParam("type", "2"));

		MSCUrlManager url = new MSCUrlManager("account", "updateuserinfo.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					toast("编辑成功");
				} else {
					toast(jsonObject.optString("message"));
				}
				pd.dismiss();
			}
		});
	}

	
	// 头像照片

	// 拍照上传
	public void photosupload(String photoPath) {
		// Asks a camera app to write the full-size photo to photoPath. The parent folder is
		// created first so the file can be written there, and the result returns with request code
		// 1.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2); // 调用前置摄像头
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false); // 全屏
		intent.putExtra("showActionIcons", false);
		File file = new File(photoPath);
		file.getParentFile().mkdirs();
		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_photo);
	}

	// 选择本地相册
	public void localalbum() {
		// Opens an image picker for openable content; the chosen image's URI returns with request
		// code 2.
		Intent getImage = new Intent();
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/*");
		getImage.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(getImage, REQUEST_CODE_aldum);
	}

	// 设置剪切界面的宽高、宽高比
	public void startPhotoZoom(Uri uri) {
		// Sends the image to the crop action for a square 150 by 150 result. return-data asks for
		// the bitmap in the result extras under "data", which is read back for request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	// 定义activity回传值处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the camera branch sits behind RESULT_OK and the storage check. The gallery and crop
		// branches below check only that data is non-null, and the city branch keys on result code
		// 20.
		if (resultCode == RESULT_OK) {
			Uri originalUri = null;
			String state = Environment.getExternalStorageState();
			// When external storage is not mounted, this returns before any branch below runs.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile", "SD card is not avaiable/writeable right now.");
				return;
			}

			// The camera wrote the full image to the path held in imagePath (see EXTRA_OUTPUT in
			// photosupload). That path is reread here instead of reading the result intent.
			if (requestCode == REQUEST_CODE_photo) {
				// 拍照得到的图片进行裁剪
				File temp = new File(imagePath);
				originalUri = Uri.fromFile(temp);
				startPhotoZoom(originalUri);
			}
		}

		// Gallery result: its URI goes straight to the crop step.
		if (requestCode == REQUEST_CODE_aldum) {
			if (data != null) {
				Uri originalUri = data.getData();
				startPhotoZoom(originalUri);
			}
		} else if (requestCode == 3) {
			// Crop result: the bitmap from the extras is saved and uploaded by ImageCunChu.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data"); // 取得bitmap对象
					ImageCunChu(photo);
				}
			}
		}
		// City picker result. The address arrives as province and city joined by "_", so "A_B"
		// gives province A and city B; a value with no underscore throws when strs[1] is read.
		if(resultCode == 20){
			if(data!=null){
				Bundle extras = data.getExtras();
				
				
				if(type_address){
					String[] strs = extras.getString("address").split("_");
					addresscity2 = strs[0];
					addresstown2 = strs[1];					
					buttonModet.textView1.setText(addresscity2);
					buttonModet.textView2.setText(addresstown2);
					
				}else{
					String[] strs = extras.getString("address").split("_");
					addresscity1 = strs[0];
					addresstown1 = strs[1];
					buttonModec.textView1.setText(addresscity1);
					buttonModec.textView2.setText(addresstown1);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 照片上传
	private void ImageCunChu(Bitmap camorabitmap) {
		// Writes the cropped bitmap as a quality-100 JPEG into ImageCode on external storage,
		// shows it in the header, then uploads the saved file.
		if (camorabitmap != null) {
			FileOutputStream finleOutput = null;
			try {

				// The name follows the yyyyMMdd_hhmmss pattern with a .jpg suffix, taken from a
				// China-locale calendar.
				String name = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				File file = new File(
						Environment.getExternalStorageDirectory() + "/ImageCode");
				file.mkdirs();

				fileName = Environment.getExternalStorageDirectory()
						+ "/ImageCode/" + name;
				finleOutput = new FileOutputStream(fileName);

				camorabitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						finleOutput);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A failed open skips the preview and the upload; the finally block still runs
				// before the return.
				toast("头像保存失败");
				return;
			} finally {
				if (finleOutput != null) {
					try {
						finleOutput.flush();
						finleOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Clears any background so the new bitmap shows alone, then uploads the file saved
			// above.
			imageview_user_head.setBackgroundResource(0);
			imageview_user_head.setImageBitmap(camorabitmap);
			loadPIC(fileName);
		} else {
			// A null bitmap from the crop result only shows a toast.
			toast("camorabitmap空");
		}
	}

	/**
	 * Uploads the file at pathHead as the avatar part for the signed-in user. On code "1" the
	 * returned avatar URL goes into MSCTool.user.head_image and into tools.EditSP under the key
	 * avatar; the server message is shown either way.
	 */
	private void loadPIC(String pathHead) {
		List<File> getimgfilelist = new ArrayList<File>();// 获取图片

		getimgfilelist.add(new File(pathHead));// 头像
		// 使用UP 上传图片
		List<MSCPostUrlParam> listwen = new ArrayList<MSCPostUrlParam>();
		listwen.add(new MSCPostUrlParam("uid", MSCTool.user.uid));// 用户ID

		MSCUrlManager url = new MSCUrlManager("account", "upload.php");
		mythread.execute(new UpBitmap(url, listwen, getimgfilelist, "avatar",
				MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					String head = jsonObject.optString("avatar");
					MSCTool.user.head_image = head;
					tools.EditSP("avatar", head);
				}
				toast(jsonObject.optString("message"));
			}
		});

	}

	/**
	 * Tab listener: each tab button maps to its page index through left_right_hua.
	 */
	public class group implements OnCheckedChangeListener {

		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			switch (checkedId) {
			case R.id.radio_home_button0:
				left_right_hua(0);
				break;
			case R.id.radio_home_button1:
				left_right_hua(1);
				break;
			}
		}

	}
}
