/*
 * Renders a feed of posts held in a position-keyed map as list rows, and lets the user like and
 * comment on them. getView fills each row from the post at its position. Tapping the like label
 * calls Dong_zan, and the send button of the comment dialog calls WWW_PingLun. Both post to the
 * server through activity.mythread, write the reply back into dongjingHash and call
 * notifyDataSetChanged, so getView redraws the row from the updated post. The field myposition
 * records the single row whose comment panel is open, and getView reads it on every call.
 */
package com.jalveria.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCActivity;
import com.ixranor.tool.MSCAdaper;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.SmoothImageView;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.jalveria.R;
import com.jalveria.Tools.CircleImageView;
import com.jalveria.mode.Dong_Mode;
import com.jalveria.mode.Remessage_Mode;
import com.jalveria.yuanfen.SpaceImageDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class User_DongJingAdapter extends MSCAdaper {
	private MSCActivity activity;
	/**
	 * Caches one inflated row per position for the adapter's lifetime, so getView never reuses
	 * convertView. A list of 50 posts keeps 50 row views alive.
	 */
	private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();
	/**
	 * Must hold keys 0 to size-1. getCount returns its size and getItem looks positions up
	 * directly, so a missing key yields a null post and getView then fails on it.
	 */
	private HashMap<Integer, Dong_Mode> dongjingHash;
	/**
	 * Position whose comment panel is expanded, or -1 when none is. The comment-count label
	 * toggles it.
	 */
	int myposition=-1;
	/**
	 * Shared by both network calls. It is shown before each request and dismissed first thing in
	 * each reply handler.
	 */
	private ProgressDialog pd;
	private ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public User_DongJingAdapter(MSCActivity activity) {
		super(activity);
		this.activity=activity;
		// Configures the process-wide ImageLoader singleton: three download threads, a 2 MB
		// frequency-limited memory cache, and a 5 s connect and 30 s read timeout. It is applied
		// through ImageLoader.getInstance().init.
		config = new ImageLoaderConfiguration.Builder(
				activity)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(activity, 5 * 1000,
								30 * 1000)).writeDebugLogs().build();

		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		this.pd=new ProgressDialog(activity);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pd.setMessage("正在加载！");
	}

	/**
	 * Row widget references, attached to each cached row view with setTag and read back when the
	 * row is shown again.
	 */
	public class ViewHolder {
		private TextView dongjing_item_nickname;
		private TextView dongjing_item_date;
		private TextView dongjing_item_context;
		private LinearLayout line_dong_ping;
		public LinearLayout frame__chuangye_yi_liuyan;
		private TextView dongjing_item_zan;
		private TextView dongjing_item_ping;
		private SmoothImageView dongjing_item_context_image;
		private CircleImageView dongjing_item_img;
		private TextView textview_chuangyi_liuyan_xiepinglun;
	}

	/**
	 * Must be called before the list asks for getCount, because dongjingHash starts as null. Calls
	 * that are still in flight write their results into whatever map is current.
	 */
	public void setDongjingHash(HashMap<Integer, Dong_Mode> dongjingHash) {
		this.dongjingHash = dongjingHash;
	}
	@Override
	public int getCount() {
		return dongjingHash.size();
	}
	@Override
	public Dong_Mode getItem(int position) {
		return dongjingHash.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		View view = null;
		final ViewHolder holder;
		// each position keeps its own inflated view
		if (viewHolderMap.get(position) == null) {
			holder = new ViewHolder();
			view = LinearLayout.inflate(activity, R.layout.dongjing_item, null);
			holder.textview_chuangyi_liuyan_xiepinglun=(TextView) view.findViewById(R.id.textview_chuangyi_liuyan_xiepinglun);
			holder.dongjing_item_ping=(TextView) view.findViewById(R.id.dongjing_item_ping);
			holder.dongjing_item_zan=(TextView) view.findViewById(R.id.dongjing_item_zan);
			holder.dongjing_item_context = (TextView) view.findViewById(R.id.dongjing_item_context);
			holder.dongjing_item_context_image =(SmoothImageView) view.findViewById(R.id.dongjing_item_context_image);
			holder.dongjing_item_date = (TextView) view.findViewById(R.id.dongjing_item_date);
			holder.dongjing_item_nickname= (TextView) view.findViewById(R.id.dongjing_item_nickname);
			holder.dongjing_item_img=(CircleImageView) view.findViewById(R.id.dongjing_item_img);
			holder.line_dong_ping=(LinearLayout) view.findViewById(R.id.line_dong_ping);
			holder.frame__chuangye_yi_liuyan=(LinearLayout) view.findViewById(R.id.frame__chuangye_yi_liuyan);
			viewHolderMap.put(position, view);
			view.setTag(holder);
		} else {
			view = viewHolderMap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		final Dong_Mode dong_Mode=dongjingHash.get(position);
		holder.dongjing_item_nickname.setText(dong_Mode.getUsername());	
		holder.dongjing_item_context.setText(dong_Mode.getMessage());
		holder.dongjing_item_date.setText(MSCTool.TimeStamp3Date(dong_Mode.getDateline()));
		// Only a non-empty image path shows the picture. The path is relative and is appended to
		// the media host both for display and for the detail screen.
		if(dong_Mode.getImg()!=null && !dong_Mode.getImg().equals("")){
			holder.dongjing_item_context_image.setVisibility(View.VISIBLE);
			FinalBitmap.create(myactivity).display(holder.dongjing_item_context_image, "http://www.media-host.example/"+dong_Mode.getImg());
			holder.dongjing_item_context_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the thumbnail's on-screen position and size along with the full URL
					// so the detail activity knows where the image sat.
					// overridePendingTransition(0, 0) suppresses the default activity animation.
					Intent intent=new Intent(activity,SpaceImageDetailActivity.class);
					int[] location = new int[2];
					holder.dongjing_item_context_image.getLocationOnScreen(location);
					intent.putExtra("url", "http://www.media-host.example/"+dong_Mode.getImg());
					intent.putExtra("locationX", location[0]);
					intent.putExtra("locationY", location[1]);
					intent.putExtra("width", holder.dongjing_item_context_image.getWidth());
					intent.putExtra("height", holder.dongjing_item_context_image.getHeight());
					activity.startActivity(intent);
					activity.overridePendingTransition(0, 0);
				}
			});
		}else{
			holder.dongjing_item_context_image.setVisibility(View.GONE);
		}
		// profile-update notices cannot be liked or commented on
		if(dong_Mode.getMessage().equals(dong_Mode.getUsername()+"更新了自己的基本资料")){
			holder.dongjing_item_zan.setVisibility(View.GONE);
			holder.dongjing_item_ping.setVisibility(View.GONE);
		}else if(dong_Mode.getMessage().equals(dong_Mode.getUsername()+"更新了自己的工作信息")){
			holder.dongjing_item_zan.setVisibility(View.GONE);
			holder.dongjing_item_ping.setVisibility(View.GONE);
		}else if(dong_Mode.getMessage().equals(dong_Mode.getUsername()+"更新了自己的兴趣爱好等个人信息")){
			holder.dongjing_item_zan.setVisibility(View.GONE);
			holder.dongjing_item_ping.setVisibility(View.GONE);
		}else if(dong_Mode.getMessage().equals(dong_Mode.getUsername()+"更新了自己的生活婚恋观")){
			holder.dongjing_item_zan.setVisibility(View.GONE);
			holder.dongjing_item_ping.setVisibility(View.GONE);
		} else if(dong_Mode.getMessage().equals(dong_Mode.getUsername()+"开通了自己的个人主页")){
			holder.dongjing_item_zan.setVisibility(View.GONE);
			holder.dongjing_item_ping.setVisibility(View.GONE);
		}else{
			holder.dongjing_item_zan.setVisibility(View.VISIBLE);
			holder.dongjing_item_ping.setVisibility(View.VISIBLE);
		}
		// The like count is the server-provided number string. The comment count is the size of
		// the post's comment list, so that list must not be null.
		holder.dongjing_item_zan.setText("赞("+dong_Mode.getNum()+")");
		holder.dongjing_item_ping.setText("评("+dong_Mode.getRemessage_ModeList().size()+")");
		// The like view is tagged with itself so Dong_zan can reach it from the clicked view after
		// the response. setOnClickListener makes it clickable, so an item already liked is made
		// unclickable again here.
		holder.dongjing_item_zan.setTag(holder.dongjing_item_zan);
		holder.dongjing_item_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dong_zan(dong_Mode,position,v);
			}
		});
		// Uses a null-safe comparison, so a missing is_like leaves the label clickable. Only the
		// exact string "1" blocks a second like.
		holder.dongjing_item_zan.setClickable(!"1".equals(dong_Mode.getIs_like()));
		holder.dongjing_item_ping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row collapses it. Tapping any other row moves the expansion
				// there, because myposition holds one value. notifyDataSetChanged then redraws
				// every row against the new value.
				if(myposition==position){
					myposition=-1;
				}else{
					myposition=position;
				}
				notifyDataSetChanged();
			}
		});
		// This is overwritten just below. The myposition branch alone decides whether the panel
		// ends up visible or gone.
		holder.frame__chuangye_yi_liuyan.setVisibility(View.VISIBLE);
		if(myposition==position){
			holder.frame__chuangye_yi_liuyan.setVisibility(View.VISIBLE);
			// Cleared first because the cached row view keeps its old children. Without the clear,
			// every redraw would append the comments again. Each comment is inflated fresh, with
			// its avatar loaded through the shared ImageLoader.
			holder.line_dong_ping.removeAllViews();
			for (int i = 0; i < dong_Mode.getRemessage_ModeList().size(); i++) {
				Remessage_Mode user_Mess=dong_Mode.getRemessage_ModeList().get(i);
				View childview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_chuangye_liuyan_info_item, null);
				TextView textview_chuangye_liuyan_info_item=(TextView) childview.findViewById(R.id.textview_chuangye_liuyan_info_item);
				TextView textview_chuangye_liuyan_info_name=(TextView) childview.findViewById(R.id.textview_chuangye_liuyan_info_name);
				CircleImageView imageview_chuangye_liuyan_info_item=(CircleImageView) childview.findViewById(R.id.imageview_chuangye_liuyan_info_item);
				textview_chuangye_liuyan_info_item.setText(user_Mess.getMessage());
				textview_chuangye_liuyan_info_name.setText(user_Mess.getUsername());
				imageLoader.displayImage(user_Mess.getAvatar(), imageview_chuangye_liuyan_info_item);
				holder.line_dong_ping.addView(childview);
			}
		}else{
			// Collapsed rows drop their comment views so that a later expansion starts empty.
			holder.line_dong_ping.removeAllViews();
			holder.frame__chuangye_yi_liuyan.setVisibility(View.GONE);
		}
		holder.textview_chuangyi_liuyan_xiepinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view1) {
				// Opens a dialog with a text field for each tap. The send button passes the dialog
				// in, so the reply handler can close it.
				View view_mesage=(View) LinearLayout.inflate(activity, R.layout.activity_chuangye_liuyan_info_dialog, null);
				final AlertDialog dialog=new AlertDialog.Builder(activity).setView(view_mesage).show();
				TextView send=(TextView) view_mesage.findViewById(R.id.textview_chuanye_liuyan_dialog_send);
				final EditText editText=(EditText) view_mesage.findViewById(R.id.editText_chuanye_liuyan_dialog_content);
				send.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WWW_PingLun(editText,dialog,dong_Mode,position);
					}
				});
			}
		});
		imageLoader.displayImage(dong_Mode.getAvatar(), holder.dongjing_item_img);
		return view;
	}
	private void WWW_PingLun(EditText editText,final AlertDialog dialog,final Dong_Mode dong_Mode,final int position) {
		// Blank input only shows a toast and sends nothing. The dialog stays open and the progress
		// dialog is not shown.
		if(getActivity().isEmpty(editText)){
			getActivity().toast("请输入内容");
		}else{
			pd.show();
			// The new comment is sent with the current user's uid and username, the post's doid
			// and toid as form_uid, and a fixed id of "0".
			List<MSCPostUrlParam> list=new ArrayList<MSCPostUrlParam>();
			list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			list.add(new MSCPostUrlParam("id", "0"));
			list.add(new MSCPostUrlParam("form_uid", dong_Mode.getToid()));
			list.add(new MSCPostUrlParam("username", MSCTool.user.username));
			list.add(new MSCPostUrlParam("doid",dong_Mode.getDoid() ));
			list.add(new MSCPostUrlParam("message", editText.getText().toString()));
			MSCUrlManager url=new MSCUrlManager("account", "adddoing.php");
			activity.mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid+dong_Mode.getDoid()) {
				@Override
				public void onControl(MSCJSONObject jsonObject) throws JSONException {
					pd.dismiss();
					// Only a numeric code of 1 counts as success. On success, the post's whole
					// comment list is replaced with the server's returned list rather than having
					// the new comment appended. An empty list therefore leaves the post with no
					// comments.
					if(jsonObject.optInt("code")==1){
						// Re-reads the post from the map at the saved position. If the map was
						// swapped meanwhile, the update lands on whatever post now sits there.
						Dong_Mode dong_Mode=dongjingHash.get(position);
						ArrayList<Remessage_Mode> remessage_Messlist=new ArrayList<Remessage_Mode>();
						if(jsonObject.optJSONArray("list").length()>0){
							MSCJSONArray remessage_mess_Array=jsonObject.optJSONArray("list");
							for (int j = 0; j < remessage_mess_Array.length(); j++) {
								MSCJSONObject child_user_mess=remessage_mess_Array.optJSONObject(j);
								Remessage_Mode remessage_Mode=new Remessage_Mode();
								remessage_Mode.setAvatar(child_user_mess.optString("avatar"));
								remessage_Mode.setMessage(child_user_mess.optString("message"));
								remessage_Mode.setUsername(child_user_mess.optString("username"));
								remessage_Messlist.add(remessage_Mode);
							}
						}
						dong_Mode.setRemessage_ModeList(remessage_Messlist);
						dongjingHash.put(position, dong_Mode);
					}
					// The server message is shown, the list refreshed and the dialog closed
					// whether or not the comment succeeded.
					activity.toast(jsonObject.optString("message"));
					notifyDataSetChanged();
					dialog.dismiss();
				}
			});
		}
	}
	/**
	 * Sends a like for the post on behalf of the current user, with the post owner as touid.
	 */
	private void Dong_zan(final Dong_Mode dong_Mode, final int position, final View v) {
		List<MSCPostUrlParam> list=new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("doid", dong_Mode.getDoid()));
		list.add(new MSCPostUrlParam("touid", dong_Mode.getToid()));
		pd.show();
		MSCUrlManager url=new MSCUrlManager("account", "addzan.php");
		// The third argument is built from the user's uid, the post's toid and its doid.
		activity.mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid+dong_Mode.getToid()+dong_Mode.getDoid()) {
			@Override
			public void onControl(MSCJSONObject jsonObject) throws JSONException {
				pd.dismiss();
				// On success the item is marked liked and the view reached through the tag set in
				// getView is made unclickable.
				if(jsonObject.optString("code").equals("1")){
					Dong_Mode dong_Mode=dongjingHash.get(position);
					// The count shown comes from the server's num field rather than a local
					// increment. Setting is_like to "1" makes later getView passes keep the label
					// unclickable.
					dong_Mode.setNum(jsonObject.optString("num"));
					dong_Mode.setIs_like("1");
					dongjingHash.put(position, dong_Mode);
					((TextView)v.getTag()).setFocusableInTouchMode(false);
					((TextView)v.getTag()).setFocusable(false);
					((TextView)v.getTag()).setClickable(false);
				}
				// Runs after both success and failure, so the row is redrawn and the server
				// message shown either way.
				notifyDataSetChanged();
				activity.toast(jsonObject.optString("message"));
			}
		});
	}
}
