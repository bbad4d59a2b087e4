/*
 * Shows a paged list of users returned by the "likemy.php" endpoint, each row with an avatar,
 * username and "doing" text. initView builds the list, footer and swipe menu, configures the
 * shared ImageLoader, then loads page 1 through updataUI; each footer tap loads the next page and
 * appends to myLikelist, which OneListAdapter reads directly. A swipe delete posts to "black.php"
 * and a row tap posts to "like.php", both removing the row on code "1". A code "2" reply to the
 * like offers a follow-up "likeagain.php" call, whose own code "2" reply offers a recharge screen.
 */
package com.jalveria.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.TXYTool;
import com.ixranor.web.MSCOpenUrlRunnable;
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
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;
import com.jalveria.mode.MyLike_Mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 喜欢我的
 * */
public class Activity_User_LikeMy  extends ActivityBase implements AdapterView.OnItemClickListener{
	/**
	 * One progress dialog shared by updataUI, delete and like_1; its message is set only when it
	 * is first created, so later shows keep whichever text the first caller chose.
	 */
	private ProgressDialog pd;
	private SwipeMenuListView listView;
	private OneListAdapter oneAdapter;
	/**
	 * Backing list for OneListAdapter; rows are appended by updataUI and removed by delete and
	 * like_1, each followed by notifyDataSetChanged.
	 */
	private ArrayList<MyLike_Mode> myLikelist;
	/**
	 * Server page number sent with each list request.
	 */
	private int page=1;
	/**
	 * "Load more" footer; updataUI removes it once a page comes back short, which ends paging.
	 */
	View vv;
	/*
	 * 用来显示和缓存图片的类
	 */
	private ImageLoader imageLoader;// 初始化类
	private ImageLoaderConfiguration config;// 用来配置imageloader的
	private DisplayImageOptions options;// 显示大图的是配置
	
	
	@Override
	public Integer setContent() {
		return R.layout.activity_user_likemy;
	}

