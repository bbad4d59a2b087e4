/*
 * Shows the signed-in user's liked users as a paged, swipeable list. initView builds the list with
 * a tap-to-load footer and a one-item swipe menu, sets up the shared image loader and asks for
 * page 1 through updataUI. Each mylike.php reply appends rows to myLikelist, which OneListAdapter
 * reads directly, and the swipe menu's delete posts to black.php and drops the row on success.
 * Both requests reuse the single pd dialog and depend on initView having already created
 * myLikelist, oneAdapter and imageLoader.
 */
package com.jalveria.user;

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

public class Activity_User_MyLike extends ActivityBase implements AdapterView.OnItemClickListener {

	/**
	 * Page number sent with the next mylike.php request; raised by the footer tap and lowered
	 * again when a reply reports failure.
	 */
	private int page = 1;
	private SwipeMenuListView listView;
	/**
	 * Backing list for OneListAdapter and for swipe-menu lookups by position; rows are only
	 * appended by updataUI and removed by delete.
	 */
	private ArrayList<MyLike_Mode> myLikelist;
	private OneListAdapter oneAdapter;
	private ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * One progress dialog shared by loading and deleting; it is created on first use and
	 * afterwards only shown and dismissed.
	 */
	private ProgressDialog pd;
	/**
	 * Load-more row; it is removed for good once a page returns fewer than 10 rows, after which no
	 * further pages can be requested.
	 */
	View footerView;

