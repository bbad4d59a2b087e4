/*
 * Shows one private-message conversation and lets the user reply. Opening the screen or pulling
 * down loads a page of messages from the server and appends them to myLikelist, which the inner
 * adapter reads directly on every call. Sending posts the typed text, and only on success appends
 * a row built locally in onClick. Both requests share one progress dialog and end by refreshing
 * the adapter and finishing the pull indicators. The conversation identifiers come from the intent
 * extra read in initView and are used by both requests.
 */
package com.jalveria.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.jalveria.mode.MyLettel_Mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements the pull-to-refresh listener so that pull gestures on the list call back into this
 * activity.
 */
public class Activity_message_MyLettel_info extends ActivityBase implements PullToRefreshBase.OnRefreshListener<ListView> {

	private ImageLoader imageLoader;
	private ImageLoaderConfiguration config;
	/**
	 * Holds the outgoing row built in onClick; it stays null until the first send.
	 */
	MyLettel_Mode myLettel;
	/**
	 * Holds the rows shown by the adapter in arrival order. updataUI appends server rows and a
	 * successful send appends one more row. Pull-down replaces the list instead of clearing it.
	 */
	private ArrayList<MyLettel_Mode> myLikelist;
	private OneListAdapter oneAdapter;
	private ProgressDialog pd;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Holds the page number sent with the conversation request. It starts at 1, goes back to 1 on
	 * pull-down and goes up by one on pull-up.
	 */
	private int page = 1;
	/**
	 * Holds the conversation from the launching intent; its pmid, touid and daterange identify the
	 * thread in both requests.
	 */
	private MyLettel_Mode myLike_Mode;
	private EditText MessageText;
	private TextView MessageButton;
	private DisplayImageOptions options;

	@Override
	public Integer setContent() {
		return R.layout.activity_message_mylettel_info;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("私信详情");
		titleBar.getLine_title_bar_back().setOnClickListener(this);

		myLike_Mode = (MyLettel_Mode) getIntent().getSerializableExtra("myLike_Mode");
		pullToRefreshListView = (PullToRefreshListView) findViewById(
				R.id.listview_message_mylettle);
		MessageText = (EditText)findViewById(R.id.MessageText);
		MessageButton = (TextView)findViewById(R.id.MessageButton);
		MessageButton.setOnClickListener(this);

		pullToRefreshListView.setOnRefreshListener(this);
		setLastUpdateTime();
		listView = pullToRefreshListView.getRefreshableView();

		myLikelist = new ArrayList<MyLettel_Mode>();

		setLastUpdateTime();
		oneAdapter = new OneListAdapter();
		listView.setSelector(android.R.color.transparent);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);

		// Sets up three download threads and a frequency-limited memory cache of 2 * 1024 * 1024 =
		// 2,097,152 bytes. Downloads use a 5,000 ms connect timeout and a 30,000 ms read timeout.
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

		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
		// each decoded avatar takes.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The loader must be initialised before it displays anything. Calling init again on an
		// already configured loader keeps the first configuration.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();

		// Without the intent extra the list stays empty and no request is sent.
		if (myLike_Mode != null) {
			updataUI();

		}

		// onClick reads the stored avatar through tools; onResume sets it again each time the
		// screen returns.
		tools = Tools.Initialize(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		tools = Tools.Initialize(this);
	}

