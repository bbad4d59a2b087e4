/*
 * Builds the search form, checks VIP status and starts the results screen. initView creates an
 * empty Search_Mode and posts to isvip.php. The reply stores the VIP flag, and then VIpVIew builds
 * dropdown rows whose click listeners write the chosen ids into that Search_Mode. VIP users also
 * get education, income, car, housing and residence rows; the residence city is read back in
 * onResume. The search button checks that the age range is in order and then passes the whole
 * Search_Mode to Activity_Addfriends.
 */
package com.jalveria.yuanfen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.address.City2_Activity;
import com.ixranor.mode.ButtonMode;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.view.JalveRia_listview;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.activity.ActivityBase;
import com.jalveria.mode.Search_Mode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Activity_Search extends ActivityBase {

	private Button button_search;
	/**
	 * Hold the rows VIpVIew builds, in this order: marriage, start age, end age, income, car,
	 * housing, residence, education. Each row's listener reads its own field back to turn the
	 * clicked position into an id. Fields lingyu_Mode3 to lingyu_Mode7 stay null unless the user
	 * is VIP.
	 */
	private ButtonMode lingyu_Mode,lingyu_Mode1,lingyu_Mode2,lingyu_Mode3,lingyu_Mode4,
	lingyu_Mode5,lingyu_Mode6,lingyu_Mode7;
	/**
	 * Collects the chosen criteria. It is passed whole to Activity_Addfriends, which posts the ids
	 * stored here.
	 */
	private Search_Mode search_Mode;
	private LinearLayout line_yuanfen_xunmi;

	@Override
	public Integer setContent() {
		return R.layout.three;
	}

	@Override
	public void initView() {

		line_yuanfen_xunmi = (LinearLayout) findViewById(R.id.line_yuanfen_xunmi);
		button_search = (Button) findViewById(R.id.button_search);
		button_search.setOnClickListener(this);
		// Created before updataUI so the response handler and the row listeners have an object to
		// write into.
		search_Mode = new Search_Mode();
		
		// The form is not built here. VIpVIew runs only from the isvip.php response, so no rows
		// appear until that reply arrives.
		updataUI();
	}
	
	/**
	 * Builds the rows inside line_yuanfen_xunmi. Each addeditviewDownList call returns the
	 * ButtonMode whose lingyuAdapter the click listener uses to map a position to a LingYu_Mode
	 * id.
	 */
	private void VIpVIew() {
		JalveRia_listview listview = new JalveRia_listview(MSCTool.TXYTabActivity);
		ArrayList<LingYu_Mode> lingyulist = new ArrayList<LingYu_Mode>();
		// Marital status uses ids 0 to 3, where 0 means any.
		LingYu_Mode lingyu1 = new LingYu_Mode("0", "任意");
		lingyulist.add(lingyu1);
		LingYu_Mode lingyu2 = new LingYu_Mode("1", "单身");
		lingyulist.add(lingyu2);
		LingYu_Mode lingyu3 = new LingYu_Mode("2", "离异");
		lingyulist.add(lingyu3);
		LingYu_Mode lingyu4 = new LingYu_Mode("3", "丧偶");
		lingyulist.add(lingyu4);
		lingyu_Mode = listview.addeditviewDownList(line_yuanfen_xunmi, "婚恋", 20, lingyulist, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search_Mode.setMarry(lingyu_Mode.lingyuAdapter.getItem(position).getId());
			}
		});

		ArrayList<LingYu_Mode> startagelist = new ArrayList<LingYu_Mode>();
		// Start ages run from 18 to 59: i goes from 0 to 41, giving 42 entries whose id and label
		// are both the age as text.
		for (int i = 0; i < 42; i++) {
			LingYu_Mode start = new LingYu_Mode((i+18)+"", (i+18)+"");
			startagelist.add(start);
		}
		lingyu_Mode1 = listview.addeditviewDownList(line_yuanfen_xunmi, "开始年龄", 20, startagelist, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search_Mode.setStartage(lingyu_Mode1.lingyuAdapter.getItem(position).getId());
			}
		});
		ArrayList<LingYu_Mode> startagelist1 = new ArrayList<LingYu_Mode>();
		// End ages start at i=1, so this list runs from 19 to 59 (41 entries). A start age of 59
		// can only pass with an end age of 59.
		for (int i = 1; i < 42; i++) {
			LingYu_Mode start = new LingYu_Mode((i+18)+"", (i+18)+"");
			startagelist1.add(start);
		}
		lingyu_Mode2 = listview.addeditviewDownList(line_yuanfen_xunmi, "结束年龄", 20, startagelist1, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search_Mode.setEndage(lingyu_Mode2.lingyuAdapter.getItem(position).getId());
			}
		});
		
		if(MSCTool.user.is_viip.equals("1")) {//会员显示 其余隐藏
			
			// Education uses ids 1 to 5, from below junior college up to doctorate.
			ArrayList<LingYu_Mode> XueLilist = new ArrayList<LingYu_Mode>();
			LingYu_Mode Xue1 = new LingYu_Mode("1", "大专以下");
			XueLilist.add(Xue1);
			LingYu_Mode Xue2 = new LingYu_Mode("2", "大专");
			XueLilist.add(Xue2);
			LingYu_Mode Xue3 = new LingYu_Mode("3", "本科");
			XueLilist.add(Xue3);
			LingYu_Mode Xue4 = new LingYu_Mode("4", "硕士");
			XueLilist.add(Xue4);
			LingYu_Mode Xue5 = new LingYu_Mode("5", "博士");
			XueLilist.add(Xue5);
			lingyu_Mode7= listview.addeditviewDownList(line_yuanfen_xunmi, "学历", 20, XueLilist, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					search_Mode.setXueli(lingyu_Mode7.lingyuAdapter.getItem(position).getId());
				}
			});
			
			ArrayList<LingYu_Mode> Monthlylist = new ArrayList<LingYu_Mode>();
			// Income bands use ids 1 to 8, ordered from the lowest band to the highest.
			LingYu_Mode income1 = new LingYu_Mode("1", "2000元以下");
			Monthlylist.add(income1);
			LingYu_Mode income2 = new LingYu_Mode("2", "2000-4000元");
			Monthlylist.add(income2);
			LingYu_Mode income3 = new LingYu_Mode("3", "4000-6000元");
			Monthlylist.add(income3);
			LingYu_Mode income4 = new LingYu_Mode("4", "6000-10000元");
			Monthlylist.add(income4);
			LingYu_Mode income5 = new LingYu_Mode("5", "10000-15000元");
			Monthlylist.add(income5);
			LingYu_Mode income6 = new LingYu_Mode("6", "15000-20000元");
			Monthlylist.add(income6);
			LingYu_Mode income7 = new LingYu_Mode("7", "20000-50000元");
			Monthlylist.add(income7);
			LingYu_Mode income8 = new LingYu_Mode("8", "50000元以上");
			Monthlylist.add(income8);
			lingyu_Mode3 = listview.addeditviewDownList(line_yuanfen_xunmi, "月收入", 20, Monthlylist, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					search_Mode.setMonthlyincome(lingyu_Mode3.lingyuAdapter.getItem(position).getId());
				}
			});
			
			ArrayList<LingYu_Mode> Carlist = new ArrayList<LingYu_Mode>();
			// The car and housing rows use the label text itself as the id, so the search posts
			// these strings rather than numbers.
			LingYu_Mode Car1 = new LingYu_Mode("已购车", "已购车");
			Carlist.add(Car1);
			LingYu_Mode Car2 = new LingYu_Mode("未购车", "未购车");
			Carlist.add(Car2);
			lingyu_Mode4 = listview.addeditviewDownList(line_yuanfen_xunmi, "购车", 20, Carlist, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					search_Mode.setCarbuying(lingyu_Mode4.lingyuAdapter.getItem(position).getId());
				}
			});
			
			ArrayList<LingYu_Mode> housinglist = new ArrayList<LingYu_Mode>();
			LingYu_Mode housing1 = new LingYu_Mode("租房", "租房");
			housinglist.add(housing1);
			LingYu_Mode housing2 = new LingYu_Mode("已购房", "已购房");
			housinglist.add(housing2);
			LingYu_Mode housing3 = new LingYu_Mode("单位宿舍", "单位宿舍");
			housinglist.add(housing3);
			LingYu_Mode housing4 = new LingYu_Mode("和家人同住", "和家人同住");
			housinglist.add(housing4);
			lingyu_Mode5 = listview.addeditviewDownList(line_yuanfen_xunmi, "住房", 20, housinglist, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					search_Mode.setHousing(lingyu_Mode5.lingyuAdapter.getItem(position).getId());
				}
			});
			
			// Residence is not a list. Tapping it opens City2_Activity with request code 100, and
			// the city is read from DemoApplication in onResume.
			lingyu_Mode6 = listview.addeditviewDown(line_yuanfen_xunmi, "居住地", 20, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), City2_Activity.class);
					startActivityForResult(intent, 100);
				}
			});
			// Sets the residence from the text the row shows when it is created, so a VIP search
			// has a residence value before any city is picked.
			search_Mode.setResidence(lingyu_Mode6.textView1.getText().toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// lingyu_Mode6 is null until VIpVIew builds the VIP rows, and it stays null for
			// non-VIP users. The catch absorbs the resulting NullPointerException, so only a built
			// VIP form picks up the city.
			lingyu_Mode6.textView1.setText(DemoApplication.getInstance().city);
			search_Mode.setResidence(DemoApplication.getInstance().city);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updataUI() {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		MSCUrlManager url = new MSCUrlManager("account", "isvip.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {

				// On code 1, the VIP flag goes both to MSCTool.user, which VIpVIew checks, and to
				// search_Mode, which Activity_Addfriends checks before sending the extra criteria.
				if (jsonObject.optString("code").equals("1")) {
					MSCTool.user.is_viip = jsonObject.optString("is_viip");
					search_Mode.setIs_viip(jsonObject.optString("is_viip"));
				} else {
					viewTool.toast("数据异常");
				}
				// Runs after either branch, so the form is built even on failure, using whatever
				// is_viip value MSCTool.user already held.
				VIpVIew();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_search:
			
			// Both ages must parse as integers, or parseInt throws NumberFormatException. The
			// range check includes equal ages: start 30 with end 25 shows a toast asking to reset,
			// while start 30 with end 30 opens the results.
			Integer start = Integer.parseInt(search_Mode.getStartage());
			Integer end = Integer.parseInt(search_Mode.getEndage());
			if (end>=start) {
				Intent intent=new Intent(this, Activity_Addfriends.class);
				// The whole Search_Mode is passed as an extra, and Activity_Addfriends reads it
				// back with getSerializableExtra under the same key.
				intent.putExtra("search_Mode", search_Mode);
				startActivity(intent);
			}else {
				toast("请重新设置年龄");
			}
			break;
		}
	}
}
