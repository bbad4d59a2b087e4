package com.jalveria.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.view.Viewtools;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**消息中心*/
public class Activity_User_messageCenter extends ActivityBase{
	
	private LinearLayout line_user_messagecenter;
	
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	
	@Override
	public Integer setContent() {
		return R.layout.activity_user_messagecenter;
	}

	@Override
	public void initView() {
		titleBar=new TitleBar(myActivity);
		titleBar.setTitle("消息中心");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		line_user_messagecenter=(LinearLayout)findViewById(R.id.line_user_messagecenter);
		Viewtools viewtool=new Viewtools(myActivity);
		imageView1=viewtool.addeditview(line_user_messagecenter,"私信", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMSCActivity(Activity_User_message_MyLettel.class);
			}
		},20);
		imageView2=viewtool.addeditview(line_user_messagecenter,"收到的评论",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMSCActivity(Activity_User_message_CommentMy.class);
			}
		},20);
		
		imageView3=viewtool.addeditview(line_user_messagecenter,"发出的评论", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMSCActivity(Activity_User_message_MyComment.class);
			}
		},20);
		
		imageView4=viewtool.addeditview(line_user_messagecenter,"消息提醒", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMSCActivity(Activity_User_message.class);
			}
		},20);
		
	}

	@Override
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
	protected void onResume() {
		super.onResume();
		User_message();
	}
	
	
	//获取新的消息数量
	private  void User_message(){

		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid",MSCTool.user.uid));
		MSCUrlManager url=new MSCUrlManager("message","getmessagenum.php");
		new Thread(new MSCOpenUrlRunnable(url,list,MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONObject datajson=jsonObject.optJSONObject("data");
					if (datajson.optJSONObject("message").optInt("num",0)>0) {
						imageView1.setVisibility(View.VISIBLE);
					}else {
						imageView1.setVisibility(View.INVISIBLE);
					}
					if (datajson.optJSONObject("comment").optInt("num",0)>0) {
						imageView2.setVisibility(View.VISIBLE);
					}else {
						imageView2.setVisibility(View.INVISIBLE);
					}
				
				}
				
			}
		}).start();;
	
		
	}
	
	


}
