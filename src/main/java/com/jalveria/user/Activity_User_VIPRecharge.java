/*
 * Lets the user choose one of four VIP plans and passes the choice to PayDemoActivity. Four
 * checkboxes act as a single-choice group: checking one clears the other three and sets RMB,
 * mingcheng and jianjie together. The payment row's click handler reads those fields at tap time.
 * Unlike the 同币 screen, each plan carries its own mingcheng, leixing is "1", and no balance is
 * fetched.
 */
package com.jalveria.user;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.view.Viewtools;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;
import com.jalveria.alipay.PayDemoActivity;

/**
 * 会员充值
 */
public class Activity_User_VIPRecharge extends ActivityBase {
	private LinearLayout line_user_viprecharge;
	/**
	 * RMB and mingcheng start at check1's values ("10", 一月会员), so paying before any box is checked
	 * sends that plan. jianjie starts as a fixed price string rather than text1's label.
	 */
	private String RMB = "10";
	private String mingcheng = "一月会员";
	private String jianjie = "￥10";
	private CheckBox activity_user_viprecharge_check1;
	private CheckBox activity_user_viprecharge_check2;
	private CheckBox activity_user_viprecharge_check3;
	private CheckBox activity_user_viprecharge_check4;
	private TextView activity_user_viprecharge_text1, activity_user_viprecharge_text2, activity_user_viprecharge_text3, activity_user_viprecharge_text4;

	@Override
	public Integer setContent() {
		return R.layout.activity_user_viprecharge;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("VIP充值");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		activity_user_viprecharge_check1 = (CheckBox) findViewById(R.id.activity_user_viprecharge_check1);
		activity_user_viprecharge_check2 = (CheckBox) findViewById(R.id.activity_user_viprecharge_check2);
		activity_user_viprecharge_check3 = (CheckBox) findViewById(R.id.activity_user_viprecharge_check3);
		activity_user_viprecharge_check4 = (CheckBox) findViewById(R.id.activity_user_viprecharge_check4);
		activity_user_viprecharge_text1 = (TextView) findViewById(R.id.activity_user_viprecharge_text1);
		activity_user_viprecharge_text2 = (TextView) findViewById(R.id.activity_user_viprecharge_text2);
		activity_user_viprecharge_text3 = (TextView) findViewById(R.id.activity_user_viprecharge_text3);
		activity_user_viprecharge_text4 = (TextView) findViewById(R.id.activity_user_viprecharge_text4);
		line_user_viprecharge = (LinearLayout) findViewById(R.id.line_user_viprecharge);
		Viewtools viewtool = new Viewtools(myActivity);
		// The extras are read when the row is tapped, so the most recently checked plan is the one
		// sent. leixing "1" separates this purchase from the 同币 top-up, which sends "2".
		viewtool.addeditview(line_user_viprecharge, "支付宝付款", new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Activity_User_VIPRecharge.this, PayDemoActivity.class);
				intent.putExtra("RMB", RMB);
				intent.putExtra("leixing", "1");
				intent.putExtra("mingcheng", mingcheng);
				intent.putExtra("jianjie", jianjie);
				startActivity(intent);
			}
		}, 20);
		// Clearing the other boxes fires their listeners with isChecked false, and those do
		// nothing, so the group settles without recursion. Unchecking the selected box by hand
		// keeps its values.
		activity_user_viprecharge_check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					activity_user_viprecharge_check2.setChecked(false);
					activity_user_viprecharge_check3.setChecked(false);
					activity_user_viprecharge_check4.setChecked(false);
					// The four handlers keep this plan table: check1 is "10", check2 "25", check3
					// "50" and check4 "100". Each also sets its matching mingcheng and takes its
					// own TextView's text as jianjie.
					RMB = "10";
					mingcheng = "一月会员";
					jianjie = activity_user_viprecharge_text1.getText().toString();
				}
			}
		});
		activity_user_viprecharge_check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					activity_user_viprecharge_check1.setChecked(false);
					activity_user_viprecharge_check3.setChecked(false);
					activity_user_viprecharge_check4.setChecked(false);
					RMB = "25";
					mingcheng = "三月会员";
					jianjie = activity_user_viprecharge_text2.getText().toString();
				}
			}
		});
		activity_user_viprecharge_check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					activity_user_viprecharge_check1.setChecked(false);
					activity_user_viprecharge_check2.setChecked(false);
					activity_user_viprecharge_check4.setChecked(false);
					RMB = "50";
					mingcheng = "半年会员";
					jianjie = activity_user_viprecharge_text3.getText().toString();
				}
			}
		});
		activity_user_viprecharge_check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					activity_user_viprecharge_check1.setChecked(false);
					activity_user_viprecharge_check2.setChecked(false);
					activity_user_viprecharge_check3.setChecked(false);
					RMB = "100";
					mingcheng = "一年会员";
					jianjie = activity_user_viprecharge_text4.getText().toString();
				}
			}
		});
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
}
