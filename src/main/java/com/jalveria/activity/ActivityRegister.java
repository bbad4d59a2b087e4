/*
 * Registers a new account, then signs the new user in straight away. A button click checks the
 * four fields and the agreement box, then posts them to reg.php. On code "1" it calls reglgin,
 * which posts the name and password to login.php. On login success, reglgin saves the credentials,
 * sets a push alias, fetches the avatar and calls LoginUser to log into the chat server. LoginUser
 * reads currentUsername and currentPassword, so reglgin must set them first. The progress dialog
 * pd stays open across these requests; it is dismissed on the registration failure path and in
 * LoginUser's success, load-failure and error callbacks.
 */
package com.jalveria.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MD5Encrypt;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ActivityRegister extends ActivityBase {

	/**
	 * 当前activity
	 */
	public static ActivityRegister activityRegister = null;

	private EditText edittext_register_name,edittext_register_email,edittext_register_pwd,edittext_register_pwds;
	private TextView textview_register_login;
	private Button button_register;
	private CheckBox checkbox_register;
	private ProgressDialog pd;

	@Override
	public Integer setContent() {
		return R.layout.activity_tregister;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("注册");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		activityRegister = this;
		edittext_register_name = (EditText) findViewById(R.id.edittext_register_name);
		edittext_register_email = (EditText) findViewById(R.id.edittext_register_email);
		edittext_register_pwd = (EditText) findViewById(R.id.edittext_register_pwd);
		edittext_register_pwds = (EditText) findViewById(R.id.edittext_register_pwds);
		textview_register_login = (TextView) findViewById(R.id.textview_register_login);
		checkbox_register = (CheckBox) findViewById(R.id.checkbox_register);
		button_register = (Button) findViewById(R.id.button_register);
		button_register.setOnClickListener(this);
		textview_register_login.setOnClickListener(this);
		// The password variation only takes effect when combined with TYPE_CLASS_TEXT, so both
		// bits are set to mask the two password fields.
		edittext_register_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		edittext_register_pwds.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		tools = Tools.Initialize(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tools is rebuilt on every resume from myActivity, so preference writes go through the
		// activity that is currently showing.
		tools = Tools.Initialize(myActivity);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_register_login:
			KeyBack();
			break;
		case R.id.button_register:
			// Each failed check shows a toast and breaks before any dialog or request is created.
			// All four fields must be non-empty and the agreement box must be ticked.
			if (isEmpty(edittext_register_name) || isEmpty(edittext_register_email)
					|| isEmpty(edittext_register_pwd) || isEmpty(edittext_register_pwds) ) {
				toast("请填写完整参数");
				break;
			}
			if (checkbox_register.isChecked() == false) {
				toast("请同意协议");
				break;
			}
			// A new dialog is made on every click. Touching outside cancels it, but the empty
			// cancel listener does not stop the request, so later callbacks still run and call
			// pd.dismiss.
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
			list.add(new MSCPostUrlParam("username", edittext_register_name));
			list.add(new MSCPostUrlParam("email", edittext_register_email));
			list.add(new MSCPostUrlParam("password", edittext_register_pwd));
			list.add(new MSCPostUrlParam("againpassword", edittext_register_pwds));
			MSCUrlManager url = new MSCUrlManager("account", "reg.php");
			// mythread, from the base class, runs the request; onControl receives the parsed JSON
			// reply.
			mythread.execute(new TXYOpenUrlRunnable(url, list)
			{
				@Override
				public void onControl(MSCJSONObject jsonObject)
						throws JSONException {
					
					toast(jsonObject);
					// Success is only the string "1". A missing code gives "" from optString, so
					// it falls to the else branch with the server's message.
					if (jsonObject.optString("code").equals("1")) {
						viewTool.toast("注册成功!");
						reglgin();
					}else{
						pd.dismiss();
						viewTool.toast(jsonObject.optString("message"));
					}
					
				}
			});
			break;
		case R.id.line_title_bar_back:
			KeyBack();
			break;

		}
	}
	
	
	// 开始登录
	private String currentUsername;
	/**
	 * Together with currentUsername above, this holds the chat credentials set in reglgin's login
	 * callback and read by LoginUser.
	 */
	private String currentPassword;
	/**
	 * Reads the name and password from the fields again (not the email) and logs in.
	 * MSCTool.user.init returning true counts as success; otherwise the server message is shown.
	 */
	private void reglgin(){
		final String username = edittext_register_name.getText().toString();
		final String pwd = edittext_register_pwd.getText().toString();
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("username",username));
		list.add(new MSCPostUrlParam("password",pwd));
		MSCUrlManager url = new MSCUrlManager("account", "login.php");
			mythread.execute(new TXYOpenUrlRunnable(url, list) {
				@Override
				public void onControl(MSCJSONObject jsonObject) throws JSONException {
					if (MSCTool.user.init(jsonObject)) {
						tools.EditSP("uname", username);
						tools.EditSP("pwd", pwd);
						//环信登录
						currentUsername = "tongxinr"+MSCTool.user.uid;
						currentPassword = MD5Encrypt.toMD5Lower(pwd);
						// The push alias is set to the uid only when DemoApplication.jpush is on;
						// the callback only logs the result code and message.
						if (DemoApplication.jpush) {
							JPushInterface.setAlias(ActivityRegister.this, MSCTool.user.uid,
									new TagAliasCallback() {

										@Override
										public void gotResult(int code, String message,
												Set<String> tags) {
											com.umeng.socialize.utils.Log.i("wen",
													"setAliasAndTags" + code + "!!!"
															+ message);
										}
									});
						}
						// User_image starts its own thread and returns at once, so the chat login
						// starts without waiting for the avatar.
						User_image();
						LoginUser();//环信登录
					}else{
						viewTool.toast(jsonObject.optString("message"));
					}
				}
			});				
	}
	
	//登录成功后获取用户头像
	private void User_image(){
		// Runs on a plain new Thread instead of mythread. On code "1" the avatar goes to
		// MSCTool.user.head_image and the "avatar" preference. Any other reply sets head_image to
		// null and the preference to "".
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		MSCUrlManager url = new MSCUrlManager("account", "getavatar.php");
		new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid) {
			
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					MSCTool.user.head_image = jsonObject.optString("avatar");
					tools.EditSP("avatar", MSCTool.user.head_image);
					android.util.Log.i("wen", MSCTool.user.head_image+"login");
				}else{
					MSCTool.user.head_image = null;
					tools.EditSP("avatar", "");
				}
			}
		}).start();
	}
	
	
	/**
	 * 登陆环信服务器
	 */
	public void LoginUser(){
		// The chat user name doubles as the nickname; it is trimmed and sent with
		// updateCurrentUserNick after loading succeeds.
		DemoApplication.currentUserNick = currentUsername;
		// The start time is passed to the statistics helpers, which turn it into an elapsed time.
		final long start = System.currentTimeMillis();
		EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

			@Override
			public void onSuccess() {
				// umeng 登陆成功的处理
				loginSuccess2Umeng(start);
				DemoApplication.getInstance().setUserName(currentUsername);
				DemoApplication.getInstance().setPassword(currentPassword);
				// This UI work is posted before groups and conversations load. It dismisses pd,
				// finishes ActivityLogin.activityLogin, opens Activity_Editdata and closes this
				// screen, while loading continues in the callback.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						ActivityLogin.activityLogin.finish();
						startMSCActivity(Activity_Editdata.class);
						KeyBack();
					}
				});
				// If loading groups, conversations or the default contacts throws, a failure toast
				// and logout(true, null) are posted and the method returns before the nickname
				// update.
				try{
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					initializeContacts();
				}catch (Exception e){
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), getString(R.string.Login_failed), Toast.LENGTH_SHORT).show();
							DemoHXSDKHelper.getInstance().logout(true, null);
						}
					});
					return;
				}

				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
				// A failed nickname update is only logged; the login still stands.
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(final int code, final String message) {
				// umeng 登陆失败的处理
				loginFailure2Umeng(start, code, message);
				// Dialog and toast work is posted with runOnUiThread; the toast appends the
				// server's message to the failure text.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	
	/**
	 * 登陆成功后的统计
	 * 
	 * @param start
	 */
	private void loginSuccess2Umeng(final long start) {
				// The elapsed time is computed inside the posted runnable and cast to int. A start
				// of 1000 and a run time of 1350 record 350 ms, both as a value and as a duration,
				// under event "login1".
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						long costTime = System.currentTimeMillis() - start;
						Map<String, String> values = new HashMap<String, String>();
						values.put("status", "success");
						MobclickAgent.onEventValue(ActivityRegister.this, "login1", values, (int) costTime);
						MobclickAgent.onEventDuration(ActivityRegister.this, "login1", (int) costTime);
					}
				});
		
	}

	/**
	 * 登录失败的统计
	 * 
	 * @param start
	 * @param code
	 * @param message
	 */
	private void loginFailure2Umeng(final long start, final int code,
			final String message) {
			// Same timing as the success helper, plus status "failure", the error code turned into
			// text and the description, all under event "login1".
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					long costTime = System.currentTimeMillis() - start;
					Map<String, String> values = new HashMap<String, String>();
					values.put("status", "failure");
					values.put("error_code", code + "");
					values.put("error_description", message);
					MobclickAgent.onEventValue(ActivityRegister.this, "login1", values, (int) costTime);
					MobclickAgent.onEventDuration(ActivityRegister.this, "login1", (int) costTime);
				}
			});
	}
	
	/**
	 * Builds three fixed entries keyed by their usernames: new friends, groups and robots. Their
	 * nicknames come from string resources. The list is stored in memory through DemoHXSDKHelper
	 * and saved to the database through UserDao. If this throws, LoginUser logs out.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		// The empty header is set for the group and robot entries only; the new-friends entry
		// keeps its default.
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);
		
		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		// saveContactList takes a List, so the map's values are copied into one.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
		
	}




	
	
	
}
