/*
 * Shows the user's 同币 balance and lets them pick one of four top-up amounts, then hands the chosen
 * amount to PayDemoActivity through an Intent. initView wires four checkboxes that act as a
 * single-choice group. Each box, when checked, clears the other three and writes RMB and jianjie.
 * The payment row's click handler reads those fields at the moment of the click. The balance is
 * fetched by getmoney when the view is built and again on every onRestart, so it refreshes after
 * the user comes back from the payment screen.
 */
package com.jalveria.user;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.view.Viewtools;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;
import com.jalveria.alipay.PayDemoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 同币充值
 */
public class Activity_User_TongRecharge extends ActivityBase {
	private LinearLayout line_user_tongrecharge;
	private TextView activity_user_tongrecharge_tb;
	/**
	 * Price sent as the RMB extra. It starts at "10", the same value the check0 handler sets, and
	 * changes only when a box becomes checked.
	 */
	private String RMB="10";
	/**
	 * Never reassigned in this class, so every payment started from this screen carries this same
	 * mingcheng.
	 */
	private String mingcheng = "同币充值";
	/**
	 * Starts as a fixed string. After any box is checked it holds that box's paired TextView text
	 * instead.
	 */
	private String jianjie = "100同币";
	private CheckBox activity_user_tongrecharge_check0;
	private CheckBox activity_user_tongrecharge_check1;
	private CheckBox activity_user_tongrecharge_check2;
	private CheckBox activity_user_tongrecharge_check3;
	private TextView activity_user_tongrecharge_text0,activity_user_tongrecharge_text1,activity_user_tongrecharge_text2,activity_user_tongrecharge_text3;
	

	@Override
	public Integer setContent() {
		return R.layout.activity_user_tongrecharge;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("账户充值");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		activity_user_tongrecharge_check1 = (CheckBox) findViewById(R.id.activity_user_tongrecharge_check1);
		activity_user_tongrecharge_check2 = (CheckBox) findViewById(R.id.activity_user_tongrecharge_check2);
		activity_user_tongrecharge_check3 = (CheckBox) findViewById(R.id.activity_user_tongrecharge_check3);
		activity_user_tongrecharge_check0 = (CheckBox) findViewById(R.id.activity_user_tongrecharge_check0);
		activity_user_tongrecharge_text1 = (TextView) findViewById(R.id.activity_user_tongrecharge_text1);
		activity_user_tongrecharge_text2 = (TextView) findViewById(R.id.activity_user_tongrecharge_text2);
		activity_user_tongrecharge_text3 = (TextView) findViewById(R.id.activity_user_tongrecharge_text3);
		activity_user_tongrecharge_text0 = (TextView) findViewById(R.id.activity_user_tongrecharge_text0);
		activity_user_tongrecharge_tb = (TextView) findViewById(R.id.activity_user_tongrecharge_tb);
		line_user_tongrecharge = (LinearLayout) findViewById(R.id.line_user_tongrecharge);
		Viewtools viewtool = new Viewtools(myActivity);
		// The listener reads RMB, mingcheng and jianjie when the row is tapped, not when it is
		// registered, so it always sends the latest selection. leixing is "2" here, while the VIP
		// screen sends "1".
		viewtool.addeditview(line_user_tongrecharge, "支付宝付款", new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(Activity_User_TongRecharge.this, PayDemoActivity.class);
				intent.putExtra("RMB", RMB);
				intent.putExtra("leixing", "2");
				intent.putExtra("mingcheng", mingcheng);
				intent.putExtra("jianjie", jianjie);
				startActivity(intent);
			}
		}, 20);
		
		// Calling setChecked(false) on the other boxes fires their listeners with isChecked false,
		// and those skip their branch, so no loop arises. Unchecking a box by hand changes
		// nothing, leaving RMB and jianjie at the last checked value.
		activity_user_tongrecharge_check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					activity_user_tongrecharge_check2.setChecked(false);
					activity_user_tongrecharge_check3.setChecked(false);
					activity_user_tongrecharge_check0.setChecked(false);
					// For example, checking check1 sets RMB to "30" and copies text1's label into
					// jianjie, while mingcheng stays as declared.
					RMB = "30";
					jianjie = activity_user_tongrecharge_text1.getText().toString();
					
				}
			}
		});
		activity_user_tongrecharge_check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					activity_user_tongrecharge_check1.setChecked(false);
					activity_user_tongrecharge_check3.setChecked(false);
					activity_user_tongrecharge_check0.setChecked(false);
					RMB = "100";
					jianjie = activity_user_tongrecharge_text2.getText().toString();
				}
			}
		});
		activity_user_tongrecharge_check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					activity_user_tongrecharge_check1.setChecked(false);
					activity_user_tongrecharge_check2.setChecked(false);
					activity_user_tongrecharge_check0.setChecked(false);
					RMB = "300";
					jianjie = activity_user_tongrecharge_text3.getText().toString();
				}
					
			}
		});
		activity_user_tongrecharge_check0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					activity_user_tongrecharge_check1.setChecked(false);
					activity_user_tongrecharge_check2.setChecked(false);
					activity_user_tongrecharge_check3.setChecked(false);
					RMB = "10";
					jianjie = activity_user_tongrecharge_text0.getText().toString();
				}
			}
		});
		// Called only after activity_user_tongrecharge_tb is assigned, because onControl writes
		// the balance into that TextView.
		getmoney();
	}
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
	protected void onRestart() {
		super.onRestart();
		// Refetches the balance whenever the activity comes back from the stopped state, such as
		// after the payment screen finishes.
		getmoney();
	}
	/**
	 * 获取同币个数
	 */
	public void getmoney(){
		// Posts the current uid to getmoney.php under account on a new thread. onControl reads the
		// money field and appends the 同币 suffix, so a money value of 250 displays as "250同币".
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		MSCUrlManager url = new MSCUrlManager("account", "getmoney.php");
		new Thread(new TXYOpenUrlRunnable(url, list,MSCTool.user.uid) {
			
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				System.out.println("同币信息："+jsonObject);
				activity_user_tongrecharge_tb.setText(jsonObject.getString("money")+"同币");
			}
		}).start();
	}
}
