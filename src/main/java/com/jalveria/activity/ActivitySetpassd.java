/*
 * Requests a password reset email. initView clears the saved "uname" preference. A click checks
 * that both fields are filled, shows a progress dialog and posts them to forgetpassword.php
 * through mythread. On code "1" a dialog that cannot be dismissed by cancelling confirms the email
 * was sent, and its OK button closes the screen; any other reply shows the server message as a
 * toast. The back key also closes the screen through KeyBack.
 */
package com.jalveria.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.Tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActivitySetpassd extends ActivityBase {

	/**
	 * 当前activity
	 */
	public static ActivitySetpassd activityLogin = null;
	
	private Button button_login_denglu;
	private EditText edittext_login_username,edittext_login_password;
	private AlertDialog.Builder conflictBuilder;
	private ProgressDialog pd;

	@Override
	public Integer setContent() {
		return R.layout.activity_tsetpassd;
	}

	@Override
	public void initView() {
		tools = Tools.Initialize(myActivity);
		// The stored user name is cleared each time the view is built.
		tools.EditSP("uname", "");
		
		button_login_denglu =  (Button) findViewById(R.id.button_login_denglu);
		edittext_login_username =  (EditText) findViewById(R.id.edittext_login_username);
		edittext_login_password =  (EditText) findViewById(R.id.edittext_login_password);
		button_login_denglu.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		tools = Tools.Initialize(myActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login_denglu:
			if (isEmpty(edittext_login_username)||isEmpty(edittext_login_password)) {
				toast("请填写完整参数");
				break;
			}
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {

				}
			});
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
			List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
			list.add(new MSCPostUrlParam("username", edittext_login_username));
			list.add(new MSCPostUrlParam("email", edittext_login_password));
			MSCUrlManager url = new MSCUrlManager("message", "forgetpassword.php");
			mythread.execute(new MSCOpenUrlRunnable(url, list) {
				@Override
				public void onControl(MSCJSONObject jsonObject)
						throws JSONException {
					// The dialog is dismissed before the code is checked, so both success and
					// failure close it.
					pd.dismiss();
					if (jsonObject.optString("code").equals("1")) {
						String st ="提示";
							try {
								// The if covers only the creation line. The builder is reused
								// across successes, and the title, message, button and cancel
								// settings are applied every time. Any exception while showing the
								// dialog is swallowed.
								if (conflictBuilder == null)
									conflictBuilder = new AlertDialog.Builder(ActivitySetpassd.this);
									conflictBuilder.setTitle(st);
									conflictBuilder.setMessage("密码重置邮件已发送，请登录邮箱查看！");
									conflictBuilder.setPositiveButton(R.string.ok, 
											new DialogInterface.OnClickListener() {		
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											KeyBack();
										}
									});
									// Because the dialog cannot be cancelled, OK is the only way
									// out, and it calls KeyBack.
									conflictBuilder.setCancelable(false);
									conflictBuilder.create().show();
							} catch (Exception e) {
							}
					}else{
						viewTool.toast(jsonObject.optString("message"));
					}
				}
			});
			break;

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to KeyBack; every other key gets the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			KeyBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