	/**
	 * Requests one page of the conversation. The callback turns each JSON entry into a row, picks
	 * the row layout from the sender, then refreshes the adapter, scrolls to the end, closes both
	 * pull indicators and dismisses the dialog.
	 */
	private void updataUI() {

		// The dialog is created on the first call only; later calls from either request show the
		// same instance again.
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
			pd.setMessage(this.getString(R.string.Is_landing));
			pd.show();
		}

		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("page", page));
		list.add(new MSCPostUrlParam("pmid", myLike_Mode.getPmid()));
		list.add(new MSCPostUrlParam("touid", myLike_Mode.getTouid()));
		MSCUrlManager url = new MSCUrlManager("account", "getprivatepmpminfo.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				// A code of 1 means success. Any other code leaves the list unchanged and shows a
				// notice.
				if (jsonObject.optInt("code") == 1) {

					MSCJSONArray jsonArror = jsonObject.optJSONArray("list");
					// New rows are added after the ones already present, so page 2 lands below
					// page 1.
					for (int i = 0; i < jsonArror.length(); i++) {
						MSCJSONObject child = jsonArror.optJSONObject(i);
						MyLettel_Mode myLike_Mode = new MyLettel_Mode();
						myLike_Mode.setFromappid(child.optString("fromappid"));
						myLike_Mode.setMsgfrom(child.optString("msgfrom"));
						myLike_Mode.setTouid(child.optString("touid"));
						myLike_Mode.setMsgfromid(child.optString("msgfromid"));
						myLike_Mode.setPmid(child.optString("pmid"));
						myLike_Mode.setSubject(child.optString("subject"));
						myLike_Mode.setAvatar(child.optString("avatar"));
						myLike_Mode.setDateline(child.optString("dateline"));
						myLike_Mode.setMessage(child.optString("message"));
						int LId = R.layout.list_say_me_item;
						int RId = R.layout.list_say_he_item;
						// A message whose msgfromid equals the logged-in uid gets list_say_he_item
						// and every other message gets list_say_me_item. onClick also uses
						// list_say_he_item, so sent rows match the user's own loaded messages.
						if (child.optString("msgfromid").equals(MSCTool.user.uid)){
							myLike_Mode.setLayoutID(RId);
						}else {
							myLike_Mode.setLayoutID(LId);
						}
						myLikelist.add(myLike_Mode);
					}
				} else {
					// A server text of two characters or fewer is replaced by a fixed notice. For
					// example, "ok" has length 2 and falls to the fixed text.
					if (jsonObject.optString("message").length() > 2) {
						toast(jsonObject.optString("message"));
					} else {
						toast("暂无消息");
					}
				}
				oneAdapter.notifyDataSetChanged();
				// Passing size, one past the last index, scrolls the list to its end so the newest
				// message is shown.
				listView.setSelection(myLikelist.size());
				// Both completion calls are made because this callback ends the first load and
				// pull-down loads as well as pull-up loads.
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
				pd.dismiss();
			}

		});

	}

	/**
	 * Stamps the pull header with the current time as formatted by DateTestUtil.
	 */
	private void setLastUpdateTime() {
		String text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.MessageButton:
			// Reads the sender's own avatar from stored preferences, or an empty string if none
			// was saved.
			String head_image = tools.ReadSP("avatar", "");
			// The outgoing row is built before the request and stored in a field; postUI keeps
			// the row of its own request for the callback to append.
			myLettel = new MyLettel_Mode();
			int RId = R.layout.list_say_he_item;
			myLettel.setAvatar(head_image);
			myLettel.setLayoutID(RId);
			myLettel.setMsgfrom(MSCTool.user.username);
			myLettel.setMessage(MessageText.getText().toString());
			myLettel.setDateline(DateTestUtil.FormatTimea());

			postUI(MessageText.getText().toString());
			break;

		case R.id.line_title_bar_back:
			KeyBack();
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the text with the thread's daterange, pmid and touid; unlike updataUI it sends no
	 * page. On code 1 it clears the input, appends the row captured in sent, sets the adapter
	 * again, scrolls to the end and hides the keyboard.
	 */
	private void postUI(String message) {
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
			pd.setMessage(this.getString(R.string.Is_landing));
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("daterange",myLike_Mode.getDaterange()));
		list.add(new MSCPostUrlParam("pmid", myLike_Mode.getPmid()));
		list.add(new MSCPostUrlParam("touid", myLike_Mode.getTouid()));
		list.add(new MSCPostUrlParam("message", message));
		final MyLettel_Mode sent = myLettel;
		MSCUrlManager url = new MSCUrlManager("account","sendpm.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				if (jsonObject.optInt("code") == 1) {

					MessageText.setText("");
					myLikelist.add(sent);
					oneAdapter.notifyDataSetChanged();
					listView.setAdapter(oneAdapter);
					listView.setSelection(myLikelist.size());
					// The keyboard is hidden only after a successful send, so it stays open when a
					// send fails.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(MessageText.getWindowToken(), 0);
				}
				// The server's message is toasted only if it is longer than two characters.
				// Otherwise "发送失败" is shown when the code is not 1.
				if (jsonObject.optString("message").length() > 2) {
					toast(jsonObject.optString("message"));
				} else if (jsonObject.optInt("code") != 1) {
					toast("发送失败");
				}
				oneAdapter.notifyDataSetChanged();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
				pd.dismiss();
			}

		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The adapter reads the myLikelist field on every call, so it is told at once that
		// replacing the list here clears the shown rows.
		myLikelist = new ArrayList<MyLettel_Mode>();
		oneAdapter.notifyDataSetChanged();
		// Resets the page so the reload starts again from the first page.
		page = 1;
		updataUI();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves to the next page before loading, and that page's rows are appended below the
		// current ones.
		page++;
		updataUI();

	}

	/**
	 * Every method reads the activity's myLikelist field at call time, so the adapter follows any
	 * replacement of the list.
	 */
	public class OneListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myLikelist.size();
		}

		@Override
		public MyLettel_Mode getItem(int id) {
			return myLikelist.get(id);
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the id, so ids change whenever rows are inserted above.
			return id;
		}

		public class ViewHolder {
			public CircleImageView messagegedetail_rov_icon;
			public TextView tvName;
			public TextView tvDate;
			public TextView tvText;
			public CircleImageView imageview_mylike_username;
			public TextView textview_mylike_username;
			public TextView textview_mylike_doing;
			public TextView textview_comment_date;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored. Each call inflates a fresh row from the message's own
			// layout, so a recycled view of the other layout is never shown.
			ViewHolder viewHolder = new ViewHolder();
			View viewitem = LinearLayout.inflate(myActivity,
					R.layout.view_commentmy_item, null);

			final MyLettel_Mode myLike_Mode = myLikelist.get(position);
			// each message carries its own row layout (own or other side)
			int itemLayout = myLike_Mode.getLayoutID();

			View view = LinearLayout.inflate(myActivity,
					itemLayout, null);
			// Any exception while filling the row, such as a layout lacking one of the four ids,
			// is printed, and the partly filled view is still returned.
			try {
				viewHolder.messagegedetail_rov_icon = (CircleImageView) view.findViewById(R.id.messagegedetail_rov_icon);
				viewHolder.tvName=(TextView)view.findViewById(R.id.messagedetail_row_name);
				viewHolder.tvDate=(TextView)view.findViewById(R.id.messagedetail_row_date);
				viewHolder.tvText=(TextView)view.findViewById(R.id.messagedetail_row_text);


				viewHolder.tvName.setText(myLike_Mode.getMsgfrom());
				viewHolder.tvDate.setText(DateTestUtil.getDateToString(myLike_Mode
						.getDateline()));
				viewHolder.tvText.setText(myLike_Mode.getMessage());

				// Uses the shared loader with the default display options from its configuration,
				// because no options argument is passed.
				imageLoader.displayImage(myLike_Mode.getAvatar(),
						viewHolder.messagegedetail_rov_icon);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}
	}

}
