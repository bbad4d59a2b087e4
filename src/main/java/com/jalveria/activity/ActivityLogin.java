/*
 * Login screen: it fills the form from saved preferences and logs in at once when both fields are
 * filled and getMSCintent(ActivityLogin.class) is null. A login posts to account/login.php; on
 * success it saves the credentials, sets a push alias, fetches the avatar and logs into the chat
 * server, whose success callback opens ShouYeActivity and leaves this screen. The QQ button runs a
 * third-party authorization and hands the profile to Activity_Three_Editdata.
 */
package com.jalveria.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MD5Encrypt;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.mode.Three_Mode;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 登录
 */
public class ActivityLogin extends ActivityBase {

	/**
	 * 当前activity
	 */
	public static ActivityLogin activityLogin = null;

	private EditText edittext_login_name, edittext_login_pwd;
	private ProgressDialog pd;

	@Override
	public Integer setContent() {
		return R.layout.activity_login;
	}

	@Override
	public void initView() {
		activityLogin = this;
		titleBar = new TitleBar(this);
		titleBar.setTitle("登录");
		edittext_login_name = (EditText) findViewById(R.id.edittext_login_name);
		edittext_login_pwd = (EditText) findViewById(R.id.edittext_login_pwd);
		edittext_login_name.setText(tools.ReadSP("uname", ""));
		edittext_login_pwd.setText(tools.ReadSP("pwd", ""));
		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.textview_login_register).setOnClickListener(this);
		findViewById(R.id.textview_login_forget).setOnClickListener(this);
		findViewById(R.id.button_login_qq).setOnClickListener(this);
		// 保存过账号且不是退出登录进来的，直接登录
		if (getMSCintent(ActivityLogin.class) == null && !isEmpty(edittext_login_name) && !isEmpty(edittext_login_pwd)) {
			// Auto-login goes through the same onClick path, so it also checks the fields and
			// shows the progress dialog.
			onClick(findViewById(R.id.button_login));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login:
			// Blank fields stop here, before any dialog is created or request is sent.
			if (isEmpty(edittext_login_name) || isEmpty(edittext_login_pwd)) {
				toast("请填写完整参数");
				break;
			}
			// A new dialog is made for each attempt; pd is dismissed by whichever callback ends
			// that attempt.
			pd = new ProgressDialog(this);
			pd.setMessage(getString(R.string.Is_landing));
			pd.show();
			login(edittext_login_name.getText().toString(), edittext_login_pwd.getText().toString());
			break;
		case R.id.textview_login_register:
			startMSCActivity(ActivityRegister.class);
			break;
		case R.id.textview_login_forget:
			startMSCActivity(ActivitySetpassd.class);
			break;
		case R.id.button_login_qq:
			qqLogin();
			break;
		}
	}

	private void login(final String username, final String pwd) {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("username", username));
		list.add(new MSCPostUrlParam("password", pwd));
		mythread.execute(new MSCOpenUrlRunnable(new MSCUrlManager("account", "login.php"), list) {
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				// MSCTool.user.init decides success, and the steps below then read
				// MSCTool.user.uid; on failure the response's message is shown.
				if (MSCTool.user.init(jsonObject)) {
					tools.EditSP("uname", username);
					// The password is saved before LoginUser runs because LoginUser reads it back
					// from preferences, not from this parameter.
					tools.EditSP("pwd", pwd);
					if (DemoApplication.jpush) {
						// The push alias is the user's uid; its result is ignored.
						JPushInterface.setAlias(ActivityLogin.this, MSCTool.user.uid, new TagAliasCallback() {
							@Override
							public void gotResult(int code, String alias, Set<String> tags) {
							}
						});
					}
					// The avatar request and the chat login run independently; only the chat login
					// dismisses the dialog and moves on.
					User_image();
					LoginUser();
				} else {
					pd.dismiss();
					toast(jsonObject.optString("message"));
				}
			}
		});
	}

	// 登录成功后获取用户头像
	private void User_image() {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		mythread.execute(new MSCOpenUrlRunnable(new MSCUrlManager("account", "getavatar.php"), list, MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				// Any code other than "1" stores null as the avatar, both on the user and in
				// preferences.
				boolean ok = jsonObject.optString("code").equals("1");
				MSCTool.user.head_image = ok ? jsonObject.optString("avatar") : null;
				tools.EditSP("avatar", MSCTool.user.head_image);
			}
		});
	}

	// 登陆环信服务器，成功后进入首页
	private void LoginUser() {
		// The chat account is "tongxinr" plus the uid, e.g. uid "1" gives "tongxinr1"; its
		// password is the lowercase MD5 of the saved password, not the plain text.
		final String user = "tongxinr" + MSCTool.user.uid;
		final String pwd = MD5Encrypt.toMD5Lower(tools.ReadSP("pwd", ""));
		// The nick is set before the chat login answers, so it stays set even if that login fails.
		DemoApplication.currentUserNick = user;
		EMChatManager.getInstance().login(user, pwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				DemoApplication.getInstance().setUserName(user);
				DemoApplication.getInstance().setPassword(pwd);
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				EMChatManager.getInstance().updateCurrentUserNick(user);
				// UI work is posted with runOnUiThread, since these callbacks are not assumed to
				// run on the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						startMSCActivity(ShouYeActivity.class);
						// KeyBack leaves the login screen once home has started.
						KeyBack();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// The error text from the chat server is appended to the failure string.
						toast(getString(R.string.Login_failed) + message);
					}
				});
			}
		});
	}

	// QQ登录，取得资料后进入第三方注册
	private void qqLogin() {
		final UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.login");
		controller.doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// The platform's uid becomes the Three_Mode key.
				final String uid = value.getString("uid");
				controller.getPlatformInfo(ActivityLogin.this, platform, new UMDataListener() {
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Only status 200 with a non-null info map proceeds; any other result does
						// nothing and shows no message.
						if (status == 200 && info != null) {
							Intent intent = new Intent(ActivityLogin.this, Activity_Three_Editdata.class);
							intent.putExtra("Three_Mode", new Three_Mode(info, "qq", uid));
							startActivity(intent);
						}
					}
				});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}
}
