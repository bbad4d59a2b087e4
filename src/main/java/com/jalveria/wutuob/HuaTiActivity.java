/*
 * Paged list of topics fetched from the "gethuatilist.php" endpoint, shown in a pull-to-refresh
 * list. Pulling down resets to page 1 and replaces the list, while pulling up requests the next
 * page and appends to the current list. OneListAdapter always reads the huaTilist field, so every
 * change goes through that field plus notifyDataSetChanged. Tapping a row opens HuaTiActivity_info
 * with that row's item.
 */
package com.jalveria.wutuob;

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
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.Tools.DateTestUtil;
import com.jalveria.activity.ActivityBase;
import com.jalveria.mode.WuToBangHuati;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaTiActivity extends ActivityBase implements PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener{
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private ArrayList<WuToBangHuati> huaTilist;
	/**
	 * Page number sent with the next request; it starts at 1 and only pull-up raises it.
	 */
	private int page=1;
	private OneListAdapter oneAdapter;
	private class OneListAdapter extends BaseAdapter{
		/**
		 * Caches one inflated row per position and ignores the list's convertView, so each
		 * position's row is built once and kept for the adapter's lifetime.
		 */
		private HashMap<Integer, View>viewHolderMap=new HashMap<Integer, View>();
		@Override
		public int getCount() {
			return huaTilist.size();
		}
		
		@Override
		public WuToBangHuati getItem(int id) {
			return huaTilist.get(id);
		}
		
		@Override
		public long getItemId(int id) {
			return id;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder viewHolder=null;
			// A position seen for the first time gets a new row and holder; later calls reuse the
			// cached row and its holder from the tag.
			if(viewHolderMap.get(position)==null){
				viewHolder=new ViewHolder();
				convertView=LinearLayout.inflate(myActivity, R.layout.one_listview_item, null);
				viewHolder.textview_one_item_title=(TextView) convertView.findViewById(R.id.textview_one_item_title);
				viewHolder.textview_one_item_viewnum=(TextView) convertView.findViewById(R.id.textview_one_item_viewnum);
				viewHolder.textview_one_item_jianjie=(TextView) convertView.findViewById(R.id.textview_one_item_jianjie);
				viewHolderMap.put(position, convertView);
				convertView.setTag(viewHolder);
			}else{
				convertView=viewHolderMap.get(position);
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// The texts are rewritten on every call, so a cached row still shows the current item
			// at its position after a refresh.
			final WuToBangHuati wotilist=huaTilist.get(position);
			viewHolder.textview_one_item_jianjie.setText(wotilist.getJianjie());
			viewHolder.textview_one_item_title.setText(wotilist.getTitle());
			// The view count is shown with a fixed label prefix before the server value.
			viewHolder.textview_one_item_viewnum.setText("访问量:"+wotilist.getViewnum());
			return convertView;
		}
		
		public class ViewHolder{
			public TextView textview_one_item_title;
			public TextView textview_one_item_viewnum;
			public TextView textview_one_item_jianjie;
		}
		
	}
	@Override
	public Integer setContent() {
		return R.layout.one;
	}

	@Override
	public void initView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_one);
		pullToRefreshListView.setOnRefreshListener(this);
		// Sets the "last updated" label to the current time before any data has loaded.
		setLastUpdateTime();
		listView=pullToRefreshListView.getRefreshableView();
		huaTilist=new ArrayList<WuToBangHuati>();
		oneAdapter=new OneListAdapter();
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);
		listView.setAdapter(oneAdapter);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(true);
		// Initial load with page 1, treated like a refresh.
		updataUI(true);
	}
	
	/**
	 * bool true starts a fresh list (pull-down or first load); false appends to the existing one
	 * (pull-up).
	 */
	private void updataUI(boolean bool){
		if(bool){
			// A refresh swaps in a new list; the adapter reads this field, and is told at once so
			// the list does not lay out rows it no longer has.
			huaTilist=new ArrayList<WuToBangHuati>();
			oneAdapter.notifyDataSetChanged();
		}
		// Each reply fills the list of its own request, so two pending requests do not both fill one.
		final ArrayList<WuToBangHuati> huaTilist=this.huaTilist;
		List<MSCPostUrlParam> list=new ArrayList<MSCPostUrlParam>();
		// The page number is sent as a string parameter, e.g. page 3 is posted as "3".
		list.add(new MSCPostUrlParam("page", page+""));
		MSCUrlManager url=new MSCUrlManager("utopian", "gethuatilist.php");
		// The request runs on a new thread, and onControl receives the reply as an MSCJSONObject.
		new Thread(new TXYOpenUrlRunnable(url, list, "") {
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				// Only code "1" adds items; any other code shows a "no more information" toast and
				// leaves the list as it was.
				if(jsonObject.optString("code").equals("1")){
					MSCJSONArray	jsonarray=jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject child=jsonarray.optJSONObject(i);
						WuToBangHuati woToBangHuati=new WuToBangHuati();
						woToBangHuati.setJianjie(child.optString("jianjie"));
						woToBangHuati.setTid(child.optString("tid"));
						woToBangHuati.setTitle(child.optString("title"));
						woToBangHuati.setViewnum(child.optString("viewnum"));
						// Items are appended in the order the server returns them, into the list
						// captured for this request.
						huaTilist.add(woToBangHuati);
					}
					oneAdapter.notifyDataSetChanged();
				}else{
					toast("没有信息了");
				}
				// Both completion calls run whichever pull started the request, so the active
				// indicator stops either way.
				setLastUpdateTime();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.onPullDownRefreshComplete();
			}	
		}).start();
	}
	
	private void setLastUpdateTime(){
		String text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is reset before the request, because updataUI reads the field when it builds
		// the request.
		page=1;
		updataUI(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, after the first load (page 1), the first pull-up requests page 2.
		page++;
		updataUI(false);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the adapter item at the tapped position to HuaTiActivity_info.
		startMSCActivity(HuaTiActivity_info.class, oneAdapter.getItem(position));
	}
}
