/*
 * Shows the signed-in user's private messages in a pull-to-refresh list, loaded page by page from
 * an "account" request to "getprivatepmpm.php". initView builds the list, adapter and image
 * loader, then calls updataUI for page 1. A pull-down resets the list and the page to 1, while a
 * pull-up moves to the next page, and both then call updataUI again. Each reply appends its items
 * to myLikelist, which the adapter reads directly. Tapping a row opens a detail screen for that
 * row's message.
 */
package com.jalveria.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshListView;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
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
import com.jalveria.activity.ActivityBase;
import com.jalveria.mode.MyLettel_Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class Activity_User_message_MyLettel extends ActivityBase implements PullToRefreshBase.OnRefreshListener<ListView> {
	private ProgressDialog pd;
	private DisplayImageOptions options;
	private ImageLoaderConfiguration config;
	/**
	 * Written by the request callback and read by the adapter on every call; a pull-down replaces
	 * it with a new empty list.
	 */
	private ArrayList<MyLettel_Mode> myLikelist;
	private OneListAdapter oneAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
    private ImageLoader imageLoader;
    /**
     * The 1-based page number sent with each request; a pull-up adds one and a pull-down puts it
     * back to 1.
     */
    private int page=1;
    
	@Override
	public Integer setContent() {
		return R.layout.activity_user_mylike;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("私信");
		
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_user_mylike);
		pullToRefreshListView.setOnRefreshListener(this);
		setLastUpdateTime();
		listView = pullToRefreshListView.getRefreshableView();
		myLikelist = new ArrayList<MyLettel_Mode>();
		setLastUpdateTime();
		oneAdapter = new OneListAdapter();
		listView.setSelector(android.R.color.transparent);
		// 隐藏listview的分隔线
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		pullToRefreshListView.setPullRefreshEnabled(true);
		// Both directions are enabled, so onPullDownToRefresh and onPullUpToRefresh can both be
		// called.
		pullToRefreshListView.setPullLoadEnabled(true);
		
		// Three loader threads and a 2 * 1024 * 1024 = 2,097,152 byte memory cache are used, with
		// a 5 second connect timeout and a 30 second read timeout for downloads.
		config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The shared loader must be initialised before the adapter calls displayImage on it.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		// The first load uses page 1.
		updataUI();
	}

	private void updataUI() {
		// The dialog is built on the first call only and shown again on later calls; touching
		// outside it closes it, but the request keeps running.
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("page", page));
		MSCUrlManager url = new MSCUrlManager("account", "getprivatepmpm.php");
		// The uid goes both into the posted parameters and into the runnable; onControl receives
		// the parsed reply.
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				// On code "1" every entry is added to the end of the list, so pages build up one
				// after another. The reply fields "dateline", "fromappid" and "msgtoid" are stored
				// as date_time, uid and doid.
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONArray jsonArror = jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonArror.length(); i++) {
						MSCJSONObject child = jsonArror.optJSONObject(i);
						MyLettel_Mode myLike_Mode=new MyLettel_Mode();
						myLike_Mode.setMsgfrom(child.optString("msgfrom"));
						myLike_Mode.setTouid(child.optString("touid"));
						myLike_Mode.setMsgfromid(child.optString("msgfromid"));
						myLike_Mode.setPmid(child.optString("pmid"));
						myLike_Mode.setSubject(child.optString("subject"));
						myLike_Mode.setAvatar(child.optString("avatar"));
						myLike_Mode.setDate_time(child.optString("dateline"));
						myLike_Mode.setMessage(child.optString("message"));
						myLike_Mode.setUid(child.optString("fromappid"));
						myLike_Mode.setDaterange(child.optString("daterange"));
						myLike_Mode.setDoid(child.optString("msgtoid"));					
						myLikelist.add(myLike_Mode);
				 	}
				} else {
					// A server message longer than two characters is shown as it is; an empty
					// message (length 0) falls back to the built-in notice.
					if(jsonObject.optString("message").length()>2){
					toast(jsonObject.optString("message"));
					}else{
						toast("暂无消息");
					}
				}
				// These steps run on both branches, so the list is redrawn, both refresh
				// indicators stop and the dialog closes even when the reply has no items.
				oneAdapter.notifyDataSetChanged();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
				pd.dismiss();
			}

		});
	}
	private void setLastUpdateTime() {
		String text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		}
	}

	public class OneListAdapter extends BaseAdapter {
		/**
		 * Keeps one inflated row per position for as long as the adapter lives, in place of
		 * reusing the convertView that the list passes in.
		 */
		private HashMap<Integer, View> viewHolderMap;

		public OneListAdapter() {
			super();
			viewHolderMap = new HashMap<Integer, View>();
		}

		@Override
		public int getCount() {
			return myLikelist.size();
		}

		@Override
		public MyLettel_Mode getItem(int id) {
			return myLikelist
					.get(id);
		}

		@Override
		public long getItemId(int id) {
			// The id is simply the row position.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// The first time a position is shown, its row is inflated and stored; after that, the
			// stored row and its holder are taken from the map.
			if (viewHolderMap.get(position) == null) {
				viewHolder = new ViewHolder();
				convertView = LinearLayout.inflate(myActivity,R.layout.view_messagelettel_item,null);
				viewHolder.imageview_comment_username = (CircleImageView) convertView.findViewById(R.id.imageview_comment_username);
				viewHolder.textview_mylike_doing = (TextView) convertView.findViewById(R.id.textview_comment_doing);
				viewHolder.textview_mylike_username  = (TextView) convertView.findViewById(R.id.textview_comment_username);
				viewHolder.textview_comment_date = (TextView)convertView.findViewById(R.id.textview_comment_date);
				viewHolderMap.put(position, convertView);
				convertView.setTag(viewHolder);
			} else {
				convertView = viewHolderMap.get(position);
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Text and image are bound again on every call, so a stored row always shows the item
			// now at its position.
			final MyLettel_Mode myLike_Mode = myLikelist.get(position);
			viewHolder.textview_mylike_username.setText(myLike_Mode.getMsgfrom());
			viewHolder.textview_mylike_doing.setText(myLike_Mode.getMessage());
			viewHolder.textview_comment_date.setText(DateTestUtil.getDateToString(myLike_Mode.getDate_time()));
			// No options are passed here, so the loader uses the default display options from
			// config.
			imageLoader.displayImage(myLike_Mode.getAvatar(), viewHolder.imageview_comment_username);
			// The listener is replaced on each bind and captures this row's item. putExtra accepts
			// the item only because MyLettel_Mode is Serializable or Parcelable.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(myActivity,Activity_message_MyLettel_info.class);
					intent.putExtra("myLike_Mode", myLike_Mode);
					startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public CircleImageView imageview_comment_username;
			public TextView textview_mylike_doing;
			public TextView textview_mylike_username;
			public TextView textview_comment_date;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts a new list and goes back to page 1, so the reply replaces what was
		// shown instead of adding to it; the adapter reads this field, so it is told of the new
		// list at once.
		myLikelist=new ArrayList<MyLettel_Mode>();
		oneAdapter.notifyDataSetChanged();
		page=1;
		updataUI();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page's items are added after those already loaded.
		page+=1;
		updataUI();
	}

}
