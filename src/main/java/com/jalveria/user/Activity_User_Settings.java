/*
 * Builds the system settings screen: Viewtools rows are added to line_user_settings for sound and
 * vibration switches, a feedback dialog, an about page and an update check, while the layout's
 * logout button is wired through onClick. The two switches start from the chat model's stored
 * settings and, when toggled, write the new value both to the chat manager's options and back to
 * the model. Feedback and the update check share the pd field: Suggestion posts the text to the
 * server, while initVersionUpdate fetches version data on a worker thread and hands it to handler
 * on the main thread, which compares versions and dismisses pd.
 */
package com.jalveria.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKModel;
import com.ixranor.Service.AppService;
import com.ixranor.Service.UpdateService;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.ConstantUtil;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.TXYTool;
import com.ixranor.view.Viewtools;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Tools;
import com.jalveria.activity.ActivityBase;
import com.jalveria.activity.ActivityLogin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_User_Settings extends ActivityBase {

	/**
	 * Container that the Viewtools calls fill with setting rows, in the order they are added.
	 */
	private LinearLayout line_user_settings;
	private SwitchButton imageButton1, imageButton2;
	private Button button_user_tudl;
	/**
	 * Chat options object read once in initView, changed in place by both switches and then
	 * applied again.
	 */
	private EMChatOptions chatOptions;

	@Override
	public Integer setContent() {
		return R.layout.activity_user_settings;
	}

	@Override
	public void initView() {
		tools = Tools.Initialize(myActivity);
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("系统设置");
		titleBar.getLine_title_bar_back().setOnClickListener(this);

		line_user_settings = (LinearLayout) findViewById(R.id.line_user_settings);
		button_user_tudl = (Button) findViewById(R.id.button_user_tudl);
		button_user_tudl.setOnClickListener(this);

		Viewtools viewtool = new Viewtools(myActivity);
		model = (DemoHXSDKModel) HXSDKHelper.getInstance().getModel();
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// 声音和震动设置
		imageButton2 = viewtool.addeditButton(line_user_settings, "声音提醒", 20);
		// The initial state is set before the listener is attached, so loading the stored value
		// does not write it back.
		if (model.getSettingMsgSound()) {
			imageButton2.setChecked(true);
		} else {
			imageButton2.setChecked(false);
		}
		imageButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				imageButton2.setChecked(isChecked);
				// Both places are updated: setChatOptions applies the sound choice to chat
				// notifications, and the model keeps it so the switch starts in the same state
				// next time.
				if (!isChecked) {
					chatOptions.setNoticeBySound(false);
					// 设置notification消息
					EMChatManager.getInstance().setChatOptions(chatOptions);

					HXSDKHelper.getInstance().getModel()
							.setSettingMsgSound(false);
				} else {
					chatOptions.setNoticeBySound(true);
					// 设置notification消息
					EMChatManager.getInstance().setChatOptions(chatOptions);

					HXSDKHelper.getInstance().getModel()
							.setSettingMsgSound(true);
				}
			}
		});
		imageButton1 = viewtool.addeditButton(line_user_settings, "震动提醒", 20);
		if (model.getSettingMsgVibrate()) {
			imageButton1.setChecked(true);
		} else {
			imageButton1.setChecked(false);
		}
		imageButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				imageButton1.setChecked(isChecked);
				// Same pattern as the sound switch, for vibration.
				if (!isChecked) {
					chatOptions.setNoticedByVibrate(false);
					// 设置notification消息
					EMChatManager.getInstance().setChatOptions(chatOptions);

					HXSDKHelper.getInstance().getModel()
							.setSettingMsgVibrate(false);
				} else {
					chatOptions.setNoticedByVibrate(true);
					// 设置notification消息
					EMChatManager.getInstance().setChatOptions(chatOptions);

					HXSDKHelper.getInstance().getModel()
							.setSettingMsgVibrate(true);
				}
			}
		});
		viewtool.addeditview(line_user_settings, "意见建议", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View dlgView = LinearLayout
						.inflate(
								Activity_User_Settings.this,
								R.layout.activity_chuangye_liuyan_info_dialog,
								null);
				// The dialog is shown at once and passed to Suggestion so it can be closed when
				// the server answers.
				final AlertDialog dialog = new AlertDialog.Builder(
						Activity_User_Settings.this).setView(dlgView).show();
				TextView send = (TextView) dlgView
						.findViewById(R.id.textview_chuanye_liuyan_dialog_send);
				TextView title = (TextView) dlgView
						.findViewById(R.id.textview_chuanye_liuyan_dialog_title);
				title.setText("意见建议");
				final EditText editText = (EditText) dlgView
						.findViewById(R.id.editText_chuanye_liuyan_dialog_content);
				editText.setHint("请输入您的意见或建议！");
				send.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Suggestion(editText, dialog);
					}
				});

			}
		}, 20);
		viewtool.addeditview(line_user_settings, "关于同心园",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startMSCActivity(Activity_About.class);
					}
				}, 20);
		viewtool.addeditview(line_user_settings, "检查更新",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						initVersionUpdate();
					}
				}, 20);
	}

	/**
	 * Posts the entered text with the user's uid; an empty field only shows a prompt and leaves
	 * the dialog open.
	 */
	private void Suggestion(EditText editText, final AlertDialog dialog) {
		if (myActivity.isEmpty(editText))
			myActivity.toast("请输入内容");
		else {
			List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
			list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			list.add(new MSCPostUrlParam("message", editText.getText()
					.toString()));
			MSCUrlManager url = new MSCUrlManager();
			// A new dialog is stored in pd on each send; onControl dismisses pd and then the
			// feedback dialog, whatever the reply code.
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
			mythread.execute(new MSCOpenUrlRunnable(url, list) {

				@Override
				public void onControl(final MSCJSONObject jsonObject)
						throws JSONException {
					pd.dismiss();
					// Success and failure both show the server's msg text in the same way.
					if (jsonObject.optInt("code") == 1)
						toast(jsonObject.optString("msg"));
					else
						toast(jsonObject.optString("msg"));
					dialog.dismiss();
				}
			});
		}

	}

	/**
	 * Shows pd, then runs AppService.APP_Updata off the main thread so the request does not block
	 * the UI; the result reaches handler as message 0, with the server version as a string.
	 */
	private void initVersionUpdate() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				MSCJSONObject json = AppService.APP_Updata();
				if (json != null) {
					String result = json.toString();
					Log.i("ShouYeActivity", result);
					// Falls back to "1" when the reply is not code 1 or cannot be parsed; against
					// an installed code of 5, 1 > 5 is false, so the user sees the up-to-date
					// toast.
					String newVersion = "1";
					if (result != null) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optInt("code") == 1) {
								newVersion = jsonObject.optString("version");
								// The download address is stored in the static field before the
								// message is posted, so it is already set by the time the upgrade
								// dialog can start UpdateService.
								ConstantUtil.DOWNLOADURL = jsonObject
										.optString("url");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					handler.obtainMessage(0, newVersion).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Created on the main thread along with the activity, so messages from the update thread are
	 * handled there and may show dialogs and toasts.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					String version = (String) msg.obj;
					// A server version above the installed versionCode (5 as shipped) opens the
					// upgrade dialog. An equal or lower one shows the up-to-date toast.
					int oldCode = TXYTool.versionCode(Activity_User_Settings.this, 5);
					// Compared as integers: a server version of "6" against an installed 5 gives 6
					// > 5 and opens the dialog.
					int newCode = Integer.parseInt(version);
					if (newCode > oldCode) {
						new AlertDialog.Builder(Activity_User_Settings.this)
								.setTitle("软件升级")
								.setMessage("发现新版本,建议立即更新使用.")
								.setPositiveButton("立即更新",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent updateIntent = new Intent(
														Activity_User_Settings.this,
														UpdateService.class);
												startService(updateIntent);
											}
										})
								.setNegativeButton("以后再说",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					} else
						Toast.makeText(Activity_User_Settings.this, "已经是最新版本！",
								Toast.LENGTH_SHORT).show();
				} else
					return;
				break;
			}
			pd.dismiss();
		}
	};
	/**
	 * Shared by Suggestion, initVersionUpdate and handler; each of the first two creates a fresh
	 * dialog before its request.
	 */
	private ProgressDialog pd;

	/**
	 * Uses its own local dialog, not the pd field, and blocks outside-touch cancel while the chat
	 * sign-out runs; both callbacks switch to the UI thread with runOnUiThread before touching the
	 * dialog.
	 */
	void logout() {
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(Activity_User_Settings.this,
								"unbind devicetokens failed", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
	}

	/**
	 * Chat settings model, read in initView to set the initial switch states.
	 */
	DemoHXSDKModel model;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		case R.id.button_user_tudl:
			// Local sign-in data is cleared first (the stored uname and MSCTool's user); then the
			// chat logout starts, the login screen is opened and DemoApplication.close is called.
			tools.EditSP("uname", "");
			MSCTool.DEUSER();
			logout();
			startMSCActivity(ActivityLogin.class, 1);
			DemoApplication.getInstance().close();
			break;

		default:
			break;
		}
	}

}
