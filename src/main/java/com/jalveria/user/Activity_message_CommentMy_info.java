/*
 * Shows one comment with its replies and lets the user reply to it or report it. initView reads
 * the comment from the launching Intent and builds a header for the comment and a list of replies.
 * It then calls updataUI, which posts to getonedoing.php and fills both from the response.
 * Pull-down resets page to 1 and rebuilds the reply list, and pull-up raises page and appends to
 * it. The field remessage is a pending reply that list-item clicks and the send button share: a
 * click sets whom it answers, and a send posts it to adddoing.php and, on success, appends it to
 * the list and starts a fresh one.
 */
package com.jalveria.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshBase.OnRefreshListener;
import com.PullToRefresh.PullToRefreshListView;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.SmoothImageView;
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
import com.jalveria.activity.ActivityBase;
import com.jalveria.mode.CommentMy_Mode;
import com.jalveria.mode.Remessage_Mode;
import com.jalveria.yuanfen.SpaceImageDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class Activity_message_CommentMy_info extends ActivityBase implements
		OnRefreshListener<ListView> {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private OneListAdapter oneAdapter;
	private ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	private ProgressDialog pd;
	/**
	 * Reply page that updataUI asks for next; a value of 1 means the list is rebuilt rather than
	 * appended to.
	 */
	private int page = 1;
	/**
	 * uid of the comment's author from the last successful load. It stays empty until then, and
	 * WWW_PingLun uses the current user's uid while it is empty.
	 */
	private String cuid = "";

	private CircleImageView imageview_commentmy_item_img;
	private TextView textView_commentmy_item_nickname;
	private TextView textView_commentmy_item_date;
	private TextView textView_commentmy_item_context;
	private SmoothImageView imageview_commentmy_item_context_image;
	private TextView textView_commentmy_jbbao;

	private EditText MessageText;
	private TextView MessageButton;
	private ImageLoader imageLoader;

	/**
	 * Comment shown in the header, taken from the launching Intent; updataUI overwrites its img,
	 * avatar, message and username with the server copy.
	 */
	private CommentMy_Mode myLike_Mode;
	private CommentMy_Mode myLikelist;

	// 下级回复刷新
	private Remessage_Mode remessage;
	/**
	 * List handed to oneAdapter. Pull-down and page-1 loads swap in a new instance, so each new
	 * instance is handed to the adapter again before notifying.
	 */
	private ArrayList<Remessage_Mode> remessage_ModeList;

	@Override
	public Integer setContent() {
		return R.layout.activity_message_commentmy_info;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("评论详情");
		titleBar.getLine_title_bar_back().setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_message_commentmy);
		MessageText = (EditText) findViewById(R.id.MessageText);
		MessageButton = (TextView) findViewById(R.id.MessageButton);
		MessageButton.setOnClickListener(this);

		// 设置拉动监听器
		pullToRefreshListView.setOnRefreshListener(this);
		setLastUpdateTime();
		// 得到实际的listview
		listView = pullToRefreshListView.getRefreshableView();
		// The Intent must carry a CommentMy_Mode under the key myLike_Mode, since the log line
		// below dereferences it at once. It must be read before ListViewHead runs, because
		// ListViewHead tests its picid.
		myLike_Mode = (CommentMy_Mode) getIntent().getSerializableExtra(
				"myLike_Mode");
		Log.i("wen", "myLike_Mode.getPicid():" + myLike_Mode.getPicid());
		// A comment with a picid gets an empty title and, in the header, the report link.
		if (myLike_Mode.getPicid() == null || myLike_Mode.getPicid().equals("")) {
			titleBar.setTitle("评论详情");
		} else {
			titleBar.setTitle("");
		}
		myLikelist = new CommentMy_Mode();
		remessage = new Remessage_Mode();
		remessage_ModeList = new ArrayList<Remessage_Mode>();

		setLastUpdateTime();
		oneAdapter = new OneListAdapter();
		oneAdapter.setRemessage_ModeList(remessage_ModeList);

		// The header is added before setAdapter and sits above the reply rows.
		listView.addHeaderView(ListViewHead());

		listView.setSelector(android.R.color.transparent);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		// 允许下拉刷新和上拉加载
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(true);

		// Three download threads, a 2 MB memory cache (2 * 1024 * 1024 = 2,097,152 bytes) that
		// evicts the least used images, a 5 s connect timeout and a 30 s read timeout.
		config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();

		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Configures the library-wide ImageLoader singleton that both the header avatar and every
		// reply avatar load through.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();

		tools = Tools.Initialize(this);
		updataUI();

		// 请求的时候防止键盘弹出来
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(MessageText.getWindowToken(), 0);
	}

	/**
	 * tools is obtained again on every resume as well as in initView; onClick reads the stored
	 * avatar through it.
	 */
	protected void onResume() {
		super.onResume();
		tools = Tools.Initialize(this);
	};

	/**
	 * Inflates the header that shows the comment itself and keeps its views in fields, so updataUI
	 * can fill them once the server answers.
	 */
	private View ListViewHead() {
		View head_view;
		head_view = LinearLayout.inflate(getApplicationContext(),
				R.layout.activity_message_commentmy_info_head, null);
		imageview_commentmy_item_img = (CircleImageView) head_view
				.findViewById(R.id.imageview_commentmy_item_img);
		textView_commentmy_item_nickname = (TextView) head_view
				.findViewById(R.id.textView_commentmy_item_nickname);
		textView_commentmy_item_date = (TextView) head_view
				.findViewById(R.id.textView_commentmy_item_date);
		textView_commentmy_item_context = (TextView) head_view
				.findViewById(R.id.textView_commentmy_item_context);
		imageview_commentmy_item_context_image = (SmoothImageView) head_view
				.findViewById(R.id.imageview_commentmy_item_context_image);
		textView_commentmy_jbbao = (TextView) head_view
				.findViewById(R.id.textView_commentmy_jbbao);
		if (myLike_Mode.getPicid() != null
				&& !myLike_Mode.getPicid().equals("")) {
			textView_commentmy_jbbao.setVisibility(View.VISIBLE);
		} else {
			textView_commentmy_jbbao.setVisibility(View.GONE);
		}

		// The report link opens a dialog with a reason box. Its send button passes the box, the
		// dialog and the comment's picid to getprivatepmpm.
		textView_commentmy_jbbao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View dialogView = LinearLayout
						.inflate(
								Activity_message_CommentMy_info.this,
								R.layout.activity_chuangye_liuyan_info_dialog,
								null);
				final AlertDialog report_build = new AlertDialog.Builder(
						Activity_message_CommentMy_info.this).setView(
						dialogView).show();
				TextView send = (TextView) dialogView
						.findViewById(R.id.textview_chuanye_liuyan_dialog_send);
				TextView cancel = (TextView) dialogView
						.findViewById(R.id.textview_chuanye_liuyan_dialog_title);
				// The view looked up as cancel is the dialog's title text, relabelled here.
				cancel.setText("举报");
				final EditText editText = (EditText) dialogView
						.findViewById(R.id.editText_chuanye_liuyan_dialog_content);
				editText.setHint("请输入您的理由！");
				send.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						getprivatepmpm(editText, report_build,
								myLike_Mode.getPicid());
					}
				});
			}
		});

		return head_view;
	}

	/**
	 * Posts a report against picid with the typed reason. If the box is empty, only a prompt is
	 * shown and the dialog stays open. The request runs on its own Thread rather than mythread,
	 * and whatever code comes back, the server message is toasted and the dialog closed.
	 */
	private void getprivatepmpm(final EditText editText,
			final AlertDialog report_build, String picid) {
		if (myActivity.isEmpty(editText)) {
			myActivity.toast("请输入内容");
		} else {

			List<MSCPostUrlParam> postParams = new ArrayList<MSCPostUrlParam>();
			postParams.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			postParams.add(new MSCPostUrlParam("idtype", "picid"));
			postParams.add(new MSCPostUrlParam("id", picid));
			postParams.add(new MSCPostUrlParam("reason", editText));

			MSCUrlManager manager = new MSCUrlManager("message", "report.php");
			new Thread(new MSCOpenUrlRunnable(manager, postParams,
					MSCTool.user.uid) {

				@Override
				public void onControl(MSCJSONObject json)
						throws JSONException {
					if (json.optInt("code") == 1) {
						toast(json.optString("message"));
					} else {
						toast(json.optString("message"));
					}
					report_build.cancel();
				}

			}).start();
		}
	}

	/**
	 * Loads the comment and one page of its replies. The progress dialog is created once and
	 * reused, and tapping outside cancels it without stopping the request. The uid sent is the
	 * comment author's (getUserid), not the signed-in user's.
	 */
	private void updataUI() {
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
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
		}

		List<MSCPostUrlParam> postParams = new ArrayList<MSCPostUrlParam>();

		postParams
				.add(new MSCPostUrlParam(
						"uid",
						myLike_Mode
								.getUserid()));

		postParams.add(new MSCPostUrlParam("page", page));
		postParams.add(new MSCPostUrlParam("doid", myLike_Mode.getDoid()));
		MSCUrlManager manager = new MSCUrlManager("account", "getonedoing.php");
		mythread.execute(new MSCOpenUrlRunnable(manager, postParams, myLike_Mode
				.getDoid() + MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject json) throws JSONException {
				pd.dismiss();
				if (json.optString("code").equals("1")) {
					MSCJSONObject jo = json.optJSONObject("list");
					myLike_Mode.setImg(jo.optString("img"));
					myLike_Mode.setAvatar(jo.optString("avatar"));
					myLike_Mode.setMessage(jo.optString("message"));
					myLike_Mode.setUsername(jo.optString("username"));
					// Kept so that a top-level reply, one with no picked target, is addressed to
					// this author.
					cuid = jo.optString("uid");

					imageLoader.displayImage(jo.optString("avatar"),
							imageview_commentmy_item_img);

					textView_commentmy_item_nickname.setText(jo
							.optString("username"));
					textView_commentmy_item_date
							.setText(jo.optString("datetime"));
					textView_commentmy_item_context.setText(jo
							.optString("message"));
					final String img = jo.optString("img");

					// The content image is shown and loaded only when the response names one. It
					// loads through FinalBitmap from a fixed base URL plus the returned name.
					if (img != null && !img.equals("")) {
						imageview_commentmy_item_context_image
								.setVisibility(View.VISIBLE);
						FinalBitmap
								.create(Activity_message_CommentMy_info.this)
								.display(imageview_commentmy_item_context_image,
										"http://www.images.example/" + img);

						imageview_commentmy_item_context_image
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												Activity_message_CommentMy_info.this,
												SpaceImageDetailActivity.class);
										// Passes the thumbnail's screen position and size along
										// with the full URL; overridePendingTransition(0, 0) turns
										// off the default window animation for the switch.
										int[] location = new int[2];
										imageview_commentmy_item_context_image
												.getLocationOnScreen(location);
										intent.putExtra("url",
												"http://www.images.example/"
														+ img);
										intent.putExtra("locationX",
												location[0]);
										intent.putExtra("locationY",
												location[1]);
										intent.putExtra(
												"width",
												imageview_commentmy_item_context_image
														.getWidth());
										intent.putExtra(
												"height",
												imageview_commentmy_item_context_image
														.getHeight());
										startActivity(intent);
										overridePendingTransition(0, 0);
									}
								});
					}

					MSCJSONArray jsonArray = jo
							.optJSONArray("remessage");
					// The first page builds a new list and hands it to the adapter; a page-up
					// load is appended to the shown replies.
					if (page == 1) {
						remessage_ModeList = new ArrayList<Remessage_Mode>();
					}
					// With page 2, for example, these replies go after the page-1 entries already
					// in the list, because only pull-down resets page.
					for (int i = 0; i < jsonArray.length(); i++) {
						MSCJSONObject jsonobject = jsonArray
								.optJSONObject(i);
						Remessage_Mode remessage = new Remessage_Mode();

						remessage.setId(jsonobject.optString("id"));
						remessage.setAvatar(jsonobject.optString("avatar"));
						remessage.setMessage(jsonobject.optString("message"));
						remessage.setUsername(jsonobject.optString("username"));
						remessage.setForm_uid(jsonobject.optString("form_uid"));
						remessage.setDatatime(jsonobject.optString("datetime"));
						remessage_ModeList.add(remessage);
					}

					// Handing the list over again matters when page 1 built a new instance;
					// otherwise the adapter already holds this same list.
					oneAdapter.setRemessage_ModeList(remessage_ModeList);
					oneAdapter.notifyDataSetChanged();
				} else {
					// A server message of two characters or fewer, such as "" or "ok", is replaced
					// by the fixed no-messages text.
					if (json.optString("message").length() > 2) {
						toast(json.optString("message"));
					} else {
						toast("暂无消息");
					}
				}

				// Runs after success and failure alike. It stops both the pull-down and the
				// pull-up indicators, whichever one started the load.
				oneAdapter.notifyDataSetChanged();
				// 加载完后调用onRefreshComplete方法来停止刷新
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
			}
		});
	}

	/**
	 * 设置刷新时显示的最后更新时间
	 */
	private void setLastUpdateTime() {
		// Only initView calls this, so the label keeps the time the screen was opened.
		String text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		case R.id.MessageButton:
			// Sends the typed text as a reply. The pending remessage carries the target picked by
			// tapping a reply row, or none, and gets the stored avatar so the appended row shows
			// it.
			String doid = myLike_Mode.getDoid();
			String head_image = tools.ReadSP("avatar", "");
			remessage.setAvatar(head_image);
			WWW_PingLun(MessageText, doid, remessage.getForm_uid(),
					remessage.getId());
			break;
		}
	}

	/**
	 * Posts a reply to the comment doid. With a target form_id, form_uid and id name that reply;
	 * without one, id is "0" and form_uid is cuid, or the current user's uid while cuid is still
	 * empty. Example: tapping a reply whose form_uid is 42 and id is 7 sends form_uid=42 and id=7,
	 * while no tap and a cuid of "15" sends form_uid=15 and id=0.
	 */
	private void WWW_PingLun(final EditText text, String doid, String form_id,
			final String id) {
		if (isEmpty(text)) {
			toast("请输入内容");
		} else {
			// 显示加载进度框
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
				pd.setMessage(getString(R.string.Is_landing));
				pd.show();
			}
			List<MSCPostUrlParam> postParams = new ArrayList<MSCPostUrlParam>();
			postParams.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			postParams.add(new MSCPostUrlParam("username",
					MSCTool.user.username));
			postParams.add(new MSCPostUrlParam("doid", doid));
			if (!form_id.equals("")) {
				postParams.add(new MSCPostUrlParam("form_uid", form_id));
				postParams.add(new MSCPostUrlParam("id", id));
			} else {
				if (cuid.equals("")) {
					postParams
							.add(new MSCPostUrlParam("form_uid", MSCTool.user.uid));
					postParams.add(new MSCPostUrlParam("id", "0"));
				} else {
					postParams.add(new MSCPostUrlParam("form_uid", cuid));
					postParams.add(new MSCPostUrlParam("id", "0"));
				}
			}
			// When a target was picked, the text is prefixed with the target's name, so "hi" to
			// Ann becomes "回复  Ann：hi". The same string is stored on remessage, so the row
			// appended on success matches what was sent.
			if (!remessage.getHuifu().equals("")) {
				postParams
						.add(new MSCPostUrlParam("message", "回复  "
								+ remessage.getHuifu() + "："
								+ text.getText().toString()));
				remessage.setMessage("回复  " + remessage.getHuifu() + "："
						+ text.getText().toString());
			} else {
				postParams.add(new MSCPostUrlParam("message",
						text.getText().toString()));
				remessage.setMessage(text.getText().toString());
			}
			remessage.setUsername(MSCTool.user.username);
			MSCUrlManager manager = new MSCUrlManager("account",
					"adddoing.php");
			// The progress dialog is dismissed whatever the outcome, and the server message is
			// always toasted.
			mythread.execute(new MSCOpenUrlRunnable(manager, postParams,
					MSCTool.user.uid + doid) {
				@Override
				public void onControl(MSCJSONObject json) throws JSONException {
					pd.dismiss();
					if (json.optInt("code") == 1) {
						MessageText.setHint("回复" + remessage.getHuifu() + ":");
						MessageText.setText("");
						// On success the pending reply becomes a list row, and a new
						// Remessage_Mode replaces it, so the next send has no target until a row
						// is tapped again. The hint above is set from the old target's name before
						// that swap.
						remessage_ModeList.add(remessage);
						oneAdapter.setRemessage_ModeList(remessage_ModeList);
						oneAdapter.notifyDataSetChanged();
						listView.setAdapter(oneAdapter);
						remessage = new Remessage_Mode();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
					}
					toast(json.optString("message"));
				}
			});
		}
	}

	// 刷新加载控制事件
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page-1 loads also build a new list in updataUI, so this one is replaced again once the
		// response arrives.
		remessage_ModeList = new ArrayList<Remessage_Mode>();
		page = 1;
		updataUI();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is raised before the request is made, so it stays raised whether or not the load
		// succeeds.
		page++;
		updataUI();
	}

	/**
	 * Shows remessage_ModeList as reply rows and turns a tap on a row into the reply target of the
	 * pending remessage.
	 */
	public class OneListAdapter extends BaseAdapter {
		/**
		 * Views are kept per position and not recycled through convertView. A position inflated
		 * once keeps its view for the adapter's life, and each getView binds fresh data to it.
		 */
		private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();

		/**
		 * setRemessage_ModeList replaces this with the activity's list itself, so changes the
		 * activity makes show after notifyDataSetChanged.
		 */
		ArrayList<Remessage_Mode> remessage_ModeList = new ArrayList<Remessage_Mode>();

		public void setRemessage_ModeList(
				ArrayList<Remessage_Mode> remessage_ModeList) {
			this.remessage_ModeList = remessage_ModeList;
		}

		@Override
		public int getCount() {
			return remessage_ModeList.size();
		}

		@Override
		public Remessage_Mode getItem(int position) {
			return remessage_ModeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View view;
			if (viewHolderMap.get(position) == null) {
				viewHolder = new ViewHolder();
				view = LinearLayout.inflate(myActivity,
						R.layout.view_commen_item, null);
				viewHolder.imageview_mylike_username = (CircleImageView) view
						.findViewById(R.id.imageview_mylike_username);
				viewHolder.textview_mylike_doing = (TextView) view
						.findViewById(R.id.textview_mylike_doing);
				viewHolder.textview_mylike_username = (TextView) view
						.findViewById(R.id.textview_mylike_username);
				viewHolder.linearLayout_comment_item = (LinearLayout) view
						.findViewById(R.id.linearLayout_comment_item);
				viewHolder.textview_mylike_detatime = (TextView) view
						.findViewById(R.id.textview_mylike_detatime);
				viewHolderMap.put(position, view);
				view.setTag(viewHolder);// 缓存viewHolder对象
			} else {
				view = viewHolderMap.get(position);
				viewHolder = (ViewHolder) view.getTag();// 快速获取viewHolder对象
			}

			// This local myLike_Mode is the row's reply and shadows the activity field of the same
			// name.
			final Remessage_Mode myLike_Mode = remessage_ModeList.get(position);

			viewHolder.textview_mylike_username.setText(myLike_Mode
					.getUsername());

			viewHolder.textview_mylike_detatime.setText(myLike_Mode
					.getDatatime());
			viewHolder.textview_mylike_doing.setText(myLike_Mode.getMessage());

			imageLoader.displayImage(myLike_Mode.getAvatar(),
					viewHolder.imageview_mylike_username);
			// 点击条目回复该用户
			viewHolder.linearLayout_comment_item
					.setOnClickListener(new OnClickListener() {

						// Tapping a row makes it the target: its form_uid, id and username go into
						// the pending remessage, where WWW_PingLun uses them for form_uid, id and
						// the message prefix.
						@Override
						public void onClick(View v) {
							MessageText.setHint("回复 "
									+ myLike_Mode.getUsername() + ":");
							MessageText.setText("");
							remessage.setForm_uid(myLike_Mode.getForm_uid());
							remessage.setHuifu(myLike_Mode.getUsername());
							remessage.setId(myLike_Mode.getId());
						}
					});

			return view;
		}

		/**
		 * Row views are looked up once at inflation and stored as the view's tag.
		 */
		public class ViewHolder {
			public LinearLayout linearLayout_comment_item;
			public CircleImageView imageview_mylike_username;
			public TextView textview_mylike_doing;
			public TextView textview_mylike_username;
			public TextView textview_mylike_detatime;
		}

	}
}
