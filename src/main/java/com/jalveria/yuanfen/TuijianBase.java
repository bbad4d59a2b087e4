/*
 * Adapter that turns each user map from TuiJianActivity into a square grid cell showing name, age,
 * sign, distance, VIP badge and avatar. Views are reused through a Holder kept in the cell's tag,
 * so every bind sets each visible state afresh. Tapping a cell opens that user's profile page.
 * Tapping its heart calls like_1, which on code "2" asks for confirmation and then calls
 * Go_On_like, and that method's own code "2" offers the recharge page. Server messages are shown
 * through the activity's toast.
 */
package com.jalveria.yuanfen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.TXYTool;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.jalveria.user.Activity_User_TongRecharge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

/**
 * 推荐适配器
 */
public class TuijianBase extends BaseAdapter {
	private Context context;
	/**
	 * Must be set by setList before the grid uses the adapter; getCount and getView read it
	 * without a null check.
	 */
	private List<Map<String, String>> list_Map;
	/**
	 * Used only to show toasts from network replies.
	 */
	private TuiJianActivity tuijianActivity;

	public TuijianBase(Context context, TuiJianActivity tuijianActivity) {
		this.context = context;
		this.tuijianActivity = tuijianActivity;
	}

	// 设置数据集合
	public void setList(List<Map<String, String>> list) {
		this.list_Map = list;
	}

	@Override
	public int getCount() {
		return list_Map.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Map.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a user's id changes whenever its place in the list
		// changes.
		return position;
	}

