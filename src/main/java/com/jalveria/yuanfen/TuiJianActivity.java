/*
 * Shows recommended users in a two-column pull-to-refresh grid, loaded from the message index.php
 * endpoint. Each load builds a fresh list of string maps, one per user, fills it when the reply
 * arrives and hands it to the TuijianBase adapter, which reads the keys set here. onCreate,
 * onResume and pull-down each start a full reload, while pull-up loads nothing.
 */
package com.jalveria.yuanfen;

import android.os.Bundle;
import android.widget.GridView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshGridView;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCActivity;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.Tools.DateTestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 推荐
 */
public class TuiJianActivity extends MSCActivity implements
		PullToRefreshBase.OnRefreshListener<GridView> {

	/**
	 * Built with this activity as both its context and the target of its toast calls.
	 */
	private TuijianBase tuijianBase;
	private GridView tuijian_gridview;
	/**
	 * List the adapter currently holds; it is replaced by a new empty list before each full
	 * reload.
	 */
	private List<Map<String, String>> shuju;
	private PullToRefreshGridView pullToRefreshGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijian_main);
		shuju = new ArrayList<Map<String, String>>();
		tuijianBase = new TuijianBase(this, this);

		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.tuijian_grid);
		pullToRefreshGridView.setOnRefreshListener(this); // 顶部及上部下拉设置
		setLastUpdateTime();

		tuijian_gridview = pullToRefreshGridView.getRefreshableView(); // 顶部及上部下拉设置
		tuijian_gridview.setNumColumns(2);
		tuijian_gridview.setVerticalScrollBarEnabled(false);

		// The adapter needs a list before it is attached, because getCount reads its size.
		tuijianBase.setList(shuju);
		tuijian_gridview.setAdapter(tuijianBase);

		pullToRefreshGridView.setPullRefreshEnabled(true); // 顶部及上部下拉设置
		pullToRefreshGridView.setPullLoadEnabled(true); // 顶部及上部下拉设置

		updataUI(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updataUI(true);
	}
    /**
     *  网络请求
     * @param bool
     */
	private void updataUI(boolean bool) {
		// true starts an empty list, so the reply replaces the old rows instead of adding to them.
		if (bool) {
			shuju = new ArrayList<Map<String, String>>();
		}
		// Each reply fills the list of its own request, so two pending requests do not both fill one.
		final List<Map<String, String>> shuju = this.shuju;
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		// "is_news" is fixed at "0" and no page is sent, so each request asks for the same whole
		// set.
		list.add(new MSCPostUrlParam("is_news", "0"));
		MSCUrlManager url = new MSCUrlManager("message", "index.php");
		new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					System.out.println("打印推荐书据" + jsonObject);
					MSCJSONArray jsonarray = jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonarray.length(); i++) {
						MSCJSONObject mscjsonObject = jsonarray
								.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("xingzuo", mscjsonObject.getString("xingzuo"));// 星座
						map.put("avatar", mscjsonObject.getString("avatar"));// 图片
						map.put("uid", mscjsonObject.getString("uid"));// id
						map.put("username",
								mscjsonObject.getString("username"));// 昵称
						map.put("birth", mscjsonObject.getString("birth"));// 年龄
						map.put("distance",
								mscjsonObject.getString("distance"));// 距离
						// The server field "is_vip" is stored under "vip", the key the adapter
						// checks.
						map.put("vip", mscjsonObject.getString("is_vip"));// VIP
						shuju.add(map);

					}
				}
				// Also reached when the code is not "1", in which case the adapter gets the new,
				// empty list.
				tuijianBase.setList(shuju);
				tuijianBase.notifyDataSetChanged();
			}
		}).start();
	}

	/**
	 * 设置最后更新时间
	 */
	public void setLastUpdateTime() {
		String text = DateTestUtil.FormatTime();
		pullToRefreshGridView.setLastUpdatedLabel(text);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		updataUI(true);
		// Closes the indicator right after the request starts, not when its reply arrives.
		pullToRefreshGridView.onPullDownRefreshComplete();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Makes no request; it only closes the pull-up indicator.
		pullToRefreshGridView.onPullUpRefreshComplete();

	}

}
