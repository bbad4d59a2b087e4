/*
 * Base tab activity for the tabbed screens. onCreate registers it with DemoApplication, adds a
 * chat connection listener and stores it in the static fields MSCTool.TXYTabActivity and
 * TXYTool.ToolActivity. The toast helpers share one Toast. When the listener reports error -1014,
 * showConflictDialog logs out and shows a dialog whose OK closes the application and opens
 * ActivityLogin, and the saved "uname" is cleared. onDestroy removes the listener.
 */
package com.jalveria.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.TXYTool;
import com.jalveria.R;
import com.jalveria.Tools.Tools;

public class ActivityTabBase extends TabActivity{

	private Toast toasttab = null;
	private Tools tools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication.getInstance().addActivity(this);
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		MSCTool.TXYTabActivity = this;
		TXYTool.ToolActivity = this;
		tools = Tools.Initialize(this);
	}

	/**
	 * One Toast is reused, so quick calls replace its text instead of queueing new toasts.
	 */
	public void toasttab(String text) {
		if (toasttab == null) {
			toasttab = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toasttab.setText(text);
		}
		toasttab.show();
	}

	public void toasttab(Object jsonObject) {
		// A null object, or one whose text is empty, shows the fixed error text instead.
		if (jsonObject != null && !jsonObject.toString().isEmpty()) {
			toasttab(jsonObject.toString());
		} else {
			toasttab("ob==null错误001");
		}
	}

	public void toasttab(TextView textView) {
		toasttab(textView.getText().toString());
	}
	
	
	
	
	// ==============================环信相关=================================//
		private AlertDialog.Builder conflictBuilder;
		private AlertDialog conflictDialog;
		private MyConnectionListener connectionListener = null;

		/**
		 * Logout happens first, before the dialog is built. The if covers only the builder's
		 * creation, and the setters run on every call.
		 */
		private void showConflictDialog() {
			DemoApplication.getInstance().logout(true,null);
			String st = getResources().getString(R.string.Logoff_notification);
			try {
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(ActivityTabBase.this);
					conflictBuilder.setTitle(st);
					conflictBuilder.setMessage(R.string.connect_conflict);
					conflictBuilder.setPositiveButton(R.string.ok, 
							new DialogInterface.OnClickListener() {		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The application is closed before the login screen starts.
							DemoApplication.getInstance().close();
							startActivity(new Intent(ActivityTabBase.this,
									ActivityLogin.class));
						}
					});
					conflictBuilder.setCancelable(false);
					conflictDialog = conflictBuilder.create();
					conflictDialog.show();
			} catch (Exception e) {
			}
		}
		
		private class MyConnectionListener implements EMConnectionListener {

			@Override
			public void onConnected() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onDisconnected(final int error) {
				final String messString = getResources().getString(R.string.Less_than_chat_server_connection);
				final String loginoverString = getResources().getString(R.string.the_current_network);
				// Only -1014 triggers the conflict dialog; -1023 and every other code do nothing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// -1014: the account was signed in on another device
						if (error == -1023) {
						} else if (error == -1014) {
							showConflictDialog();
						    tools.EditSP("uname", "");
						}
					}
				});
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Dismisses the conflict dialog and drops the builder when one was made.
			if(conflictBuilder != null){
				conflictDialog.dismiss();
				conflictBuilder = null;
			}
			if(connectionListener != null){
				// Removing the listener stops the chat manager from calling back into the
				// destroyed activity.
				EMChatManager.getInstance().removeConnectionListener(connectionListener);
			}
		}


}
