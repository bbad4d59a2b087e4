/*
 * Shows the users that match a Search_Mode as a stack of swipeable cards and sends one request for
 * each card that leaves the stack. initView reads the criteria from the intent, and updataUI posts
 * them to friendsearch.php. The reply fills list_shuju and builds the adapter. kapian sets the
 * swipe listeners. A left exit goes through delete to black.php. A right exit goes through like_1
 * to like.php, and a code 2 reply there can lead to Go_On_like and then to a recharge prompt.
 * list_shuju is shared by the adapter, the swipe removal, the item clicks and the left/right
 * buttons.
 */
package com.jalveria.yuanfen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.lorentzos.flingswipe.Madapter;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;
import com.jalveria.mode.Search_Mode;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.jalveria.user.Activity_User_TongRecharge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Activity_Addfriends extends ActivityBase {

	/**
	 * Holds the row being built in updataUI. A new HashMap is made for each row, so every entry in
	 * list_shuju is a separate map.
	 */
	private Map<String, String> map;
	SwipeFlingAdapterView flingContainer;
	private Madapter madapter;
	/**
	 * Holds one map per matched user, with the keys xingzuo, uid, username, birth, avatar and
	 * city. Card removal, item clicks and the button guards all read this list.
	 */
	private List<Map<String, String>> list_shuju;
	private Search_Mode search_Mode;

	@Override
	public Integer setContent() {
		return R.layout.activity_addfriends;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("搜索结果");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		// Must be read before updataUI, which reads it for every criterion. The extra is written
		// by Activity_Search's search button.
		search_Mode = (Search_Mode) getIntent().getSerializableExtra("search_Mode");
		
		list_shuju = new ArrayList<Map<String, String>>();
		flingContainer = (SwipeFlingAdapterView) findViewById(R.id.frame);
		// This only queues the request. list_shuju fills and madapter is assigned later, in
		// onControl.
		updataUI();
		kapian();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		}
	}

	private void updataUI() {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("marry", search_Mode.getMarry()));
		list.add(new MSCPostUrlParam("startage", search_Mode.getStartage()));
		list.add(new MSCPostUrlParam("endage", search_Mode.getEndage()));
		// The extra criteria are sent only when the Search_Mode carries is_viip "1", which
		// Activity_Search copies from its isvip.php reply.
		if (search_Mode.getIs_viip().equals("1")) {
			list.add(new MSCPostUrlParam("xueli", search_Mode.getXueli()));
			list.add(new MSCPostUrlParam("yue_money", search_Mode.getMonthlyincome()));
			list.add(new MSCPostUrlParam("car", search_Mode.getCarbuying()));
			list.add(new MSCPostUrlParam("tongzhu", search_Mode.getHousing()));
			try {
				// Residence is stored as province_city, so "P_C" sends resideprovince P and
				// residecity C. With no underscore, the province is still added and str[1] throws,
				// so residecity is left out. A null residence throws before either one is added.
				String [] str = search_Mode.getResidence().split("_");
				list.add(new MSCPostUrlParam("resideprovince",str[0])); 
				list.add(new MSCPostUrlParam("residecity", str[1])); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MSCUrlManager url = new MSCUrlManager("message", "friendsearch.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {

				// On code "1", rows are appended to list_shuju and never cleared. The adapter is
				// created only after the list is filled, and then it is set on the container.
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONArray array = jsonObject.optJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						MSCJSONObject mscjsonObject = array.getJSONObject(i);
						map = new HashMap<String, String>();
						map.put("xingzuo", mscjsonObject.optString("xingzuo"));
						map.put("uid", mscjsonObject.optString("uid"));
						map.put("username", mscjsonObject.optString("username"));
						map.put("birth", mscjsonObject.optString("birth"));
						map.put("avatar", mscjsonObject.optString("avatar"));
						map.put("city", mscjsonObject.optString("city"));
						list_shuju.add(map);
					}
					madapter = new Madapter(Activity_Addfriends.this, R.layout.item, list_shuju);
					flingContainer.setAdapter(madapter);
					madapter.notifyDataSetChanged();
				} else {
					// For any other code the server message is shown and the stack stays empty, so
					// the left and right buttons return early.
					viewTool.toast(jsonObject.optString("message"));
				}
			}
		});
	}

	/**
	 * Called once from initView to connect the container's swipe and tap callbacks to delete,
	 * like_1 and the profile page.
	 */
	public void kapian() {

		flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
			@Override
			public void removeFirstObjectInAdapter() {
				Log.d("LIST", "removed object!");

				// The top card is always element 0, so the list must stay in card order.
				list_shuju.remove(0);
				// Refreshes the adapter after the removal so it sees the shorter list. The count
				// logged is the number of cards left.
				madapter.notifyDataSetChanged();
				Log.d("LIST", madapter.getCount() + "");
			}

			// A card leaving by a swipe or by the buttons sends its request here, once.
			@Override
			@SuppressWarnings("unchecked")
			public void onLeftCardExit(Object dataObject) {
				Log.d("LIST", "Left!");
				// Casts the exiting object back to the user map from list_shuju. delete posts that
				// user's uid to black.php.
				delete((Map<String, String>) dataObject);
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onRightCardExit(Object dataObject) {
				Log.d("LIST", "Right!");
				// A right exit starts the like chain in like_1. That chain can go on to Go_On_like
				// and then to the recharge prompt.
				like_1((Map<String, String>) dataObject);
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
				// This only shows a "none left" toast. Nothing fetches more results, so the stack
				// ends when list_shuju runs out.
				viewTool.toast("没有了！");
			}

			@Override
			@SuppressLint("NewApi")
			public void onScroll(float scrollProgressPercent) {
				flingContainer.getSelectedView();
			}
		});

		// Optionally add an OnItemClickListener

		flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override
			public void onItemClicked(int itemPosition, Object dataObject) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), Activity_User_Personalviewpage.class);
				// itemPosition indexes list_shuju directly, so the list must stay in card order.
				// The profile page gets uid, avatar and username under the keys idd, itt and inn,
				// plus type 2.
				intent.putExtra("idd", list_shuju.get(itemPosition).get("uid"));
				intent.putExtra("itt", list_shuju.get(itemPosition).get("avatar"));
				intent.putExtra("inn", list_shuju.get(itemPosition).get("username"));
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});

	}

	// With no cards left (or none yet) the buttons do nothing; the card's exit sends the request.
	public void right(View v) {
		if (list_shuju.isEmpty()) {
			return;
		}
		// Takes the same path as a manual right swipe and ends in onRightCardExit.
		flingContainer.getTopCardListener().selectRight();
	}

	public void left(View v) {
		if (list_shuju.isEmpty()) {
			return;
		}
		// Takes the same path as a manual left swipe and ends in onLeftCardExit and delete.
		flingContainer.getTopCardListener().selectLeft();
	}

	/**
	 * One dialog is shared by delete and like_1 and built on first use. Its message is set only
	 * then, so whichever method runs first fixes the text for both. The cancel listener does
	 * nothing, so tapping outside hides the dialog while the request goes on.
	 */
	private ProgressDialog pd;

	private void delete(final Map<String, String> map) {
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(Activity_Addfriends.this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			pd.setMessage("正在加载！");
			pd.show();
		}
		// Posts the current user's uid and the card's uid as likeuid to message/black.php. The two
		// ids, joined, are the runnable's third argument.
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("likeuid", map.get("uid")));
		MSCUrlManager url = new MSCUrlManager("message", "black.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid + map.get("uid")) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					toast(jsonObject.optString("message"));
				} else {

					// A failure message of two characters or fewer is replaced by a fixed "no
					// information" text. For example, an empty message (length 0) gets the
					// fallback, while "abc" (length 3) is shown as it is.
					if (jsonObject.optString("message").length() > 2) {
						toast(jsonObject.optString("message"));
					} else {

						toast("暂无信息");
					}
				}

				// Runs after either branch, so the dialog shown at the top of delete closes once
				// the reply is handled.
				pd.dismiss();
			}

		});
	}

	/**
	 * like_1:喜欢 uid用户id，likeuid喜欢用户id
	 */
	private void like_1(final Map<String, String> map) {
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(Activity_Addfriends.this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			pd.setMessage("添加喜欢！");
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("likeuid", map.get("uid")));
		MSCUrlManager url = new MSCUrlManager("message", "like.php");

		// Unlike delete, this request runs on a new Thread using TXYOpenUrlRunnable rather than
		// going through mythread.
		new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid + map.get("uid")) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {

				System.out.println("喜欢" + jsonObject);
				
				// Dismissed before any branching, so the dialog closes for every response code.
				pd.dismiss();
				if (jsonObject.optString("code").equals("1")) {
					toast(jsonObject.optString("message"));
				} else if (jsonObject.optString("code").equals("2")) {

					// For code 2, the server message is shown in a confirm dialog on
					// MSCTool.TXYTabActivity, and 继续 retries the same map through Go_On_like. Only
					// the buttons close this dialog, and 取消 has no listener, so it just dismisses.
					new AlertDialog.Builder(MSCTool.TXYTabActivity).setTitle("温馨提示").setMessage(jsonObject.optString("message"))
							.setPositiveButton("继续", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									Go_On_like(map);
								}

							}).setNegativeButton("取消", null).show().setCanceledOnTouchOutside(false);
				} else {

					toast(jsonObject.optString("message"));
				}
			}

		}).start();

	}

	/**
	 * Runs after like_1 gets code 2 and posts the same uid/likeuid pair to likeagain.php, with no
	 * progress dialog. Code 1 shows the message as a toast. Code 2 asks whether to recharge
	 * because the coin balance is too low, and 充值 opens Activity_User_TongRecharge. Any other code
	 * is dropped without a message.
	 */
	public void Go_On_like(final Map<String, String> map) {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("likeuid", map.get("uid")));
		MSCUrlManager url = new MSCUrlManager("message", "likeagain.php");

		new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid + map.get("uid")) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				System.out.println("消耗同币喜欢" + jsonObject);

				if (jsonObject.optString("code").equals("1")) {
					toast(jsonObject.optString("message"));
				} else if (jsonObject.optString("code").equals("2")) {
					new AlertDialog.Builder(MSCTool.TXYTabActivity).setTitle("温馨提示").setMessage("同币余额不足是否进行充值？")
							.setPositiveButton("充值", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent();
									intent.setClass(getApplicationContext(), Activity_User_TongRecharge.class);
									startActivity(intent);
								}

							}).setNegativeButton("取消", null).show().setCanceledOnTouchOutside(false);

				}

			}

		}).start();

	}


}
