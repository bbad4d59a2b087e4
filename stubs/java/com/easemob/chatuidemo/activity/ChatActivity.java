// Stand-in for the Easemob demo's chat screen: no chat service here, so it only shows whom the
// chat is with (the "userId" extra).
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView who = new TextView(this);
		who.setGravity(Gravity.CENTER);
		who.setTextSize(18);
		who.setText("与 " + getIntent().getStringExtra("userId") + " 聊天");
		setContentView(who);
	}
}
