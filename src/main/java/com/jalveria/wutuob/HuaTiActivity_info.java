/*
 * Shows one discussion topic with its comments in a pull-to-refresh list, lets the user post a
 * comment, and opens a share panel. initView reads the topic from the launching intent and builds
 * the header, adapter, share handlers and image loader, then calls updataUI for page 1. Each
 * pull-up raises page and calls updataUI again, which appends the returned rows to huati_info. The
 * adapter reads that field on every call. Posting a comment prepends a locally built row to
 * huati_info once the server reports success.
 */
package com.jalveria.wutuob;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jalveria.mode.WuToBangHuati;
import com.jalveria.mode.WuToBangHuati_info;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Serves both as the pull-up listener for the comment list and as the click handler for the back
 * button, the header actions and the send button.
 */
public class HuaTiActivity_info extends ActivityBase implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	@Override
	public Integer setContent() {
		return R.layout.one_info;
	}

	private TextView textview_title;
	private TextView textview_jianjie;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private TextView texeview_one_head_pl;
	private TextView texeview_one_head_pl_share;
	private WuToBangHuati wutohuati;
	/**
	 * Page number sent with each list request; it starts at 1 and only onPullUpToRefresh changes
	 * it, raising it before each further request.
	 */
	private int page = 1;
	private OneListAdapter oneAdapter;
	private ArrayList<WuToBangHuati_info> huati_info;
	private Button button_one_info_text;
	private TableLayout teble_one_info_text;
	/**
	 * True while the comment input table is hidden; each toggle or hide in onClick keeps this flag
	 * matched to the table's visibility.
	 */
	private boolean table_is = true;
	private EditText edittext_one_info_text;
	/**
	 * Holds the latest comment row built for posting; each request's callback uses its own final
	 * copy, so a later post does not replace the row an earlier callback adds.
	 */
	private WuToBangHuati_info huatimode_ping;
	private UMSocialService mController;

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("话题详情");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		// Precondition: the launching intent must carry a serialized WuToBangHuati under this key,
		// because its tid is read below without a null check.
		wutohuati = (WuToBangHuati) getIntent().getSerializableExtra("HuaTiActivity_info");
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_one_info);
		button_one_info_text = (Button) findViewById(R.id.button_one_info_text);
		teble_one_info_text = (TableLayout) findViewById(R.id.teble_one_info_text);
		edittext_one_info_text = (EditText) findViewById(R.id.edittext_one_info_text);
		pullToRefreshListView.setOnRefreshListener(this);
		setLastUpdateTime();
		listView = pullToRefreshListView.getRefreshableView();
		// The header is added before setAdapter, which ListView requires on older platform
		// versions; the header therefore sits at list position 0.
		listView.addHeaderView(addHeaderView());
		huati_info = new ArrayList<WuToBangHuati_info>();
		setLastUpdateTime();
		oneAdapter = new OneListAdapter();
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		// Pull-down is turned off and onPullDownToRefresh does nothing, so pull-up paging is the
		// only way more rows are loaded.
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView.setPullLoadEnabled(true);
		button_one_info_text.setOnClickListener(this);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Every share text and target link built below ends with this topic's tid, so each
		// platform points at the same topic.
		mController.setShareContent("同心园http://www.share.example/space.php?do=huatilist&tid="+wutohuati.getTid());
		// 分享图片
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tong);
		// The bitmap is attached to each share content only when decoding succeeds; a null bitmap
		// just leaves the image out.
		if (bmp != null) {
			mController.setShareImage(new UMImage(this, bmp));
		}
		// 删除指定的平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN);
		// 微信
		String appID = Utile.WXappID;
		String appSecret = Utile.WXappSecret;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		// The second handler is marked for the circle target and registered on its own, alongside
		// the first handler.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl("http://www.share.example/space.php?do=huatilist&tid="+wutohuati.getTid());
		wxCircleHandler.addToSocialSDK();

		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("同心园http://www.share.example/space.php?do=huatilist&tid="+wutohuati.getTid());
		weixinContent.setTitle("同心园");
		weixinContent.setTargetUrl("http://www.share.example/space.php?do=huatilist&tid="+wutohuati.getTid());
		if (bmp != null) {
			weixinContent.setShareImage(new UMImage(this, bmp));
		}
		// Sets the content used for the platform this media type targets, while setShareContent
		// above holds the plain text.
		mController.setShareMedia(weixinContent);
		// QQ空间的分享
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, Utile.QzoneappID, Utile.QzoneSecret);
		qZoneSsoHandler.setTargetUrl("http://www.share.example/");
		qZoneSsoHandler.addToSocialSDK();

		// QQ分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("同心园http://www.share.example/space.php?do=huatilist&tid="+wutohuati.getTid());
		if (bmp != null) {
			qqShareContent.setShareImage(new UMImage(this, bmp));
		}
		qqShareContent.setTargetUrl("http://www.share.example/space.php?do=huatilist&tid="+wutohuati.getTid());
		// The QQ content carries the link text in its title; its target link is the topic URL,
		// while the zone handler above targets the site root.
		mController.setShareMedia(qqShareContent);

		// 新浪微博
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 构建全局的ImageLoader的参数
		config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY).denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s) 超时时间
				.writeDebugLogs().build();
		// 创建options
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The global loader must be initialized before getInstance is used by the adapter's
		// getView, and before the rows from the first response are bound.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		// Starts the first page request last, once the header views, adapter and image loader it
		// depends on are ready.
		updataUI();
	}

	/**
	 * Opens the share panel with the content and platforms set up in initView.
	 */
	private void shareUI() {
		mController.openShare(this, false);
	}

	/**
	 * Inflates the header that shows the topic title and intro and holds the comment-toggle and
	 * share actions; both are routed to onClick.
	 */
	private View addHeaderView() {
		View child = LayoutInflater.from(myActivity).inflate(R.layout.one_head_info, null);
		texeview_one_head_pl_share = (TextView) child.findViewById(R.id.texeview_one_head_pl_share);
		texeview_one_head_pl = (TextView) child.findViewById(R.id.texeview_one_head_pl);
		textview_title = (TextView) child.findViewById(R.id.textview_one_head_title);
		textview_jianjie = (TextView) child.findViewById(R.id.textview_one_head_jianjie);
		texeview_one_head_pl.setOnClickListener(this);
		texeview_one_head_pl_share.setOnClickListener(this);
		return child;
	}

	/**
	 * Sends the current page and the topic id; the third argument is the user's uid concatenated
	 * with the tid.
	 */
	private void updataUI() {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("page", page + ""));
		list.add(new MSCPostUrlParam("tid", wutohuati.getTid()));
		MSCUrlManager url = new MSCUrlManager("utopian", "gethuatiinfo.php");
		mythread.execute(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid + wutohuati.getTid()) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				System.out.println("话题"+jsonObject);
				// Success is code "1", compared case-insensitively. The header title and intro are
				// rewritten on every page, and the rows are appended after any already loaded.
				if (jsonObject.optString("code").equalsIgnoreCase("1")) {
					textview_title.setText(jsonObject.optString("title"));
					textview_jianjie.setText(jsonObject.optString("content"));
					// Each list entry becomes one WuToBangHuati_info built from the same thirteen
					// string fields; optString fills absent keys with its default.
					MSCJSONArray jsonarray = jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonarray.length(); i++) {
						MSCJSONObject child = jsonarray.optJSONObject(i);
						WuToBangHuati_info huatimode = new WuToBangHuati_info();
						huatimode.setAvatar(child.optString("avatar"));
						huatimode.setAvatar_url(child.optString("avatar_url"));
						huatimode.setDateline(child.optString("dateline"));
						huatimode.setHotuser(child.optString("hotuser"));
						huatimode.setIp(child.optString("ip"));
						huatimode.setIsthread(child.optString("isthread"));
						huatimode.setMessage(child.optString("message"));
						huatimode.setPic(child.optString("pic"));
						huatimode.setPid(child.optString("pid"));
						huatimode.setTagid(child.optString("tagid"));
						huatimode.setTid(child.optString("tid"));
						huatimode.setUid(child.optString("uid"));
						huatimode.setUsername(child.optString("username"));
						huati_info.add(huatimode);
						oneAdapter.notifyDataSetChanged();
					}
				} else {
					// Any code other than "1" only shows this toast, so after the last page the
					// raised page number stays raised and the next pull-up asks for the following
					// page.
					toast("没有了");
				}
				// Both refresh indicators are reset whatever the code was, so the pull-up spinner
				// always stops once a response arrives.
				setLastUpdateTime();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			View vview = getWindow().peekDecorView();
			// The soft keyboard is hidden and the input table closed only when a decor view
			// exists; KeyBack runs in both cases.
			if (vview != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(vview.getWindowToken(), 0);
				teble_one_info_text.setVisibility(View.GONE);
				table_is = true;
			}
			KeyBack();
			break;
		case R.id.texeview_one_head_pl:
			// Toggles the comment input table and keeps table_is in step: hidden becomes visible,
			// visible becomes hidden.
			if (table_is) {
				teble_one_info_text.setVisibility(View.VISIBLE);
				table_is = false;
			} else {
				teble_one_info_text.setVisibility(View.GONE);
				table_is = true;
			}
			break;
		case R.id.texeview_one_head_pl_share:
			shareUI();
			break;
		case R.id.button_one_info_text:
			// An empty input shows a toast and sends nothing.
			if (isEmpty(edittext_one_info_text)) {
				toast("评论不可为空");
			} else {
				// The local row is built before the request and is added only if the server
				// answers code 1. The callback adds the row built for its own request.
				huatimode_ping = new WuToBangHuati_info();
				huatimode_ping.setAvatar(MSCTool.user.head_image);
				huatimode_ping.setDateline(DateTestUtil.FormatTimea());
				huatimode_ping.setMessage(edittext_one_info_text.getText().toString());
				huatimode_ping.setUsername(MSCTool.user.username);
				final WuToBangHuati_info ping = huatimode_ping;
				List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
				list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
				list.add(new MSCPostUrlParam("tid", wutohuati.getTid()));
				list.add(new MSCPostUrlParam("message", edittext_one_info_text));
				MSCUrlManager url = new MSCUrlManager("utopian", "sethuati.php");
				// The post carries uid, tid and the input field; the third argument is again uid
				// concatenated with tid.
				mythread.execute(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid + wutohuati.getTid()) {

					@Override
					public void onControl(MSCJSONObject jsonObject) throws JSONException {
						if (jsonObject.optString("code").equalsIgnoreCase("1")) {
							toast(jsonObject.optString("message"));
							teble_one_info_text.setVisibility(View.GONE);
							table_is = true;
							// 新评论放在列表最前面
							ArrayList<WuToBangHuati_info> list = new ArrayList<WuToBangHuati_info>();
							list.add(ping);
							for (int i = 0; i < huati_info.size(); i++) {
								list.add(huati_info.get(i));
							}
							huati_info = new ArrayList<WuToBangHuati_info>();
							huati_info.addAll(list);
							oneAdapter.notifyDataSetChanged();
						} else {
							toast(jsonObject.optString("message"));
						}

					}
				});
				// The keyboard is hidden as soon as the request is queued, without waiting for the
				// server's reply.
				View vview1 = getWindow().peekDecorView();
				if (vview1 != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(vview1.getWindowToken(), 0);
				}
			}
			break;
		}
	}

	/**
	 * Adapts huati_info to comment rows. getCount, getItem and getView all read the field when
	 * called, so replacing the list in onClick is seen on the next notify.
	 */
	private class OneListAdapter extends BaseAdapter {
		/**
		 * Caches one inflated row view per list position for the adapter's lifetime, used instead
		 * of the recycled convertView.
		 */
		private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();

		@Override
		public int getCount() {
			return huati_info.size();
		}

		@Override
		public WuToBangHuati_info getItem(int id) {
			return huati_info.get(id);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The first call for a position inflates its row and stores it under that position.
			// For example position 3 is inflated once, and every later call for 3 reuses that view
			// and rebinds it from huati_info.get(3).
			if (null == viewHolderMap.get(position)) {
				viewHolder = new ViewHolder();
				convertView = LinearLayout.inflate(myActivity, R.layout.one_info_listview_item, null);
				viewHolder.textview_one_info_message = (TextView) convertView.findViewById(R.id.textview_one_info_message);
				viewHolder.textview_one_info_username = (TextView) convertView.findViewById(R.id.textview_one_info_username);
				viewHolder.textview_one_info_dateline = (TextView) convertView.findViewById(R.id.textview_one_info_dateline);
				viewHolder.imageview_one_info_avatar_url = (CircleImageView) convertView.findViewById(R.id.imageview_one_info_avatar_url);
				viewHolderMap.put(position, convertView);
				convertView.setTag(viewHolder);
			} else {
				convertView = viewHolderMap.get(position);
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each call rebinds all three texts and the avatar from the current item, so a cached
			// view shows whatever now sits at its position, such as a newly prepended comment at
			// 0.
			final WuToBangHuati_info huati = huati_info.get(position);
			viewHolder.textview_one_info_dateline.setText(huati.getDateline());
			viewHolder.textview_one_info_message.setText(huati.getMessage());
			viewHolder.textview_one_info_username.setText(huati.getUsername());
			imageLoader.displayImage(huati.getAvatar(), viewHolder.imageview_one_info_avatar_url);
			// A fresh listener is set on each bind, capturing the current item, so a tap opens the
			// profile of the row as it is now shown.
			viewHolder.imageview_one_info_avatar_url.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), Activity_User_Personalviewpage.class);
					intent.putExtra("idd", huati.getUid());
					intent.putExtra("itt", huati.getAvatar());
					intent.putExtra("inn", huati.getUsername());
					// Passes the item's uid, avatar and username under these short keys with type
					// 2 to the personal page activity.
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Holds the four views of one row; it is stored as the row view's tag and read back from
		 * the cached view.
		 */
		public class ViewHolder {
			public TextView textview_one_info_message;
			public TextView textview_one_info_username;
			public TextView textview_one_info_dateline;
			public CircleImageView imageview_one_info_avatar_url;
		}
	}

	private ImageLoaderConfiguration config;// 图片加载器
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * Stamps the refresh header with the current formatted time; it runs during setup and after
	 * each list response.
	 */
	private void setLastUpdateTime() {
		String text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	/**
	 * Left empty because pull-down refresh is disabled in initView.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raises the page before the request, so the first pull-up asks for page 2.
		page++;
		updataUI();
	}

	/**
	 * Row taps do nothing; taps are handled only on the avatar inside each row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
