/*
 * Loads the current user's messages when the view is built and shows them as a list of strings.
 * updataUI shows a progress dialog and posts uid to getmessage.php through mythread. On reply it
 * appends each string from the list array to the list field and tells OneListAdapter to redraw.
 * Pull-to-refresh is turned off in both directions, so the refresh callbacks stay empty and the
 * list is filled only by that first load.
 */
package com.jalveria.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 我的消息
 */
public class Activity_User_message extends ActivityBase implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ProgressDialog pd;
	
	private OneListAdapter oneAdapter;
	/**
	 * Backing data for OneListAdapter. Entries are only appended to it, never removed.
	 */
	private ArrayList<String> list;
	@Override
	public Integer setContent() {
		return R.layout.activity_user_message;
	}
	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("消息提醒");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_user_message_info);
		pullToRefreshListView.setOnRefreshListener(this);
		setLastUpdateTime();
		listView = pullToRefreshListView.getRefreshableView();
		list = new ArrayList<String>();
		setLastUpdateTime();
		oneAdapter = new OneListAdapter();
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		// With both pull directions disabled, onPullDownToRefresh and onPullUpToRefresh are never
		// needed and do nothing.
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView.setPullLoadEnabled(false);
		updataUI();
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

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private void setLastUpdateTime() {
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	private void updataUI() {
		// Reuses the dialog on later calls. The first call builds it and makes it cancelable by a
		// tap outside.
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {

				}
			});
			pd.setMessage("正在加载");
			pd.show();
		}
		// This local list of POST parameters shadows the list field, which is why the callback
		// writes messages through Activity_User_message.this.list.
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		MSCUrlManager url = new MSCUrlManager("message", "getmessage.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list,MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				// Code "1" means messages came back, and a list array of three strings adds three
				// rows. Any other code shows the server message if it is longer than two
				// characters, so a message of "ok" falls back to 暂无消息.
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONArray messages = jsonObject.optJSONArray("list");
					for (int i = 0; i < messages.length(); i++) {
						Activity_User_message.this.list.add(messages.optString(i));
					}
				} else {
					if(jsonObject.optString("message").length()>2){
						toast(jsonObject.optString("message"));
					} else{
						toast("暂无消息");
					}
				}
				// Reached after either branch, so the adapter redraws, both refresh indicators are
				// reset and the dialog is closed whether or not messages arrived.
				oneAdapter.notifyDataSetChanged();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
				pd.dismiss();
			}

		});
	}

	public class OneListAdapter extends BaseAdapter {

		/**
		 * Caches one inflated row per position. getView ignores the recycled convertView and
		 * reuses the view stored for that position, so each position is inflated at most once.
		 */
		private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int id) {
			return list.get(id);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		public class ViewHolder {
			public LinearLayout line_user_message_info;
			public TextView textview_user_message_info;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			if (viewHolderMap.get(position) == null) {
				viewHolder = new ViewHolder();
				convertView = LinearLayout.inflate(myActivity, R.layout.activity_user_message_item, null);
				viewHolder.line_user_message_info = (LinearLayout) convertView.findViewById(R.id.line_user_message_info);
				viewHolder.textview_user_message_info = (TextView) convertView.findViewById(R.id.textview_user_message_info);
				viewHolderMap.put(position, convertView);
				convertView.setTag(viewHolder);
			} else {
				convertView = viewHolderMap.get(position);
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// alternate row backgrounds
			if (position % 2 == 0) {
				// Even positions (0, 2, 4, ...) get bac_hui and odd positions get white.
				viewHolder.line_user_message_info.setBackgroundResource(R.color.bac_hui);
			} else {
				viewHolder.line_user_message_info.setBackgroundResource(R.color.white);
			}
			// The text is set on every call, so a cached row still shows the current string for
			// its position.
			viewHolder.textview_user_message_info.setText(list.get(position));
			return convertView;
		}

	}
}
