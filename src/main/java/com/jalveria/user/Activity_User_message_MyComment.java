package com.jalveria.user;

import android.annotation.SuppressLint;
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
import com.jalveria.mode.CommentMy_Mode;
import com.jalveria.mode.Remessage_Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**消息中心 发出评论*/
public class Activity_User_message_MyComment extends ActivityBase implements PullToRefreshBase.OnRefreshListener<ListView>{

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private int page=1;
	private OneListAdapter oneAdapter;
	private ArrayList<CommentMy_Mode> myLikelist;
	private Remessage_Mode remessage;
	//加载UI
	private ProgressDialog pd;
	
	// 图片加载
	private ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	@Override
	public Integer setContent() {
		return R.layout.activity_user_mylike;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("发出的评论");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_user_mylike);
		pullToRefreshListView.setOnRefreshListener(this);
		setLastUpdateTime();
		listView = pullToRefreshListView.getRefreshableView();
		remessage=new Remessage_Mode();
		myLikelist = new ArrayList<CommentMy_Mode>();

		setLastUpdateTime();
		//adapter
		oneAdapter = new OneListAdapter();
		listView.setSelector(android.R.color.transparent);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(true);
		
		
		// 初始化图片加载
		config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.build();
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		
		updataUI();
	}

	private void updataUI(){
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage(getString(com.jalveria.R.string.Is_landing));
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid",MSCTool.user.uid));
		list.add(new MSCPostUrlParam("page", page));
		MSCUrlManager url=new MSCUrlManager("account","tomypm.php");
		mythread.execute(new MSCOpenUrlRunnable(url,list,MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONArray jsonArror=jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonArror.length(); i++) {
						MSCJSONObject child = jsonArror.optJSONObject(i);
						CommentMy_Mode myLike_Mode=new CommentMy_Mode();
						myLike_Mode.setAvatar(child.optString("avatar"));
						myLike_Mode.setMessage(child.optString("message"));
						myLike_Mode.setDateline(child.optString("dateline"));
						myLike_Mode.setUsername(child.optString("username"));
						myLike_Mode.setUid(child.optString("uid"));
						myLike_Mode.setDoid(child.optString("doid"));
						myLike_Mode.setGrade(child.optString("grade"));
						myLike_Mode.setUserid(child.optString("userid"));
						
						myLike_Mode.setId(child.optString("id"));
						myLike_Mode.setIp(child.optString("ip"));
						myLike_Mode.setUpid(child.optString("upid"));
						myLikelist.add(myLike_Mode);
					}
				}else {
					if (jsonObject.optString("message").length()>2) {
						toast(jsonObject.optString("message"));
					}else {
						toast("暂无消息");
					}
				}
				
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

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		myLikelist = new ArrayList<CommentMy_Mode>();
		oneAdapter.notifyDataSetChanged();
		page=1;
		updataUI();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		updataUI();
	}
	

	public class OneListAdapter extends BaseAdapter {

		private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();

		@Override
		public int getCount() {
			return myLikelist.size();
		}

		@Override
		public CommentMy_Mode getItem(int id) {
			return myLikelist.get(id);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;
			final View convertView1;
			if (viewHolderMap.get(position) == null) {
				viewHolder = new ViewHolder();
				convertView1 = LinearLayout.inflate(myActivity, R.layout.view_commentmy_item, null);
				viewHolder.imageview_mylike_username = (CircleImageView) convertView1.findViewById(R.id.imageview_comment_username);
				viewHolder.textview_mylike_doing = (TextView) convertView1.findViewById(R.id.textview_comment_doing);
				viewHolder.textview_mylike_username = (TextView) convertView1.findViewById(R.id.textview_comment_username);
				viewHolder.textview_comment_date = (TextView) convertView1.findViewById(R.id.textview_comment_date);
				viewHolderMap.put(position, convertView1);
				convertView1.setTag(viewHolder);
			} else {
				convertView1 = viewHolderMap.get(position);
				viewHolder = (ViewHolder) convertView1.getTag();
			}
			final CommentMy_Mode myLike_Mode=myLikelist.get(position);
			viewHolder.textview_mylike_username.setText(myLike_Mode.getUsername());
			viewHolder.textview_mylike_doing.setText(myLike_Mode.getMessage());
			viewHolder.textview_comment_date.setText(DateTestUtil.getDateToString(myLike_Mode.getDateline()));
			imageLoader.displayImage(myLike_Mode.getAvatar(),viewHolder.imageview_mylike_username);
			convertView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(myActivity,Activity_message_MyComment_info.class);
					intent.putExtra("myLike_Mode",myLike_Mode);
					startActivity(intent);
				}
			});
			return convertView1;
		}

		public class ViewHolder {
			public CircleImageView imageview_mylike_username;
			public TextView textview_mylike_doing;
			public TextView textview_mylike_username;
			public TextView textview_comment_date;
		}
	}
	
}
