/*
 * Shows a user's photos in a three-column pull-to-refresh grid, loaded page by page from the
 * piclist.php endpoint. The intent's type decides whose photos are shown: 0 uses the logged-in
 * user and adds an upload tile, and any other value uses the passed uid (2 also puts the passed
 * name in the title). onResume and pull-down reset the list and set page to 0, and pull-up
 * increments page. Every load goes through User_Photo, whose callback appends rows to xiangce,
 * hands the list to the adapter and ends both refresh indicators. Tapping a photo opens its
 * comment screen, and the upload tile opens Activity_user_photo_updata.
 */
package com.jalveria.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshGridView;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.mode.Photo_Mode;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.Tools.DateTestUtil;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;
import com.jalveria.mode.CommentMy_Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * 
 * 个人相册、关注人相册
 *
 */
public class Activity_user_photo extends ActivityBase implements
		PullToRefreshBase.OnRefreshListener<GridView> {
	private OneListAdapter onelisadapter;
	private PullToRefreshGridView pullToRefreshGridView;
	private GridView yinyue_gridview;
	private List<Photo_Mode> xiangce;
	/**
	 * Static, so there is one page counter for every instance of this screen; it is reset to 0 on
	 * resume and pull-down and incremented on pull-up.
	 */
	private static int page = 0;
	/**
	 * Read from the intent with a default of 0. A value of 0 means the user's own album, with the
	 * upload tile and the logged-in uid in requests. Any other value uses the passed uid; 2 also
	 * puts the passed name in the title.
	 */
	private int type;
	private String uid, name;

	@Override
	public Integer setContent() {
		return R.layout.activity_user_photo;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		type = intent.getIntExtra("type", 0);
		name=intent.getStringExtra("name");

		titleBar = new TitleBar(myActivity);
		if (type == 2) {
			titleBar.setTitle(name+"的相册");
		} else {
			titleBar.setTitle("我的相册");
		}
		titleBar.getLine_title_bar_back().setOnClickListener(this);

		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview_user_photo);
		onelisadapter = new OneListAdapter();
		xiangce = new ArrayList<Photo_Mode>();
		// The adapter gets a list at once so getCount never sees null before the first response;
		// with type 0 the grid starts with only the upload tile.
		onelisadapter.setPhotolist(xiangce);
		// 初始化上拉下拉及事件绑定
		pullToRefreshGridView.setOnRefreshListener(this);
		yinyue_gridview = pullToRefreshGridView.getRefreshableView();
		yinyue_gridview.setNumColumns(3);
		yinyue_gridview.setVerticalScrollBarEnabled(false);
		yinyue_gridview.setAdapter(onelisadapter);
		pullToRefreshGridView.setPullRefreshEnabled(true);
		pullToRefreshGridView.setPullLoadEnabled(true);
		// 设置最后刷新时间
		setLastUpdateTime();
	}

	private void User_Photo() {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		// With type 0 the uid extra is ignored and the logged-in user's id is sent.
		if (type == 0) {
			list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		} else {
			list.add(new MSCPostUrlParam("uid", uid));
		}
		list.add(new MSCPostUrlParam("page", page));
		MSCUrlManager url = new MSCUrlManager("account", "piclist.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {

				// Only code "1" adds rows. On any other code the list is still handed to the
				// adapter and both refresh indicators are ended, so a failed page does not leave
				// the spinner running.
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONArray jsonArror = jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonArror.length(); i++) {
						MSCJSONObject json_child = jsonArror.optJSONObject(i);
						Photo_Mode gift_Mode = new Photo_Mode();
						gift_Mode.setPic_path(json_child.optString("pic_path"));
						gift_Mode.setPic_path_big(json_child
								.optString("pic_path_big"));
						gift_Mode.setDoid(json_child.optString("doid"));
						gift_Mode.setPicid(json_child.optString("picid"));
						// Appends to whatever list xiangce holds now. A reset assigns a new list,
						// so a page-0 response fills the fresh list, while later pages add to it.
						xiangce.add(gift_Mode);
					}
				}
				// For type 0 this moves the "+" marker after the items added for this page.
				onelisadapter.setPhotolist(xiangce);
				onelisadapter.notifyDataSetChanged();
				setLastUpdateTime();
				pullToRefreshGridView.onPullUpRefreshComplete();
				pullToRefreshGridView.onPullDownRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new list is assigned rather than cleared, so the adapter keeps showing the old photos
		// until the response's setPhotolist swaps in the new one. Reloading on each resume brings
		// in photos added on the upload screen.
		xiangce = new ArrayList<Photo_Mode>();
		page = 0;
		User_Photo();
	}

	public class OneListAdapter extends BaseAdapter {
		/**
		 * Keeps one inflated view per position and ignores convertView, so each position is
		 * inflated once and that view is reused for the life of the adapter.
		 */
		private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();
		private List<Photo_Mode> photolist;

		@Override
		public int getCount() {
			return photolist.size();
		}

		@Override
		public Photo_Mode getItem(int id) {
			return photolist.get(id);
		}

		/**
		 * With type 0, this removes an earlier "+" entry and appends one at the end. getView
		 * draws that entry as the upload tile.
		 */
		public void setPhotolist(List<Photo_Mode> photolist) {
			this.photolist = photolist;
			if (type == 0) {
				// Walks backwards so that removing an entry does not shift the indexes still to be
				// checked.
				for (int i = photolist.size() - 1; i >= 0; i--) {
					if (photolist.get(i).getPic_path().equals("+")) {
						photolist.remove(i);
					}
				}
				Photo_Mode gift_Mode = new Photo_Mode();
				gift_Mode.setPic_path("+");
				photolist.add(gift_Mode);
			}
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		// 重写该函数就可以修改GridView中单个Item的布局
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			View view;
			if (viewHolderMap.get(position) == null) {
				viewHolder = new ViewHolder();
				// 动态用代码获取View
				view = LinearLayout.inflate(myActivity,
						R.layout.activity_user_photo_item, null);
				viewHolder.imageview_user_photo_item = (ImageView) view
						.findViewById(R.id.imageview_user_photo_item);
				android.view.ViewGroup.LayoutParams layoutParams = viewHolder.imageview_user_photo_item
						.getLayoutParams();
				// Three square tiles share the screen width minus 100 pixels; with window_width
				// 1080 each side is (1080 - 100) / 3 = 326.
				layoutParams.width = (MSCTool.window_width - 100) / 3;
				layoutParams.height = (MSCTool.window_width - 100) / 3;
				viewHolder.imageview_user_photo_item
						.setLayoutParams(layoutParams);
				viewHolderMap.put(position, view);
				view.setTag(viewHolder);
			} else {
				view = viewHolderMap.get(position);
				viewHolder = (ViewHolder) view.getTag();
			}
			final Photo_Mode photo_Mode = photolist.get(position);
			// The tile type depends on the pic_path value "+" that setPhotolist writes into its
			// marker entry.
			if (photo_Mode.getPic_path().equals("+")) {
				viewHolder.imageview_user_photo_item
						.setBackground(getResources().getDrawable(
								R.drawable.icon_upload));
				viewHolder.imageview_user_photo_item
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										Activity_user_photo.this,
										Activity_user_photo_updata.class);
								intent.putExtra("title", "我的相册");
								startActivity(intent);
							}
						});
			} else {
				viewHolder.imageview_user_photo_item.setBackground(null);
				FinalBitmap.create(myActivity).display(
						viewHolder.imageview_user_photo_item,
						photo_Mode.getPic_path());
				// In the user's own album the comment screen gets an empty picid and the logged-in
				// uid. In other albums it gets the photo's picid and the album owner's uid. Both
				// branches show a toast instead when doid is empty.
				if (type == 0) {
					viewHolder.imageview_user_photo_item
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (!photo_Mode.getDoid().equals("")) {
										CommentMy_Mode myLike_Mode = new CommentMy_Mode();
										myLike_Mode.setUserid(MSCTool.user.uid);
										myLike_Mode.setDoid(photo_Mode
												.getDoid());
										myLike_Mode.setPicid("");
										Intent intent = new Intent(myActivity,
												Activity_message_CommentMy_info.class);
										intent.putExtra("myLike_Mode",
												myLike_Mode);
										startActivity(intent);
									} else {
										toast("当前说说不存在！");
									}
								}
							});
				} else {
					viewHolder.imageview_user_photo_item
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (!photo_Mode.getDoid().equals("")) {
										CommentMy_Mode myLike_Mode = new CommentMy_Mode();
										myLike_Mode.setUserid(uid);
										myLike_Mode.setDoid(photo_Mode
												.getDoid());
										myLike_Mode
												.setPicid(photo_Mode.getPicid());
										Intent intent = new Intent(myActivity,
												Activity_message_CommentMy_info.class);
										intent.putExtra("myLike_Mode",
												myLike_Mode);
										startActivity(intent);
									} else {
										toast("当前说说不存在！");
									}
								}
							});
				}
			}
			return view;
		}

		public class ViewHolder {
			private ImageView imageview_user_photo_item;
		}
	}

	/**
	 * 举报的内容
	 * 
	 */
	private void getprivatepmpm(final EditText editText,
			final AlertDialog dialog, String picid) {
		if (myActivity.isEmpty(editText)) {
			myActivity.toast("请输入内容");
		} else {
			List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
			list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			list.add(new MSCPostUrlParam("idtype", "picid"));
			list.add(new MSCPostUrlParam("id", picid));
			list.add(new MSCPostUrlParam("reason", editText));
			MSCUrlManager url = new MSCUrlManager("message", "report.php");
			new Thread(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {
				@Override
				public void onControl(MSCJSONObject jsonObject)
						throws JSONException {
					if (jsonObject.optInt("code") == 1) {
						toast(jsonObject.optString("message"));
					} else {
						toast(jsonObject.optString("message"));
					}
					dialog.cancel();
				}
			}).start();
		}
	}

	/**
	 * 设置上拉刷新文本
	 */
	private void setLastUpdateTime() {
		// Runs at init and after every response, so the label shows when the grid was last loaded.
		String text = DateTestUtil.FormatTime();
		pullToRefreshGridView.setLastUpdatedLabel(text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		xiangce = new ArrayList<Photo_Mode>();
		page = 0;
		User_Photo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Loads the next page and appends it to the current list; nothing is reset here.
		page++;
		User_Photo();
	}
}
