/*
 * Lists four member benefits as rows and adds a right-side title action that opens the VIP
 * recharge screen. The benefit rows are display-only, since their click listeners are empty.
 */
package com.jalveria.user;

import android.view.View;
import android.widget.LinearLayout;

import com.ixranor.view.Viewtools;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;

/**
 * 会员服务
 */
public class Activity_User_member extends ActivityBase {
	private LinearLayout line_user_member;
	@Override
	public Integer setContent() {
		return R.layout.activity_user_member;
	}
	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("会员服务");
		// The right title text is bound to this activity's onClick, whose textview_title_right
		// case starts Activity_User_VIPRecharge.
		titleBar.setTitle_right("开通");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		titleBar.getTextview_title_right().setOnClickListener(this);
		line_user_member = (LinearLayout) findViewById(R.id.line_user_member);
		Viewtools viewtool = new Viewtools(myActivity);
		// Each benefit row gets an empty listener, so tapping a row has no effect. The benefit
		// rows differ only in their label.
		viewtool.addeditview(line_user_member, "尊贵身份标识", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		}, 20, true);
		viewtool.addeditview(line_user_member, "昵称变红更醒目", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		}, 20, true);
		viewtool.addeditview(line_user_member, "礼物会员特价", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		}, 20, true);
		viewtool.addeditview(line_user_member, "更多搜搜展示的机会", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		}, 20, true);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		case R.id.textview_title_right:
			startMSCActivity(Activity_User_VIPRecharge.class);
			break;
		default:
			break;
		}
	}
}
