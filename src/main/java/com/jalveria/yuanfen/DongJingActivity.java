/*
 * Shows a pull-to-refresh list of posts, each with its replies, fetched page by page from the
 * account doing.php endpoint. onResume and pull-down reset the page counter, the key offset and
 * the map, then request page 1; pull-up raises the page and requests the next one. shuju_jiexi
 * turns each reply into Dong_Mode entries keyed by running position, hands the map to the adapter
 * and closes both refresh indicators. The fields dong, put1 and dongjingHash are shared by these
 * paths and carry the paging state from one request to the next.
 */
package com.jalveria.yuanfen;

import android.os.Bundle;
import android.widget.ListView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshListView;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCActivity;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.Tools.DateTestUtil;
import com.jalveria.adapter.DongJingAdapter;
import com.jalveria.mode.Dong_Mode;
import com.jalveria.mode.Remessage_Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class DongJingActivity extends MSCActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Page number sent as "page"; starts at 1 and goes back to 1 on resume and on pull-down.
	 */
	private int dong = 1;
	/**
	 * Map key for the first row of the next page; after each successful parse it equals the map
	 * size.
	 */
	private int put1 = 0;
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Rows keyed 0..n-1 by list position; a reset swaps in a new map, and the adapter only sees it
	 * once the next parse passes it over.
	 */
	private HashMap<Integer, Dong_Mode> dongjingHash;
	private DongJingAdapter dongjingAdap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongjing_mian);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.dongjing_list);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		setLastUpdateTime();
		dongjingHash = new HashMap<Integer, Dong_Mode>();
		dongjingAdap = new DongJingAdapter(this);
		dongjingAdap.setDongjingHash(dongjingHash);
		listView.setAdapter(dongjingAdap);
		listView.setSelector(android.R.color.transparent);
		listView.setDividerHeight(0);
		// Both gestures are on: pull-down reloads from page 1, pull-up appends the next page.
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(true);

	}

	/**
	 * 请求网络数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate makes no request; onResume runs after it on every start and return, so each
		// visit loads from page 1 here.
		dong = 1;
		put1 = 0;
		dongjingHash = new HashMap<Integer, Dong_Mode>();
		updataUI();
	}

	/**
	 * 网络请求
	 */
	private void updataUI() {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("page", dong));
		MSCUrlManager url = new MSCUrlManager("account", "doing.php");
		new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				shuju_jiexi(jsonObject);
			}
		}).start();
	}

	private void setLastUpdateTime() {
		String text = DateTestUtil.FormatTime();
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	/**
	 * 下拉刷新监听
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		dong = 1;
		put1 = 0;
		dongjingHash = new HashMap<Integer, Dong_Mode>();
		updataUI();

	}

	/**
	 * 上拉加载监听
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the page grows; put1 and the map keep their values, so the new rows are appended
		// after the existing ones.
		dong++;
		updataUI();
	}

	/**
	 * 数据解析
	 * 
	 * @param jsonObject
	 */
	public void shuju_jiexi(MSCJSONObject jsonObject) {
		// Any code other than "1" leaves the map unchanged and shows the server message instead.
		if (jsonObject.optString("code").equals("1")) {
			MSCJSONArray jsonArror = jsonObject.optJSONArray("list");
			for (int i = 0; i < jsonArror.length(); i++) {
				MSCJSONObject json_child = jsonArror.optJSONObject(i);
				Dong_Mode dong_Mode = new Dong_Mode();
				dong_Mode.setUid(json_child.optString("uid"));
				dong_Mode.setDoid(json_child.optString("doid"));
				dong_Mode.setToid(json_child.optString("toid"));
				dong_Mode.setAvatar(json_child.optString("avatar"));
				dong_Mode.setUsername(json_child.optString("username"));
				dong_Mode.setIs_like(json_child.optString("is_like"));
				dong_Mode.setMessage(json_child.optString("message"));
				dong_Mode.setNum(json_child.optString("num"));
				dong_Mode.setDateline(json_child.optString("dateline"));
				dong_Mode.setImg(json_child.optString("img"));
				dong_Mode.setImg_small(json_child.optString("img_small"));
				ArrayList<Remessage_Mode> remessage_Messlist = new ArrayList<Remessage_Mode>();
				// Each "remessage" entry becomes a Remessage_Mode; a post with none still gets an
				// empty list, never null.
				if (json_child.optJSONArray("remessage").length() > 0) {
					MSCJSONArray json_Array = json_child.optJSONArray("remessage");
					for (int j = 0; j < json_Array.length(); j++) {
						MSCJSONObject child_user_mess = json_Array
								.optJSONObject(j);
						Remessage_Mode remessage_Mode = new Remessage_Mode();
						remessage_Mode.setAvatar(child_user_mess
								.optString("avatar"));
						remessage_Mode.setMessage(child_user_mess
								.optString("message"));
						remessage_Mode.setUsername(child_user_mess
								.optString("username"));
						remessage_Mode.setId(child_user_mess.optString("id"));
						remessage_Messlist.add(remessage_Mode);
					}
				}
				dong_Mode.setRemessage_ModeList(remessage_Messlist);
				// Keys continue from put1: if page 1 gave 10 rows (keys 0–9, put1 becomes 10),
				// page 2's rows take keys 10–19.
				dongjingHash.put(put1 + i, dong_Mode);
			}
			put1 = dongjingHash.size();
		} else {
			viewTool.toast(jsonObject.optString("message"));
		}
		// Runs on success and failure alike, so the adapter always gets the current map and both
		// indicators close whichever gesture started the request.
		dongjingAdap.setDongjingHash(dongjingHash);
		dongjingAdap.notifyDataSetChanged();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.onPullDownRefreshComplete();
	}
}