	@Override
	public Integer setContent() {
		return R.layout.activity_user_likemy;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("我的喜欢");
		titleBar.getLine_title_bar_back().setOnClickListener(this);

		listView = (SwipeMenuListView) findViewById(R.id.listview_user_likemy);
		footerView = LinearLayout.inflate(myActivity, R.layout.tianjia_foot,
				null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pages start at 1. Each tap requests the next page and appends its rows, because
				// updataUI never clears myLikelist. A failed page is asked for again on the next tap.
				page++;
				updataUI();
			}
		});
		// The footer is added before setAdapter, which older ListView versions require for header
		// and footer views.
		listView.addFooterView(footerView);
		myLikelist = new ArrayList<>();
		oneAdapter = new OneListAdapter();
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());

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
		// Every row gets the same menu with a single item, so index 0 in the click listener below
		// is always the delete button.
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				MyLike_Mode item = myLikelist.get(position);
				switch (index) {
				case 0:
					// delete
					delete(item, position);
					break;
				}
			}
		});
		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		// Three download threads, a 2 MB frequency-limited memory cache and one cached size per
		// image keep memory use small for the avatar thumbnails.
		config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024) // 缓存大小
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 1000 * 5, 1000 * 30)) // 连接超时与读取超时
				.writeDebugLogs(). // 打印调试日志
				build();

		// RGB_565 uses two bytes per pixel instead of four; images are cached in memory and on
		// disk, and the view is cleared before each load so a recycled row does not briefly show
		// the previous avatar.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置最低配置为RGB565
				.build();

		// ImageLoader is a process-wide singleton, so this configuration is applied through
		// getInstance and imageLoader simply holds that same instance.
		ImageLoader.getInstance().init(config); // 全局初始化此配置
		imageLoader = ImageLoader.getInstance();
		updataUI();
	}

	/**
	 * Asks the server to remove item from the user's likes and, on success, takes that same object
	 * out of myLikelist; position is passed in, but the removal goes by object.
	 */
	private void delete(final MyLike_Mode item, final int position) {
		// Because initView always calls updataUI first, pd already exists here and keeps the
		// loading message set there; the message below applies only if pd is still null.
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
			pd.setMessage("正在加载！");
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("likeuid", item.getId()));
		list.add(new MSCPostUrlParam("is_like", "mylike"));
		MSCUrlManager url = new MSCUrlManager("message", "black.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid
				+ item.getId()) {

			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					toast(jsonObject.optString("message"));
					// The swiped item itself is removed, since other rows may have gone meanwhile.
					myLikelist.remove(item);
				} else {
					// Server messages of two characters or fewer are replaced by a fixed notice.
					if (jsonObject.optString("message").length() > 2) {
						toast(jsonObject.optString("message"));
					} else
						toast("暂无信息");
				}
				// The adapter is refreshed and the dialog closed on both outcomes, so a failed
				// delete still hides the spinner.
				oneAdapter.notifyDataSetChanged();
				pd.dismiss();
			}
		});
	}

	/**
	 * Requests one page of liked users for MSCTool.user.uid and appends them; the list is never
	 * cleared, so requesting the same page twice would duplicate rows.
	 */
	private void updataUI() {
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
			pd.setMessage(getString(R.string.Is_jiazai));
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("page", page));
		MSCUrlManager url = new MSCUrlManager("message", "mylike.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONArray jsonArror = jsonObject.optJSONArray("data");
					// Each entry becomes one MyLike_Mode, and like_uid becomes its id, which
					// delete and the avatar click send onward.
					for (int i = 0; i < jsonArror.length(); i++) {
						MSCJSONObject child = jsonArror.optJSONObject(i);
						MyLike_Mode myLike_Mode = new MyLike_Mode();
						myLike_Mode.setAvatar(child.optString("avatar"));
						myLike_Mode.setDoing(child.optString("doing"));
						myLike_Mode.setUsername(child.optString("username"));
						myLike_Mode.setId(child.optString("like_uid"));
						myLikelist.add(myLike_Mode);
					}
					// A full page holds 10 rows: a reply with, say, 7 rows is taken as the last
					// page and the footer goes away, while exactly 10 rows keeps the footer for
					// another tap.
					if (jsonArror.length() < 10)
						listView.removeFooterView(footerView);
				} else {
					// Undoes the footer's increment; if the first load fails, page drops from 1 to
					// 0, and the next tap raises it back to 1.
					page--;
					if (jsonObject.optString("message").length() > 2)
						toast(jsonObject.optString("message"));
					else
						toast("暂无消息");
				}
				oneAdapter.notifyDataSetChanged();
				pd.dismiss();
			}
		});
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public class OneListAdapter extends BaseAdapter {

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
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view stores its ViewHolder as the tag and a reused one gets
			// it back from the tag, so findViewById runs only once per inflated row.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LinearLayout.inflate(myActivity,
						R.layout.view_mylike_item, null);
				holder.imageview_mylike_username = (CircleImageView) convertView
						.findViewById(R.id.imageview_mylike_username);
				holder.textview_mylike_doing = (TextView) convertView
						.findViewById(R.id.textview_mylike_doing);
				holder.textview_mylike_username = (TextView) convertView
						.findViewById(R.id.textview_mylike_username);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyLike_Mode myLike_Mode = myLikelist.get(position);
			holder.textview_mylike_username.setText(myLike_Mode.getUsername());
			holder.textview_mylike_doing.setText(myLike_Mode.getDoing());
			imageLoader.displayImage(myLike_Mode.getAvatar(),
					holder.imageview_mylike_username);

			// The listener is set again on every bind so it captures the item now shown, not the
			// one the recycled view held before; it opens the profile screen with the liked user's
			// id, avatar, name and type 2.
			holder.imageview_mylike_username
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(
									getApplicationContext(),
									Activity_User_Personalviewpage.class);
							intent.putExtra("idd", myLike_Mode.getId());
							intent.putExtra("itt", myLike_Mode.getAvatar());
							intent.putExtra("inn", myLike_Mode.getUsername());
							intent.putExtra("type", 2);
							startActivity(intent);
						}
					});
			return convertView;
		}

		public class ViewHolder {

			public TextView textview_mylike_doing, textview_mylike_username;
			public com.jalveria.Tools.CircleImageView imageview_mylike_username;

		}
	}
}
