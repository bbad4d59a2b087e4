/*
 * Shows one music item's detail page: a list header with the uploader, title, description, avatar,
 * a play/pause button and a seek bar, and under it a pull-to-refresh list of comments. initView
 * builds the header, the adapter and the share setup, then updataUI fetches the detail and one
 * page of comments on a new thread, fills the header, stores file_url and appends rows to
 * list_shuju, which the adapter reads directly. The play button prepares the MediaPlayer from
 * file_url on its first successful tap and starts a timer that copies the play position into the
 * seek bar; later taps toggle pause. A posted comment is put at the top of the list before the
 * request is sent, and the lifecycle methods pause, resume and release the player.
 */
package com.jalveria.wutuob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshListView;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.jalveria.R;
import com.jalveria.Tools.CircleImageView;
import com.jalveria.Tools.DateTestUtil;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Utile;
import com.jalveria.activity.ActivityBase;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class YinYueActivity_info_XiangQing extends ActivityBase implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private OneListAdapter oneAdapter;
	private Button button_four_info_text;
	private TableLayout teble_four_info_text;
	private EditText edittext_four_info_text;
	private TextView four_head_pinglun;
	private ImageView four_head_zanting;
	TextView four_head_fenxiang;
	TextView four_head_name;
	TextView four_head_title;
	TextView four_head_context;
	CircleImageView four_head_img;
	SeekBar four_head_seek;
	String id;
	String file_url;
	
	private UMSocialService mController;
	private ArrayList<Map<String,String>> list_shuju;//总列表数据
	private DisplayImageOptions options;
	private ImageLoaderConfiguration config; // ImageLoader的配置文件
	private ImageLoader imageLoader;
	
	
	int page=1;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private boolean ifplay=false;
	private MediaPlayer player=null;
	private boolean iffirst=false;
	private boolean isChanging = false;
	private boolean table_is=true;

	@Override
	public Integer setContent() {
		// The screen stays on while this window is shown, so it does not turn off during playback.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return R.layout.four_yinyue_info_xingqing;
	}

	@Override
	public void initView() {
		// The player is created once here and released only in onDestroy. mTimer exists from the
		// start so onDestroy can cancel it even if nothing was played.
		player=new MediaPlayer();
		mTimer = new Timer();
		// The item id is sent with every request here and ends every share link.
		id=getIntent().getStringExtra("id");
		titleBar=new TitleBar(myActivity);
		titleBar.setTitle("音乐详情");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_yinyue_info_xingqing);
		pullToRefreshListView.setOnRefreshListener(this);
		setLastUpdateTime();
		listView = pullToRefreshListView.getRefreshableView();
		// The header is added before setAdapter is called, which older Android versions require.
		listView.addHeaderView(addHeaderView());//添加头布局
		// Created before the adapter is attached, because getCount reads this field straight away.
		list_shuju = new ArrayList<Map<String, String>>();
		setLastUpdateTime();
		oneAdapter = new OneListAdapter(); 
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		
		button_four_info_text=(Button)findViewById(R.id.button_four_info_text);
		teble_four_info_text=(TableLayout)findViewById(R.id.teble_four_info_text);
		edittext_four_info_text=(EditText)findViewById(R.id.edittext_four_info_text);
		button_four_info_text.setOnClickListener(this);
		
		
		mController=UMServiceFactory.getUMSocialService("com.umeng.share");
		// Every share target gets the same link, which ends in this item's id.
		mController.setShareContent("同心园http://www.site.example/space.php?do=musiclist&tid="+id);
		Bitmap bmp=BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_tong);
		if (bmp!=null) {
			mController.setShareImage(new UMImage(this, bmp));
		}
		
		
		// RenRen and Douban are taken off the share panel.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		
		String appID = Utile.WXappID;
		String appSecret = Utile.WXappSecret;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler
				.setTargetUrl("http://www.site.example/space.php?do=musiclist&tid=" + id);
		wxCircleHandler.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("同心园http://www.site.example/space.php?do=musiclist&tid=" + id);
		weixinContent.setTitle("同心园");
		weixinContent.setTargetUrl("http://www.site.example/space.php?do=musiclist&tid=" + id);
		if (bmp!=null) {
			weixinContent.setShareImage(new UMImage(this, bmp));
		}
		mController.setShareMedia(weixinContent);
		
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				Utile.QzoneappID, Utile.QzoneSecret);
		// 设置分享的跳转的目标地址
		qZoneSsoHandler.setTargetUrl("http://www.site.example/space.php?do=musiclist&tid=" + id);
		
		qZoneSsoHandler.addToSocialSDK();
		// QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("同心园http://www.site.example/space.php?do=musiclist&tid=" + id);
		
		if (bmp!=null) {
			qqShareContent.setShareImage(new UMImage(this, bmp));
		}
		qqShareContent.setTargetUrl("http://www.site.example/space.php?do=musiclist&tid=" + id);
		mController.setShareMedia(qqShareContent);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// Loads the detail and page 1 of comments; the page field already starts at 1.
		updataUI(true,1);
		pullToRefreshListView.setPullRefreshEnabled(true);// 是否可以下拉
		pullToRefreshListView.setPullLoadEnabled(true);// 是否可以上拉
		// ImageLoader配置
		// 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
		config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();

		// 配置DisplayImageOptions，设置缓存策略
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// 初始化ImageLoader
		ImageLoader.getInstance().init(config);
		// The shared singleton, set up just above with three loading threads, a 2 MB memory cache
		// and 5 s connect and 30 s read timeouts; the header avatar and every comment row load
		// through it.
		imageLoader = ImageLoader.getInstance();
	}
	/**
	 * 分享
	 */
	private void shareUI(){
		// Opens the share panel with the content and platforms set up in initView.
		mController.openShare(this, false);
	}
	
	/**
	 * 添加头布局
	 */
	private View addHeaderView(){
		// The header views are kept in fields because updataUI's reply handler and the player code
		// write to them later.
		View child = LayoutInflater.from(myActivity).inflate(R.layout.four_head_info_xingqing, null);
		four_head_fenxiang=(TextView)child.findViewById(R.id.four_head_fenxiang);
		four_head_name=(TextView)child.findViewById(R.id.four_head_name);
		four_head_title=(TextView)child.findViewById(R.id.four_head_title);
		four_head_context=(TextView)child.findViewById(R.id.four_head_context);
		four_head_img=(CircleImageView)child.findViewById(R.id.four_head_img);
		four_head_seek=(SeekBar)child.findViewById(R.id.four_head_seek);
		four_head_seek.setOnSeekBarChangeListener(new MySeekbar());
		four_head_zanting=(ImageView)child.findViewById(R.id.four_head_zanting);
		four_head_pinglun=(TextView)child.findViewById(R.id.four_head_pinglun);
		four_head_zanting.setOnClickListener(this);
		four_head_fenxiang.setOnClickListener(this);
		four_head_zanting.setImageResource(R.drawable.icon_play);
		four_head_pinglun.setOnClickListener(this);
		
		return child;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.four_head_fenxiang://分享
			shareUI();
			break;
		case R.id.four_head_pinglun://评论框
			// table_is is true while the comment box is hidden; each tap flips both the box and
			// the flag.
			if (table_is) {
				teble_four_info_text.setVisibility(View.VISIBLE);
				table_is=false;
			}else {
				teble_four_info_text.setVisibility(View.GONE);
				table_is=true;
			}
			break;
		case R.id.four_head_zanting://点击暂停按钮
			//点击暂停按钮板后执行下面的操作
			// Until the detail's reply gives the track's address there is nothing to play. A track
			// that fails to load is not started, and the next tap tries it again.
			if(player!=null&&!ifplay&&file_url!=null){
				if(!iffirst){
					player.reset();
					try {
						player.setDataSource(file_url);
						player.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						return;
					} catch (IllegalStateException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					// The seek bar's range is the track length in milliseconds, so its progress
					// uses the same unit as getCurrentPosition and seekTo.
					four_head_seek.setMax(player.getDuration());
					// Replaces the timer made in initView, so onDestroy cancels the one that is
					// actually running.
					mTimer=new Timer();
					mTimerTask=new TimerTask(){
						@Override
						public void run() {
							// While the user drags the thumb, the timer leaves the bar alone so it
							// does not jump back under the finger.
							if (isChanging) {
								return;
							}
							four_head_seek.setProgress(player.getCurrentPosition());
						}
						
					};
					// Runs at once and then every 10 ms for as long as the page lives, pausing
					// included.
					mTimer.schedule(mTimerTask, 0,10);
					// Set only after prepare succeeded, so a failed load leaves iffirst false and
					// the next tap prepares again.
					iffirst=true;
				}
				
				// After a pause, later taps skip preparing and resume from the paused position.
				player.start();
				ifplay=true;
				four_head_zanting.setImageResource(R.drawable.icon_pause);
				toast("播放");
				return;
			}
			// Reached when the track is playing, or when there is no address yet, in which case
			// nothing happens.
			if(ifplay){
				toast("暂停");
				player.pause();
				ifplay=false;
				four_head_zanting.setImageResource(R.drawable.icon_play);
				return;
			}
			break;
		case R.id.button_four_info_text://评论
			if (isEmpty(edittext_four_info_text)) {
				toast("评论不可为空");
			}else {
				// The local row uses the same five keys as rows from the server so the adapter can
				// show it; avatar becomes an empty string when there is no head image, because
				// getView calls equals on it.
				Map<String, String>map=new HashMap<String, String>();
				map.put("uid", MSCTool.user.uid);
				map.put("content", edittext_four_info_text.getText().toString());
				map.put("create_time", DateTestUtil.FormatTimea());
				map.put("avatar", MSCTool.user.head_image == null ? "" : MSCTool.user.head_image);
				map.put("username", MSCTool.user.username);
				// The new comment goes first and the old rows follow; with 3 rows shown, the new
				// list has 4 and the new comment sits at position 0.
				ArrayList<Map<String,String>>maplist=new ArrayList<Map<String,String>>();
				maplist.add(map);
				for (int i = 0; i < list_shuju.size(); i++) {
					maplist.add(list_shuju.get(i));
				}
				list_shuju=new ArrayList<Map<String, String>>();
				list_shuju.addAll(maplist);
				// The adapter reads the list_shuju field, so after this notify it shows the
				// replaced list.
				oneAdapter.notifyDataSetChanged();
				
				List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
				list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
				list.add(new MSCPostUrlParam("id", id));
				list.add(new MSCPostUrlParam("message", edittext_four_info_text));
				//请求网络，上传评论
				MSCUrlManager url = new MSCUrlManager("utopian","setmusic.php");
				// The reply only shows the server's message as a toast; the local row stays
				// whatever the code says.
				mythread.execute(new TXYOpenUrlRunnable(url,list,MSCTool.user.uid+id) {

					@Override
					public void onControl(MSCJSONObject jsonObject) throws JSONException {
						if(jsonObject.optString("code").equalsIgnoreCase("1")){
							toast(jsonObject.optString("message"));
						}else{
							toast(jsonObject.optString("message"));
						}
						oneAdapter.notifyDataSetChanged();
					}
				});
				
				// Hides the keyboard, then closes the comment box and resets its flag so the next
				// tap opens it.
				View vview = this.getWindow().peekDecorView();
				if (vview != null) {
					InputMethodManager inputmanger = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(vview.getWindowToken(),
							0);
				}
				teble_four_info_text.setVisibility(View.GONE);
				table_is=true;
			}
			break;
		case R.id.line_title_bar_back:
			// On back, the keyboard is hidden and the comment box closed only when the window
			// already has a decor view.
			View vview = this.getWindow().peekDecorView();
			if (vview != null) {
				InputMethodManager inputmanger = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(vview.getWindowToken(),
						0);
				teble_four_info_text.setVisibility(View.GONE);
				table_is=true;
			}
			KeyBack();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 设置跟新UI数据
	 */
	private void updataUI(boolean bool, int page){
		// A true bool starts from an empty list (refresh); false keeps the present rows so the new
		// page is added after them.
		if (bool) {
			list_shuju=new ArrayList<Map<String, String>>();
			// The list is told at once, so it does not lay out or touch rows it no longer has.
			oneAdapter.notifyDataSetChanged();
		}
		// The server gets the page number, the item id and the current user's uid.
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();//请求参数列表
		list.add(new MSCPostUrlParam("page",page));
		list.add(new MSCPostUrlParam("id",id));
		list.add(new MSCPostUrlParam("uid",MSCTool.user.uid));
		MSCUrlManager url = new MSCUrlManager("utopian","getmusiinfo.php");//设置网络请求类
		// Rows from each reply are appended to list_shuju, which is read by the adapter.
		new Thread(new TXYOpenUrlRunnable(url,list,MSCTool.user.uid+id) {
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				// Only code "1" changes the header or the list; any other reply leaves them as
				// they were.
				if (jsonObject.optString("code").equals("1")) {
					four_head_name.setText(jsonObject.optString("uid"));
					four_head_title.setText(jsonObject.optString("title"));
					four_head_context.setText(jsonObject.optString("jianjie"));
					// Storing the track address is what lets the play button work.
					file_url=jsonObject.optString("uplode_file");
					// An empty avatar skips the image load and leaves the header picture as it
					// was.
					if (!jsonObject.optString("avatar").equals("")) {
						imageLoader.displayImage(jsonObject.optString("avatar"), four_head_img);
					}
					
					// Each entry becomes a map with uid, content, create_time, avatar and
					// username, the keys the adapter and the avatar click read.
					MSCJSONArray jsonarray=jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonarray.length(); i++) {
						MSCJSONObject mscjsonObject = jsonarray.getJSONObject(i);
						Map<String, String> map=new HashMap<String, String>();
						map.put("uid", mscjsonObject.getString("uid"));
						map.put("content", mscjsonObject.getString("content"));
						map.put("create_time", mscjsonObject.getString("create_time"));
						map.put("avatar", mscjsonObject.getString("avatar"));
						map.put("username", mscjsonObject.getString("username"));
						list_shuju.add(map);
					}
					
					oneAdapter.notifyDataSetChanged();
				}
				// The whole reply is printed whatever its code.
				System.out.println("数据"+jsonObject);
			}
		}).start();
		
	}
	
	/**
	 * 设置刷新的时间
	 */
	private void setLastUpdateTime() {
		// The pull-to-refresh label shows the time of the latest request.
		String text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	/**
	 * 向下拉
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets the page so the next pull-up asks for page 2 again.
		page=1;
		updataUI(true,1);
		setLastUpdateTime();
		// Both indicators close at once, without waiting for the reply, which arrives on the
		// thread updataUI started.
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.onPullDownRefreshComplete();
	}

	/**
	 * 向上拉
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page starts at 1, so the first pull-up asks for page 2.
		page++;
		// false keeps the rows already shown; page grows on every pull-up, whatever the reply
		// brings.
		updataUI(false,page);
		setLastUpdateTime();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.onPullDownRefreshComplete();
		
	}

	/**
	 * 适配器
	 *
	 */
	public class OneListAdapter extends BaseAdapter {
		
		/**
		 * Keeps one row view per position for the page's lifetime; convertView is ignored, so each
		 * position is built once and after that only rebound with new text.
		 */
		private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();	//缓存holder
		
		@Override
		public int getCount() {
			// Reads the field each time, so a replaced list is counted at once.
			return list_shuju.size();
		}

		@Override
		public Object getItem(int id) {
			return list_shuju.get(id);
		}
		@Override
		public long getItemId(int id) {
			return id;
		}
						
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			View convertViewOne = null;
			if (viewHolderMap.get(position) == null) {
				
				viewHolder = new ViewHolder();
				convertViewOne = LinearLayout.inflate(myActivity, R.layout.four_yinyue_info_listview_item,null);
				viewHolder.four_head_item_context =(TextView) convertViewOne.findViewById(R.id.four_head_item_context);
				viewHolder.four_head_item_time=(TextView)convertViewOne.findViewById(R.id.four_head_item_time);
				viewHolder.four_head_item_name=(TextView)convertViewOne.findViewById(R.id.four_head_item_name);
				viewHolder.imageView=(CircleImageView)convertViewOne.findViewById(R.id.four_head_item_img);
				viewHolderMap.put(position, convertViewOne);
				convertViewOne.setTag(viewHolder);//保持实例
			} else {
				convertViewOne = viewHolderMap.get(position);
				viewHolder = (ViewHolder) convertViewOne.getTag();
			}
			viewHolder.four_head_item_context.setText(list_shuju.get(position).get("content"));
			viewHolder.four_head_item_time.setText(list_shuju.get(position).get("create_time"));
			viewHolder.four_head_item_name.setText(list_shuju.get(position).get("username"));
			// avatar must not be null here; an empty avatar means no image load and no click
			// listener on the picture.
			if (!list_shuju.get(position).get("avatar").equals("")) {
				imageLoader.displayImage(list_shuju.get(position).get("avatar"), viewHolder.imageView);
				// The listener keeps the position and reads list_shuju when tapped, so it opens
				// the profile of whichever row holds that position then.
				viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getApplicationContext(), Activity_User_Personalviewpage.class);
						// The profile screen gets uid, avatar and username under these keys, plus
						// type 2.
						intent.putExtra("idd",list_shuju.get(position).get("uid") );
						intent.putExtra("itt", list_shuju.get(position).get("avatar"));
						intent.putExtra("inn", list_shuju.get(position).get("username"));
						intent.putExtra("type",2);
						startActivity(intent);
					}
				});
			}
			
			return convertViewOne;
		}
		public class ViewHolder {
			public TextView four_head_item_context;
			public TextView four_head_item_time;
			public TextView four_head_item_name;
			public CircleImageView imageView;
		}
	}

	/**
	 * Row taps do nothing; only a comment's avatar opens a profile.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	protected void onDestroy() {
		// The progress timer stops first; then playback is stopped only if running, and the player
		// released. The player must not be used after release.
		mTimer.cancel();
		if(player!=null){
			if(player.isPlaying()){
				player.stop();
			}
			player.release();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		//播放的过程中，切换activity 我们要暂停
		if(player!=null&&player.isPlaying()){
			// ifplay stays true, so onResume knows this pause was not the user's and starts
			// playback again.
			player.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		// 只恢复用户未暂停的播放
		if(player!=null&&ifplay&&!player.isPlaying()){
			player.start();
		}
		super.onResume();
	}
	/**
	 * While the thumb is held, isChanging stops the timer from moving it; on release the player
	 * jumps to the chosen millisecond. onProgressChanged is left empty, so dragging alone does not
	 * seek.
	 */
	class MySeekbar implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging=true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			player.seekTo(four_head_seek.getProgress());
			isChanging=false;
		}
		
	}
	

}
