/*
 * Lists chat contacts fetched from message/huanxinlist.php in a pull-to-refresh swipe list. From a
 * row the user can open a chat, open the contact's profile or swipe to remove the contact.
 * contactList is the list the adapter reads: a refresh swaps in a new list, each fetch fills the
 * list that was current when it was sent, and delete removes rows from whichever list is current.
 * initView must run first, because it builds the list, adapter, swipe menu, image loader and Tools
 * instance. It also registers the new-message receiver that onDestroy unregisters, and fetched
 * contacts replace the application-wide ChatList.
 */
package com.jalveria.wutuob;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListViewA;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.TXYTool;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalveria.R;
import com.jalveria.Tools.CircleImageView;
import com.jalveria.Tools.Tools;
import com.jalveria.activity.ActivityBase;
import com.jalveria.mode.Chat_User;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.umeng.socialize.utils.Log;
import com.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LiangqingXiangyueActivity extends ActivityBase{
    /**
     * Built once in initView and passed to every avatar load in getView; it shows the same
     * drawable while loading, for an empty URI and on failure.
     */
    public DisplayImageOptions options;
    private SwipeMenuListViewA listView;
    private OneListAdapter oneAdapter;
    private int page = 1;
    private ImageLoader imageLoader;
    private ProgressDialog pd;
    /**
     * The rows the adapter shows; a refresh replaces this reference rather than clearing the list.
     */
    private List<Chat_User> contactList;
    private NewMessageBroadcastReceiver msgReceiver;
	@Override
	public Integer setContent() {
		return R.layout.two_liangqing;
	}
	@Override
	public void initView() {
		contactList=new ArrayList<Chat_User>();
		oneAdapter=new OneListAdapter();
		listView=(SwipeMenuListViewA) findViewById(R.id.listview_two_liangqing);
		listView.setAdapter(oneAdapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
			    // A fresh list replaces the old rows, and the adapter is told at once; new results
			    // are appended to it when the response arrives.
			    contactList=new ArrayList<Chat_User>();
			    oneAdapter.notifyDataSetChanged();
				getUserList();
				listView.onLoad();
			}

			@Override
			public void onLoadMore() {
				page++;
				getUserList();
				listView.onLoad();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its header row in position, so one is
				// subtracted: tapping the first contact gives position 1 and index 0.
				Chat_User user=oneAdapter.getItem(position-1);
				DemoApplication.getInstance().chat_avatar=user.getAvatar();
				// The avatar, the prefixed username and the uid field are stored through tools,
				// which is bound at the end of initView, before ChatActivity starts with the
				// prefixed username as userId.
				tools.EditSP("chat_avatar", user.getAvatar());
				tools.EditSP("chat_username", user.getUsername());
				tools.EditSP("chat_uid", user.getUid());
				startActivity(new Intent(LiangqingXiangyueActivity.this,ChatActivity.class).putExtra("userId", user.getUsername()));
			}
		});

		// Installs the swipe delete menu and its handlers; contactList is read only when a menu
		// item is tapped, not now.
		cehuashanchu();
		getUserList();
		// Nothing before this tab need have set up the image loader; a later init keeps this one.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		imageLoader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.xiaoren)
		.showImageForEmptyUri(R.drawable.xiaoren)
		.showImageOnFail(R.drawable.xiaoren)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// Tools is bound to this activity here and again in onResume; the row click's EditSP calls
		// go through this instance.
		tools=Tools.Initialize(this);
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// For an ordered broadcast of this action, receivers with higher priority get it first.
		intentFilter.setPriority(3);
		// Registered with the chat manager's new-message action; onDestroy unregisters it, so the
		// two calls must stay paired.
		registerReceiver(msgReceiver, intentFilter);

    }

	/**
	 * Posts the current user's uid and a page value to message/huanxinlist.php on a new thread. On
	 * code "1" each entry of "list" becomes a Chat_User added to the captured list and to
	 * ChatList, and then the adapter is notified.
	 */
	private void getUserList(){
		List<MSCPostUrlParam> list=new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("page", 1));
        Log.d("aaa", "page  "+page);
        MSCUrlManager url=new MSCUrlManager("message","huanxinlist.php");
        // Each reply fills the list of its own request, so two pending requests do not both fill one.
        final List<Chat_User> contactList=this.contactList;

		new Thread(new TXYOpenUrlRunnable(url,list,MSCTool.user.uid) {

			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				if (jsonObject.optString("code").equals("1")) {
					MSCJSONArray jsonArray=jsonObject.optJSONArray("list");
					// The reply is the whole contact list, so it replaces the application-wide one.
					DemoApplication.getInstance().ChatList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						MSCJSONObject child_json=jsonArray.optJSONObject(i);

                        Chat_User user=new Chat_User();
                        user.setAvatar(child_json.optString("avatar"));
                        // username stores the server uid behind the "tongxinr" prefix, so uid 42
                        // gives "tongxinr42"; delete and the avatar click strip the prefix again.
                        // The uid field holds the server's username, which getView shows as the
                        // name.
                        user.setUsername("tongxinr"+child_json.optString("uid"));
                        user.setUid(child_json.optString("username"));
                        user.setNote(child_json.optString("note"));

			        	contactList.add(user);
						DemoApplication.getInstance().ChatList.add(user);
					}

					// Replies with any other code leave both lists as they were, since ChatList is
					// cleared only inside this branch.
					oneAdapter.notifyDataSetChanged();
				}
			}
		}).start();

	}

    @Override
	protected void onResume() {
		super.onResume();
		// Rebinds tools to this activity each time it returns to the foreground.
		tools=Tools.Initialize(this);
	}

    @Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	/**
	 * Sets up swipe-to-delete. Every row gets one red delete item, 90 wide before dip2px, with the
	 * ic_delete icon, so menu index 0 is the only index the click handler acts on.
	 */
	public void cehuashanchu(){
    	SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
				deleteItem.setWidth(TXYTool.dip2px(getApplicationContext(),90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListViewA.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position indexes contactList directly here, unlike the row click, which
				// subtracts one.
				Chat_User chat_User = contactList.get(position);
				switch (index) {
					case 0:
						// delete
						delete(chat_User, position);
						break;
				}
				return false;
			}
		});
		listView.setOnSwipeListener(new SwipeMenuListViewA.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
    }

    /**
     * Shows a progress dialog, then posts the current uid, the contact's uid without its prefix
     * and is_like "mylike" to message/black.php through mythread. When the reply arrives the row
     * is removed from contactList whatever code it carries, and the dialog is dismissed.
     */
    private void delete(final Chat_User chat_User,final int position){

        // The dialog is created on first use and reused afterwards; touching outside cancels it,
        // and the cancel listener adds nothing.
        if (pd!=null) {
		    pd.show();
		}else {
            pd=new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            pd.setMessage("正在加载！");
            pd.show();
        }

        List<MSCPostUrlParam> list=new ArrayList<MSCPostUrlParam>();
        // With "tongxinr42" this gives "42"; the same stripping is repeated inline for likeuid.
        String uid=chat_User.getUsername().replace("tongxinr","");
        list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
        list.add(new MSCPostUrlParam("likeuid",chat_User.getUsername().replace("tongxinr","")));
        list.add(new MSCPostUrlParam("is_like","mylike"));
        MSCUrlManager url=new MSCUrlManager("message","black.php");
        mythread.execute(new MSCOpenUrlRunnable(url, list,MSCTool.user.uid+chat_User.getUid()) {

            @Override
            public void onControl(MSCJSONObject jsonObject) throws JSONException {
                    if (jsonObject.optString("code").equals("1")) {
                        toast(jsonObject.optString("message"));
                    } else {
                        // A failure message longer than two characters is shown as it is; a
                        // shorter or empty one is replaced by a fixed text.
                        if (jsonObject.optString("message").length() > 2) {
                            toast(jsonObject.optString("message"));
                        }
                        else {
                            toast("暂无信息");
                        }
                    }
                contactList.remove(position);
                oneAdapter.notifyDataSetChanged();
                pd.dismiss();
            }
        });
    }
    /**
     * Reads the sender and message id from a new-message broadcast, looks up the message and its
     * conversation, and logs them. For a group chat the group target replaces the sender, and
     * nothing on screen changes.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			EMChatManager.getInstance().getConversation(from);
			android.util.Log.i("wen", "wen"+from+"::"+message);
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				from = message.getTo();
			}
			if (!from.equals(from)) {
			}
		}
	}

	/**
	 * Adapter over contactList; getCount, getItem and getView all read whatever list the field
	 * points to at call time.
	 */
	public class OneListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return contactList.size();
        }

        @Override
        public Chat_User getItem(int id) {
            return contactList.get(id);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Each row is inflated and its views are looked up once; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LinearLayout.inflate(LiangqingXiangyueActivity.this, R.layout.two_liangqing_item, null);

                viewHolder.imageview_liangqing_username = (CircleImageView) convertView
                        .findViewById(R.id.imageview_liangqing_username);

                viewHolder.textview_liangqing_doing = (TextView) convertView
                        .findViewById(R.id.textview_liangqing_doing);

                viewHolder.textview_liangqing_username = (TextView) convertView
                        .findViewById(R.id.textview_liangqing_username);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Chat_User user=contactList.get(position);
            viewHolder.textview_liangqing_doing.setText(user.getNote());
            viewHolder.textview_liangqing_username.setText(user.getUid());
            imageLoader.displayImage(user.getAvatar(),viewHolder.imageview_liangqing_username,options);
			// A new listener is set on each bind, so the avatar opens the profile of the contact
			// the row shows now, not the one it first showed.
			viewHolder.imageview_liangqing_username.setOnClickListener(new View.OnClickListener() {
	               public void onClick(View v) {
		            	// "tongxinr42" yields idd "42" because the prefix is eight characters
		            	// long. inn carries the uid field, which holds the shown name, and type is
		            	// fixed at 2.
		            	final String uid=user.getUsername();
                        Intent intent=new Intent();
                        intent.setClass(getApplicationContext(), Activity_User_Personalviewpage.class);
                         // strip the "tongxinr" prefix
                         intent.putExtra("idd", uid.substring(8,uid.length()));
                         intent.putExtra("itt", user.getAvatar());
                         intent.putExtra("inn", user.getUid());
                         intent.putExtra("type", 2);
                         startActivity(intent);
	               }
	           });

            return convertView;
        }

        public class ViewHolder {
            public CircleImageView imageview_liangqing_username;
            public TextView textview_liangqing_doing, textview_liangqing_username;

        }
    }


}