	/**
	 * 装载界面
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are inflated and sized only on first use; a recycled view brings its Holder back
		// through the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LinearLayout.inflate(context, R.layout.tuijian_item,
					null);
			holder.tuijian_item_img = (ImageView) convertView
					.findViewById(R.id.tuijian_item_img);
			ViewGroup.LayoutParams params = holder.tuijian_item_img.getLayoutParams();
			// Width and height both equal half of the window width less dip2px(80). With
			// window_width 1080 and dip2px giving 240, each side is (1080-240)/2 = 420 px, which
			// keeps cells square across two columns.
			params.width = (MSCTool.window_width - TXYTool.dip2px(context, 80.0F)) / 2;
			params.height = (MSCTool.window_width - TXYTool.dip2px(context, 80.0F)) / 2;

			holder.tuijian_item_img.setLayoutParams(params);
			holder.tuijian_item_rela = (LinearLayout) convertView
					.findViewById(R.id.tuijian_item_lin);
			// The container gets the same size as the image, so both stay square together.
			ViewGroup.LayoutParams params1 = holder.tuijian_item_rela.getLayoutParams();
			params1.width = (MSCTool.window_width - TXYTool.dip2px(context, 80.0F)) / 2;
			params1.height = (MSCTool.window_width - TXYTool.dip2px(context, 80.0F)) / 2;
			holder.tuijian_item_rela.setLayoutParams(params1);

			holder.tuijian_item_xihuan = (ImageView) convertView
					.findViewById(R.id.tuijian_item_xihuan);
			holder.tuijian_item_km = (TextView) convertView
					.findViewById(R.id.tuijian_item_km);
			holder.tuijian_item_nickname = (TextView) convertView
					.findViewById(R.id.tuijian_item_nickname);
			holder.tuijian_item_age = (TextView) convertView
					.findViewById(R.id.tuijian_item_age);
			holder.tuijian_item_sung = (TextView) convertView
					.findViewById(R.id.tuijian_item_sung);
			holder.tuijian_item_vip = (ImageView) convertView
					.findViewById(R.id.tuijian_item_vip);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Captured as final so the heart listener keeps this row's map even after the view is
		// reused.
		final Map<String, String> mode = list_Map.get(position);
		holder.tuijian_item_nickname.setText(mode.get("username"));
		holder.tuijian_item_age.setText(mode.get("birth") + "岁");
		holder.tuijian_item_sung.setText(mode.get("xingzuo"));
		// Distance "0" hides the km label. Both branches set visibility because row views are
		// recycled.
		if (mode.get("distance").equals("0")) {
			holder.tuijian_item_km.setVisibility(View.GONE);
		} else {
			holder.tuijian_item_km.setVisibility(View.VISIBLE);
			holder.tuijian_item_km.setText(mode.get("distance") + "km");
		}
		// The VIP badge shows only for "1"; every other value hides it.
		if (mode.get("vip").equals("1")) {
			holder.tuijian_item_vip.setVisibility(View.VISIBLE);
		} else {
			holder.tuijian_item_vip.setVisibility(View.GONE);
		}
		// An empty avatar skips the image load and clears the picture a recycled cell may hold.
		if (!mode.get("avatar").equals("")) {
			FinalBitmap.create(context).display(holder.tuijian_item_img, mode.get("avatar"));
		} else {
			holder.tuijian_item_img.setImageDrawable(null);
		}
		// Listeners are set on every bind so a reused view acts on its current row, not the one it
		// was first made for.
		holder.tuijian_item_xihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				like_1(mode);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, Activity_User_Personalviewpage.class);
				// Reads the row from the current list at click time; the extras carry uid, avatar,
				// username and a type of 2.
				intent.putExtra("idd", list_Map.get(position).get("uid"));
				intent.putExtra("itt", list_Map.get(position).get("avatar"));
				intent.putExtra("inn", list_Map.get(position).get("username"));
				intent.putExtra("type", 2);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 喜好
	 * @param mode
	 */
	private void like_1(final Map<String, String> mode) {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("likeuid", mode.get("uid")));
		MSCUrlManager url = new MSCUrlManager("message", "like.php");
		new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid
				+ mode.get("uid")) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				System.out.println("喜欢"+ jsonObject);
				// Code "1" and any code other than "2" only toast the message; "2" asks the user
				// before calling Go_On_like.
				if (jsonObject.optString("code").equals("1")) {
					tuijianActivity.toast(jsonObject.optString("message"));
				} else if (jsonObject.optString("code").equals("2")) {
					// The dialog is built on MSCTool.TXYTabActivity rather than on context, and it
					// closes only through its buttons or back, since taps outside are ignored.
					new AlertDialog.Builder(MSCTool.TXYTabActivity)
							.setTitle("温馨提示")
							.setMessage(jsonObject.optString("message"))
							.setPositiveButton("继续",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Go_On_like(mode);
										}
									}).setNegativeButton("取消", null).show()
							.setCanceledOnTouchOutside(false);
				} else {
					tuijianActivity.toast(jsonObject.optString("message"));
				}
			}
		}).start();
	}

	/**
	 * 消耗同币继续喜欢
	 * 
	 * @param mode
	 */
	public void Go_On_like(final Map<String, String> mode) {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("likeuid", mode.get("uid")));
		MSCUrlManager url = new MSCUrlManager("message", "likeagain.php");
		new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid
				+ mode.get("uid")) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				System.out.println("消耗同币喜欢" + jsonObject);
				// Code "1" toasts, "2" offers the recharge page, and any other code shows nothing.
				if (jsonObject.optString("code").equals("1")) {
					tuijianActivity.toast(jsonObject.optString("message"));
				} else if (jsonObject.optString("code").equals("2")) {
					new AlertDialog.Builder(MSCTool.TXYTabActivity)
							.setTitle("温馨提示")
							.setMessage("同币余额不足是否进行充值？")
							.setPositiveButton("充值",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent();
											intent.setClass(
													context,
													Activity_User_TongRecharge.class);
											context.startActivity(intent);
										}
									}).setNegativeButton("取消", null).show()
							.setCanceledOnTouchOutside(false);
				}
			}
		}).start();
	}

	/**
	 * Caches a cell's child views so findViewById runs once per inflated view.
	 */
	class Holder {
		private ImageView tuijian_item_img;
		private LinearLayout tuijian_item_rela;
		private ImageView tuijian_item_xihuan;
		private TextView tuijian_item_km;
		private TextView tuijian_item_nickname;
		private TextView tuijian_item_age;
		private TextView tuijian_item_sung;
		private ImageView tuijian_item_vip;
	}

}
