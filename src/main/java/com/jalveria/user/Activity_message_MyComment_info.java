/*
 * Shows one post, passed in under the intent extra "myLike_Mode", together with its replies, and
 * lets the user send a reply. initView reads the extra, builds the list header and adapter, then
 * calls updataUI, which posts uid, page and doid to getonedoing.php and fills the header and the
 * rows from the response's "list" object. Pulling down resets page to 1 and reloads. Pulling up
 * raises page and appends the next rows. Tapping a row stores its target in the shared remessage
 * field, and the send button passes that target to WWW_PingLun, which posts to adddoing.php and
 * appends the sent message as a row when the server accepts it.
 */
package com.jalveria.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshBase;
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

public class Activity_message_MyComment_info extends ActivityBase implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private ListView listView;// 数据列表
	private PullToRefreshListView pullToRefreshListView;
	private OneListAdapter oneAdapter;
	private ArrayList<Remessage_Mode> remessage_ModeList;
	/**
	 * Page number sent to getonedoing.php, starting at 1; updataUI treats 1 as "rebuild the row
	 * list", and each pull-up adds one.
	 */
	private int page = 1;
	private CommentMy_Mode myLike_Mode;
	private CommentMy_Mode myLikelist;
	/**
	 * Draft of the reply being sent. Row clicks fill its target fields, the send path fills its
	 * message and username, and after a successful send the object itself becomes a row and is
	 * replaced by a fresh one.
	 */
	private Remessage_Mode remessage;
	// 反馈
	private EditText MessageText;
	private TextView MessageButton;
	private ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * One dialog shared by loading and sending; it is created on first use and shown again on
	 * later calls.
	 */
	private ProgressDialog pd;
	// 回复人id
	private String cuid = "";

	@Override
	public Integer setContent() {
		return R.layout.activity_message_commentmy_info;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("发出详情");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_message_commentmy);
		MessageText = (EditText) findViewById(R.id.MessageText);
		MessageButton = (TextView) findViewById(R.id.MessageButton);
		MessageButton.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		this.setLastUpdateTime();
		listView = pullToRefreshListView.getRefreshableView();
		// Must be read before ListViewHead and updataUI run, because both dereference it.
		myLike_Mode = (CommentMy_Mode) getIntent().getSerializableExtra(
				"myLike_Mode");
		myLikelist = new CommentMy_Mode();
		remessage_ModeList = new ArrayList<Remessage_Mode>();
		remessage = new Remessage_Mode();
		this.setLastUpdateTime();
		oneAdapter = new OneListAdapter();
		oneAdapter.setRemessage_ModeList(remessage_ModeList);
		listView.addHeaderView(ListViewHead());
		listView.setSelector(android.R.color.transparent);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		// 下拉和上拉事件
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(true);

		// Three download threads, a 2 MB frequency-limited memory cache, and 5 s connect / 30 s
		// read timeouts for image fetches.
		config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				// connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs()
				.build();// 开始构建
		// 参数
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)// 是否缓存到硬盘
				.cacheInMemory(true)// 是否缓存内存
				.considerExifParams(true).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The loader is initialised with this config before the instance is kept for the header
		// avatar and the row avatars.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		tools = Tools.Initialize(this);
		// Starts the first load with page still 1, so the first response builds the row list.
		updataUI();
		// Keeps the keyboard closed when the screen opens, even though the reply box is on screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(MessageText.getWindowToken(), 0); // 隐藏
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-obtains the tools helper each time the activity comes back; onClick reads the stored
		// avatar through it.
		tools = Tools.Initialize(this);
	};

	/**
	 * Header widgets, bound once in ListViewHead and filled from each getonedoing.php response.
	 */
	private CircleImageView imageview_commentmy_item_img;
	private TextView textView_commentmy_item_nickname;
	private TextView textView_commentmy_item_date;
	private SmoothImageView imageview_commentmy_item_context_image;
	private TextView textView_commentmy_item_context;
	private TextView textView_commentmy_jbbao;

	/**
	 * 功能：设置头部
	 */
	private View ListViewHead() {

		View view = LinearLayout.inflate(getApplicationContext(),
				R.layout.activity_message_commentmy_info_head, null);
		imageview_commentmy_item_img = (CircleImageView) view
				.findViewById(R.id.imageview_commentmy_item_img);
		textView_commentmy_item_nickname = (TextView) view
				.findViewById(R.id.textView_commentmy_item_nickname);
		textView_commentmy_item_date = (TextView) view
				.findViewById(R.id.textView_commentmy_item_date);
		imageview_commentmy_item_context_image = (SmoothImageView) view
				.findViewById(R.id.imageview_commentmy_item_context_image);
		textView_commentmy_item_context = (TextView) view
				.findViewById(R.id.textView_commentmy_item_context);
		textView_commentmy_jbbao = (TextView) view
				.findViewById(R.id.textView_commentmy_jbbao);
		// The label stays hidden when the post's picid is null or empty, and is shown only when
		// picid has content.
		if (myLike_Mode.getPicid() == null) {
			textView_commentmy_jbbao.setVisibility(View.GONE);
		} else if (myLike_Mode.getPicid().equals("")) {
			textView_commentmy_jbbao.setVisibility(View.GONE);
		} else {
			textView_commentmy_jbbao.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void updataUI() {
		// Reuses the dialog after its first creation; cancelling it by touching outside does
		// nothing beyond closing it.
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
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		// If building these entries throws, doid is forced to "1". The request still goes out with
		// the entries added before the failure, and the runnable below is given the new doid.
		try {
			list.add(new MSCPostUrlParam("uid", myLike_Mode.getUserid()));
			list.add(new MSCPostUrlParam("page", page));
			list.add(new MSCPostUrlParam("doid", myLike_Mode.getDoid()));
		} catch (Exception e) {
			e.printStackTrace();
			myLike_Mode.setDoid("1");
		}

		MSCUrlManager url = new MSCUrlManager("account", "getonedoing.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, myLike_Mode
				.getDoid() + MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				// Only code "1" counts as success; any other code falls through to the toast
				// branch.
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONObject child = jsonObject.optJSONObject("list");
					myLike_Mode.setImg(child.optString("img"));
					myLike_Mode.setAvatar(child.optString("avatar"));
					myLike_Mode.setMessage(child.optString("message"));
					myLike_Mode.setUsername(child.optString("username"));
					// Author uid of the post. WWW_PingLun uses it as form_uid when the reply
					// targets the post itself rather than a row.
					cuid = child.optString("uid");
					imageLoader.displayImage(child.optString("avatar"),
							imageview_commentmy_item_img);
					textView_commentmy_item_nickname.setText(child
							.optString("username"));
					textView_commentmy_item_date.setText("");
					textView_commentmy_item_date.setText(child
							.optString("datetime"));
					textView_commentmy_item_context.setText(child
							.optString("message"));
					final String img = child.optString("img");
					// The content image is shown only for a non-empty "img" path, which is
					// appended to the fixed image host; otherwise its visibility stays as the
					// layout sets it.
					if (img != null && !img.equals("")) {
						imageview_commentmy_item_context_image
								.setVisibility(View.VISIBLE);
						FinalBitmap
								.create(Activity_message_MyComment_info.this)
								.display(imageview_commentmy_item_context_image,
										"http://www.images.example/" + img);
						imageview_commentmy_item_context_image
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(
												Activity_message_MyComment_info.this,
												SpaceImageDetailActivity.class);
										// The detail screen receives the thumbnail's on-screen
										// position and size along with the full URL, and the
										// default transition is switched off.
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
					MSCJSONArray childarray = child.optJSONArray("remessage");
					// The first page builds a new list and hands it to the adapter; a later page
					// is appended to the rows.
					if (page == 1) {
						remessage_ModeList = new ArrayList<Remessage_Mode>();
					}
					// Each element of "remessage" becomes one row. On page 2 and later, the rows
					// are added after those already in the list.
					for (int j = 0; j < childarray.length(); j++) {
						MSCJSONObject childobject = childarray.optJSONObject(j);
						Remessage_Mode remessage_Mode = new Remessage_Mode();
						remessage_Mode.setAvatar(childobject
								.optString("avatar"));
						remessage_Mode.setId(childobject.optString("id"));
						remessage_Mode.setMessage(childobject
								.optString("message"));
						remessage_Mode.setUsername(childobject
								.optString("username"));
						remessage_Mode.setForm_uid(childobject
								.optString("form_uid"));
						remessage_Mode.setDatatime(childobject
								.optString("datetime"));
						remessage_ModeList.add(remessage_Mode);

					}
					// Hands the adapter the current list reference, because page 1 and pull-down
					// replace the field with a list the adapter does not yet hold.
					oneAdapter.setRemessage_ModeList(remessage_ModeList);
					oneAdapter.notifyDataSetChanged();
				} else {
					// The server message is shown only when it is longer than two characters; for
					// example, an empty or "ok" message gives the fixed "暂无消息" text instead.
					if (jsonObject.optString("message").length() > 2) {
						toast(jsonObject.optString("message"));
					} else {
						toast("暂无消息");
					}
				}
				// Runs for both outcomes, so both refresh indicators finish and the dialog closes
				// even when the server reports failure.
				oneAdapter.notifyDataSetChanged();
				pullToRefreshListView.onPullUpRefreshComplete();// 加载完成
				pullToRefreshListView.onPullDownRefreshComplete();
				pd.dismiss();
			}
		});

	}

	private void setLastUpdateTime() {
		String text;
		// Puts the current formatted time on the pull-to-refresh label.
		text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		case R.id.MessageButton:
			// Sends a reply with the target stored by the last row click. The stored avatar is
			// copied into the draft so that the row appended after success shows the sender's
			// picture.
			String doid = myLike_Mode.getDoid();
			String head_image = tools.ReadSP("avatar", "");
			remessage.setAvatar(head_image);
			WWW_PingLun(MessageText, doid, remessage.getForm_uid(),remessage.getId());
			break;
		default:
			break;
		}

	}

	public class OneListAdapter extends BaseAdapter {
		/**
		 * Row views keyed by position. Each position is inflated once and kept for the adapter's
		 * lifetime, convertView is not used, and every call re-binds the row's data.
		 */
		private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();// viewholder缓存
		/**
		 * Replaced through the setter, after which it shares the same list object as the
		 * activity's field.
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
		public Remessage_Mode getItem(int id) {

			return remessage_ModeList.get(id);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			if (viewHolderMap.get(position) == null) {
				viewHolder = new ViewHolder();
				view = LinearLayout
						.inflate(myActivity, R.layout.view_commen_item, null);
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
				view.setTag(viewHolder);// 添加标签
			} else {
				view = viewHolderMap.get(position);
				viewHolder = (ViewHolder) view.getTag();
			}

			// This local shadows the activity's myLike_Mode field and refers only to this row's
			// reply.
			final Remessage_Mode myLike_Mode = remessage_ModeList.get(position);
			viewHolder.textview_mylike_username.setText(myLike_Mode
					.getUsername());
			viewHolder.textview_mylike_doing.setText(myLike_Mode.getMessage());
			viewHolder.textview_mylike_detatime
					.setText(myLike_Mode.getDatatime());
			imageLoader.displayImage(myLike_Mode.getAvatar(),
					viewHolder.imageview_mylike_username);
			// Tapping a row makes it the reply target. Its form_uid, username and id go into the
			// draft, and the hint changes to "回复 <name>:".
			viewHolder.linearLayout_comment_item
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MessageText.setHint("回复" + myLike_Mode.getUsername()
									+ ":");
							MessageText.setText("");
							remessage.setForm_uid(myLike_Mode.getForm_uid());
							remessage.setHuifu(myLike_Mode.getUsername());
							remessage.setId(myLike_Mode.getId());
						}
					});
			return view;
		}

		public class ViewHolder {

			public CircleImageView imageview_mylike_username;
			public TextView textview_mylike_username;
			public TextView textview_mylike_detatime;
			public LinearLayout linearLayout_comment_item;
			public TextView textview_mylike_doing;
		}

	}

	/**
	 * 
	 * 功能：回复事件处理
	 * */
	private void WWW_PingLun(final EditText editText, String doid,
			String form_id,String id) {

		// An empty box stops the send with a toast, and no request is made.
		if (isEmpty(editText)) {
			toast("请输入内容");
		} else {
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
				pd.setMessage(getString(R.string.Is_landing));
				pd.show();
			}
			List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
			// The sender's uid and username come from MSCTool.user, and doid identifies the post.
			list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			list.add(new MSCPostUrlParam("username", MSCTool.user.username));
			list.add(new MSCPostUrlParam("doid", doid));
			list.add(new MSCPostUrlParam("id", id));
			// A non-empty form_id (a row was tapped) is sent as form_uid with the row id.
			// Otherwise form_uid is the post author cuid, or the user's own uid when cuid is still
			// empty, and a second id entry "0" is added. For example, a row with form_uid "42" and
			// id "7" sends form_uid=42 and id=7 twice.
			if (!form_id.equals("")) {
				list.add(new MSCPostUrlParam("form_uid", form_id));
				list.add(new MSCPostUrlParam("id", id));
			} else {
				if (cuid.equals("")) {
					list.add(new MSCPostUrlParam("form_uid", MSCTool.user.uid));
					list.add(new MSCPostUrlParam("id", "0"));
				} else {
					list.add(new MSCPostUrlParam("form_uid", cuid));
					list.add(new MSCPostUrlParam("id", "0"));
				}

			}

			// When a row was targeted, the message is prefixed with that row's username. For
			// example, huifu "Ann" and text "hi" give "回复 Ann：hi", and the same text is stored on
			// the draft.
			if (!remessage.getHuifu().equals("")) {

				list.add(new MSCPostUrlParam("message", "回复 "
						+ remessage.getHuifu() + "：" + editText.getText()
						.toString()));
				remessage.setMessage("回复 " + remessage.getHuifu() + "："
						+ editText.getText().toString());
			} else {
				list.add(new MSCPostUrlParam("message", editText.getText()
						.toString()));
				remessage.setMessage(editText.getText().toString());
			}

			remessage.setUsername(MSCTool.user.username);

			MSCUrlManager url = new MSCUrlManager("account", "adddoing.php");
			mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid
					+ doid) {

				@Override
				public void onControl(MSCJSONObject jsonObject)
						throws JSONException {
					// The dialog closes before the code is checked, so it also closes on failure.
					pd.dismiss();
					if (jsonObject.optInt("code") == 1) {

						// Reads huifu from the draft before the draft is replaced, so the hint
						// keeps the last reply target.
						MessageText.setHint("回复 " + remessage.getHuifu() + "：");
						MessageText.setText("");
						// The draft object itself becomes the new last row. Replacing remessage
						// afterwards keeps later row clicks from changing the row already shown.
						remessage_ModeList.add(remessage);
						oneAdapter.setRemessage_ModeList(remessage_ModeList);
						oneAdapter.notifyDataSetChanged();
						listView.setAdapter(oneAdapter);
						remessage = new Remessage_Mode();

						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						// Hides the keyboard only after a successful send. On failure the typed
						// text stays in the box.
						imm.hideSoftInputFromWindow(MessageText.getWindowToken(), 0); // 隐藏
					}
					toast(jsonObject.optString("message"));

				}

			});
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Gives the field a fresh list, but the adapter keeps showing the old rows until
		// updataUI's response hands over the new one.
		remessage_ModeList = new ArrayList<Remessage_Mode>();
		page = 1;
		this.updataUI();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page before loading. updataUI then appends that page's rows to the
		// current list.
		page = page + 1;
		this.updataUI();

	}

}