	@Override
	public void initView() {
		titleBar=new TitleBar(myActivity);
		titleBar.setTitle("喜欢我的");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		
		
		listView=(SwipeMenuListView)findViewById(R.id.listview_user_likemy);
		vv= LinearLayout.inflate(myActivity, R.layout.tianjia_foot, null);
		vv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// page is advanced before the request, so the call asks for the next page. It
				// starts at 1, and a failed request steps it back.
				page++;
				updataUI();
			}
		});
		// The footer is added before setAdapter, and it stays at the end of the list until a short
		// page removes it.
		listView.addFooterView(vv);
		
		myLikelist=new ArrayList<MyLike_Mode>();
		
		oneAdapter=new OneListAdapter();
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		
		
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(TXYTool.dip2px(getApplicationContext(), 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,int index) {
						// The position indexes myLikelist directly because the list has no header
						// views.
						MyLike_Mode item =myLikelist.get(position);
						// Index 0 is the only item the creator adds, the delete button.
						switch (index) {
						case 0:
							delete(item,position);
							break;
						}
					}
				});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		
		
		/*
		 * 初始化图片显示工具类
		 */
		config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(3)// 指定了加载图片的工作线程数
		.threadPriority(Thread.NORM_PRIORITY)// 指定线程的优先级
		.denyCacheImageMultipleSizesInMemory()// 多种大小的不能在内存中缓存
		.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))// 内存的缓存方式指定使用率受限缓存
		.memoryCacheSize(2 * 1024 * 1024)// 内存缓存大小
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())// 使用默认的配置
			.imageDownloader(new BaseImageDownloader(this,5 * 1000, 30 * 1000))// 设置图片下载器，设置请求网络连接超时时间为5秒钟，以及所读取的超时时间是30秒钟
		.writeDebugLogs() // Remove for release app
		.build();
		
		// 初始化大图片显示类的配置
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.considerExifParams(true)
		.resetViewBeforeLoading(true)
		.bitmapConfig(Bitmap.Config.RGB_565)// 配置图片格式
		.build();// 该方法能将各种配置真正的组装起来，返回options
		
		// The loader must be initialised before the adapter calls displayImage, and the first
		// updataUI call below is what triggers rows to be drawn.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		
		updataUI();
	}
	/**
	 * Asks the server to drop the given user from this list, identified by the current uid, the
	 * row's id and is_like "likemy". On code "1" the row is removed, while any other reply only
	 * shows a message. The adapter is refreshed and the dialog dismissed in every case.
	 */
	private void delete(final MyLike_Mode item,final int position) {
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {//加载取消
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage("正在加载！");
			pd.show();
		}
		List<MSCPostUrlParam>list=new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("likeuid", item.getId()));
		list.add(new MSCPostUrlParam("is_like", "likemy"));
		
		MSCUrlManager url=new MSCUrlManager("message", "black.php");
		mythread.execute(new MSCOpenUrlRunnable(url,list,MSCTool.user.uid+""+item.getId()){
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				if(jsonObject.optString("code").equals("1")){
					toast(jsonObject.optString("message"));
					// The swiped item itself is removed, since other rows may have gone meanwhile.
					myLikelist.remove(item);
				}else if(jsonObject.optString("message").length()>2){
					toast(jsonObject.optString("message"));
				}else{
					toast("暂无信息");
				}
				oneAdapter.notifyDataSetChanged();
				pd.dismiss();
			}
		});
	}

	/**
	 * Fetches the page held in page for the current uid and, on code "1", builds a MyLike_Mode
	 * from each element of "data", with like_uid as its id. The rows are appended to myLikelist so
	 * earlier pages stay in place.
	 */
	private void updataUI(){
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {//加载取消
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
		}
		
		List<MSCPostUrlParam>list=new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("page", page));
		
		MSCUrlManager url=new MSCUrlManager("message", "likemy.php");
		mythread.execute(new MSCOpenUrlRunnable(url,list,MSCTool.user.uid){
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				
				if(jsonObject.optString("code").equals("1")){
					MSCJSONArray jsonArror=jsonObject.optJSONArray("data");
					for(int i=0;i<jsonArror.length();i++){
						MSCJSONObject child=jsonArror.optJSONObject(i);
						MyLike_Mode myLike_Mode=new MyLike_Mode();
						myLike_Mode.setAvatar(child.optString("avatar"));
						myLike_Mode.setDoing(child.optString("doing"));
						myLike_Mode.setUsername(child.optString("username"));
						myLike_Mode.setId(child.optString("like_uid"));
						myLikelist.add(myLike_Mode);
					}
					// Fewer than 10 rows is treated as the last page. For example, a reply with 7
					// rows removes the footer, so no further requests can be made.
					if(jsonArror.length()<10){
						listView.removeFooterView(vv);
					}
				}else if(jsonObject.optString("message").length()>2){
					// Rolling page back keeps the next footer tap asking for the same page again.
					// For example, if page 3 fails, page returns to 2 and the next tap requests 3.
					page--;
					toast(jsonObject.optString("message"));
				}else{
					page--;
					toast("暂无消息");
				}
				
				oneAdapter.notifyDataSetChanged();
				pd.dismiss();
			}
		});
	}
	/**
	 * Reads myLikelist live, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	public class OneListAdapter extends BaseAdapter {//喜欢我的列表
		@Override
		public int getCount() {
			return myLikelist.size();
		}
		@Override
		public MyLike_Mode getItem(int id) {
			return myLikelist.get(id);
		}
		@Override
		public long getItemId(int id) {
			// The position is used as the id, so ids shift when rows are removed.
			return id;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycled rows reuse the views cached in the ViewHolder tag, and only new rows are
			// inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView=LinearLayout.inflate(myActivity, R.layout.view_mylike_item, null);
				viewHolder.imageview_mylike_username=(CircleImageView) convertView.findViewById(R.id.imageview_mylike_username);//头像
				viewHolder.textview_mylike_doing=(TextView) convertView.findViewById(R.id.textview_mylike_doing);//签名
				viewHolder.textview_mylike_username=(TextView) convertView.findViewById(R.id.textview_mylike_username);//用户名
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final MyLike_Mode myLike_Mode=myLikelist.get(position);
			
			
			viewHolder.textview_mylike_username.setText(myLike_Mode.getUsername());
			viewHolder.textview_mylike_doing.setText(myLike_Mode.getDoing());
			imageLoader.displayImage(myLike_Mode.getAvatar(), viewHolder.imageview_mylike_username);
			
			// The listener is reassigned on every bind so that a recycled row opens the user it
			// currently shows rather than an earlier one.
			viewHolder.imageview_mylike_username.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), Activity_User_Personalviewpage.class);
					// The profile screen receives the id, avatar and username under the keys
					// "idd", "itt" and "inn", along with type 2.
					intent.putExtra("idd", myLike_Mode.getId());
					intent.putExtra("itt", myLike_Mode.getAvatar());
					intent.putExtra("inn",myLike_Mode.getUsername());
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		public class ViewHolder{
			public CircleImageView imageview_mylike_username;
			public TextView textview_mylike_doing;
			public TextView textview_mylike_username;
		}
	}
	@Override
	public void onClick(View v) {
		// Only the title bar's back line is handled here, and it calls KeyBack.
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,long arg3) {
		// A confirmation dialog comes before the like request. Touching outside the dialog does
		// not cancel it.
		new AlertDialog.Builder(this).setTitle("温馨提示")
		.setMessage("确定和对方互相喜欢？")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				like_1(myLikelist.get(position),position);
			}

		}).setNegativeButton("取消", null).show().setCanceledOnTouchOutside(false);
	}
	//喜欢
		private void like_1(final MyLike_Mode like_Mode,final int position){
			if (pd != null) {
				pd.show();
			} else {
				pd = new ProgressDialog(this);
				pd.setCanceledOnTouchOutside(true);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {//加载取消
					public void onCancel(DialogInterface dialog) {
					}
				});
				pd.setMessage("添加喜欢！");
				pd.show();
			}
			List<MSCPostUrlParam>list=new ArrayList<MSCPostUrlParam>();
			list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			list.add(new MSCPostUrlParam("likeuid", like_Mode.getId()));
			MSCUrlManager url=new MSCUrlManager("message", "like.php");
			new Thread(new TXYOpenUrlRunnable(url,list,MSCTool.user.uid+""+like_Mode.getId()){
				@Override
				public void onControl(MSCJSONObject jsonObject) throws JSONException {
					System.out.println("喜欢"+jsonObject);
					// The dialog is dismissed before the reply is inspected, so it is closed on
					// all three branches.
					pd.dismiss();
					if(jsonObject.optString("code").equals("1")){
						toast(jsonObject.optString("message"));
						myLikelist.remove(like_Mode);
						oneAdapter.notifyDataSetChanged();
					}else if(jsonObject.optString("code").equals("2")){
						new AlertDialog.Builder(MSCTool.TXYTabActivity).setTitle("温馨提示")
						.setMessage(jsonObject.optString("message"))
						.setPositiveButton("继续", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Go_On_like(like_Mode);
							}
						}).setNegativeButton("取消", null).show().setCanceledOnTouchOutside(false);
					}else{
						toast(jsonObject.optString("message"));
					}
				}
			}).start();
		}
		
		//继续喜欢
		public  void Go_On_like(final MyLike_Mode like_Mode){
			List<MSCPostUrlParam>list=new ArrayList<MSCPostUrlParam>();
			list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			list.add(new MSCPostUrlParam("likeuid", like_Mode.getId()));
			
			MSCUrlManager url=new MSCUrlManager("message", "likeagain.php");
			new Thread(new TXYOpenUrlRunnable(url,list,MSCTool.user.uid+""+like_Mode.getId()){
				@Override
				public void onControl(MSCJSONObject jsonObject) throws JSONException {
					System.out.println("消耗同币喜欢"+jsonObject);
					if(jsonObject.optString("code").equals("1")){
						toast(jsonObject.optString("message"));
					}else if(jsonObject.optString("code").equals("2")){
						new AlertDialog.Builder(MSCTool.TXYTabActivity).setTitle("温馨提示")
						.setMessage("同币余额不足是否进行充值？")
						.setPositiveButton("充值", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),Activity_User_TongRecharge.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消", null).show().setCanceledOnTouchOutside(false);
					}
				}
			}).start();
		}

}
