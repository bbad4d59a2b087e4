/*
 * Backs a feed list with one fixed header row followed by one row per post, read from a map keyed
 * 0..n-1, so adapter position p shows map key p-1. Row taps start the work: liking calls Dong_zan,
 * sending a comment calls WWW_PingLun, and tapping a picture calls fangda. Both network calls run
 * on activity.mythread, write the server's result back into the same map entry, and then call
 * notifyDataSetChanged so every row is rebuilt. The field myposition holds the one adapter
 * position whose comment list is expanded, or -1 when none is. The list must be set through
 * setDongjingHash before the list is first drawn.
 */
package com.jalveria.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCActivity;
import com.ixranor.tool.MSCAdaper;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.SmoothImageView;
import com.ixranor.tool.TXYTool;
import com.ixranor.tool.TouchImageView;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.jalveria.R;
import com.jalveria.Tools.CircleImageView;
import com.jalveria.mode.Dong_Mode;
import com.jalveria.mode.Remessage_Mode;
import com.jalveria.user.Activity_User_Personalviewpage;
import com.jalveria.user.Activity_user_photo_updata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

public class DongJingAdapter extends MSCAdaper {
	private MSCActivity activity;
	private ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Adapter position (not map key) of the row whose comments are shown; -1 means every row is
	 * collapsed.
	 */
	int myposition = -1;
	/**
	 * Posts keyed by 0-based index; row position p reads key p-1, so keys are expected to be
	 * contiguous from 0.
	 */
	private HashMap<Integer, Dong_Mode> dongjingHash;
	/**
	 * Shared by both network calls: each call replaces it with a new dialog, and that call's
	 * response dismisses it.
	 */
	private ProgressDialog pd;
	public DongJingAdapter(MSCActivity activity) {
		super(activity);
		this.activity = activity;
		// Each construction re-initialises the shared ImageLoader singleton with a 2 MiB
		// frequency-limited memory cache, three loader threads, and 5 s connect and 30 s read
		// timeouts.
		config = new ImageLoaderConfiguration.Builder(activity)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(activity, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		// Display options that cache on disk and in memory and decode as RGB_565, which uses 2
		// bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}

	public void setDongjingHash(HashMap<Integer, Dong_Mode> dongjingHash){
		this.dongjingHash = dongjingHash;
	}
	
	@Override
	public int getCount() {
		// The extra row is the header, so 3 posts give 4 rows; throws if setDongjingHash was never
		// called.
		return dongjingHash.size() + 1;
	}

	@Override
	public Dong_Mode getItem(int position) {
		return dongjingHash.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// A new holder and a new inflated view are made on every call and convertView is never
		// reused, so no state carries over between rows.
		final ViewHolder viewHolder = new ViewHolder();
		View view = null;
		// Position 0 always uses the header layout, whose only bound view is the title image.
		if (position == 0) {// 添加一条
			view = LinearLayout.inflate(activity,
					R.layout.activity_dongjing_dialog, null);
			viewHolder.title = (ImageView) view
					.findViewById(R.id.imageView_dongjing_dialog_title);
		} else {
			view = LinearLayout.inflate(activity, R.layout.dongjing_item, null);
			viewHolder.textview_chuangyi_liuyan_xiepinglun = (TextView) view
					.findViewById(R.id.textview_chuangyi_liuyan_xiepinglun);
			viewHolder.frame__chuangye_yi_liuyan = (LinearLayout) view
					.findViewById(R.id.frame__chuangye_yi_liuyan);
			viewHolder.dongjing_item_ping = (TextView) view
					.findViewById(R.id.dongjing_item_ping);
			viewHolder.dongjing_item_zan = (TextView) view
					.findViewById(R.id.dongjing_item_zan);
			viewHolder.dongjing_item_context = (TextView) view
					.findViewById(R.id.dongjing_item_context);
			viewHolder.dongjing_item_date = (TextView) view
					.findViewById(R.id.dongjing_item_date);
			viewHolder.dongjing_item_nickname = (TextView) view
					.findViewById(R.id.dongjing_item_nickname);
			viewHolder.dongjing_item_context_image = (SmoothImageView) view
					.findViewById(R.id.dongjing_item_context_image);
			viewHolder.dongjing_item_img = (CircleImageView) view
					.findViewById(R.id.dongjing_item_img);
			viewHolder.line_dong_ping = (LinearLayout) view
					.findViewById(R.id.line_dong_ping);
		}
		view.setTag(viewHolder);
		if (position != 0) {
			// Converts the row position to the map key: row 1 reads key 0.
			final int pos = position-1;
			final Dong_Mode dong_Mode = dongjingHash.get(pos);
			// If any binding step throws, the rest of the text binding is skipped, but the
			// listeners below are still attached.
			try {
				// A null or empty small-image path hides the picture. Otherwise the small image is
				// shown, and a tap enlarges the full-size image from getImg.
				if (dong_Mode.getImg_small() == null|| dong_Mode.getImg_small().equals("")) {
					viewHolder.dongjing_item_context_image.setVisibility(View.GONE);
				} else {
					viewHolder.dongjing_item_context_image.setVisibility(View.VISIBLE);
					FinalBitmap.create(myactivity).display(viewHolder.dongjing_item_context_image, "http://www.app-site.example/"
							+ dong_Mode.getImg_small());
					viewHolder.dongjing_item_context_image
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									fangda("http://www.app-site.example/"
											+ dong_Mode.getImg(),
											viewHolder.dongjing_item_context_image);
								}
							});
				}
				viewHolder.dongjing_item_nickname.setText(dong_Mode
						.getUsername());
				viewHolder.dongjing_item_context.setText(dong_Mode.getMessage());
				viewHolder.dongjing_item_date.setText(MSCTool
						.TimeStamp3Date(dong_Mode.getDateline()));
				viewHolder.dongjing_item_zan.setText("赞("+dong_Mode.getNum()+")");
				// The comment count is the size of the post's current comment list, which
				// WWW_PingLun replaces after a successful send.
				viewHolder.dongjing_item_ping.setText("评("+dong_Mode.getRemessage_ModeList().size()+")");
				imageLoader.displayImage(dong_Mode.getAvatar(),
						viewHolder.dongjing_item_img);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The like view is tagged with itself so that Dong_zan can get it back as a TextView
			// from the clicked view's tag.
			viewHolder.dongjing_item_zan.setTag(viewHolder.dongjing_item_zan);
			viewHolder.dongjing_item_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Dong_zan(dong_Mode,pos,arg0);
				}
			});
			// setOnClickListener makes it clickable, so a post already liked is made unclickable again.
			viewHolder.dongjing_item_zan.setClickable(!"1".equals(dong_Mode.getIs_like()));
			// Toggles expansion. Tapping the expanded row sets -1 to collapse it; tapping another
			// row moves expansion there, which collapses the old one. The redraw rebuilds every
			// row.
			viewHolder.dongjing_item_ping.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(myposition==position){
						myposition = -1;
					}else{
						myposition = position;
					}
					notifyDataSetChanged();
				}
			});
			viewHolder.frame__chuangye_yi_liuyan.setVisibility(View.VISIBLE);
			// The expanded row rebuilds one child view per comment. removeAllViews runs first so
			// the children are not appended twice.
			if(myposition==position){
				viewHolder.frame__chuangye_yi_liuyan.setVisibility(View.VISIBLE);
				viewHolder.line_dong_ping.removeAllViews();
				for (int i = 0; i < dong_Mode.getRemessage_ModeList().size(); i++) {
					Remessage_Mode user_Mess = dong_Mode.getRemessage_ModeList().get(i);
					View child = LayoutInflater.from(getActivity()).inflate(
							R.layout.activity_chuangye_liuyan_info_item, null);
					TextView textview_chuangye_liuyan_info_item = (TextView) child
							.findViewById(R.id.textview_chuangye_liuyan_info_item);
					TextView textview_chuangye_liuyan_info_name = (TextView) child
							.findViewById(R.id.textview_chuangye_liuyan_info_name);
					CircleImageView imageview_chuangye_liuyan_info_item = (CircleImageView) child
							.findViewById(R.id.imageview_chuangye_liuyan_info_item);
					textview_chuangye_liuyan_info_item.setText(user_Mess.getMessage());
					textview_chuangye_liuyan_info_name.setText(user_Mess.getUsername());
					imageLoader.displayImage(user_Mess.getAvatar(),imageview_chuangye_liuyan_info_item);
					viewHolder.line_dong_ping.addView(child);
				}
			}else{
				viewHolder.line_dong_ping.removeAllViews();
				viewHolder.frame__chuangye_yi_liuyan.setVisibility(View.GONE);
			}
			// Opens a comment dialog on TXYTool.ToolActivity. Send passes the map key pos, so the
			// response updates this post's entry.
			viewHolder.textview_chuangyi_liuyan_xiepinglun.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notifyDataSetChanged();
							View dlgView = LinearLayout.inflate(TXYTool.ToolActivity, R.layout.activity_chuangye_liuyan_info_dialog, null);
							final AlertDialog dialog = new AlertDialog.Builder(TXYTool.ToolActivity).setView(dlgView).show();
							TextView send = (TextView) dlgView.findViewById(R.id.textview_chuanye_liuyan_dialog_send);
							final EditText editText = (EditText) dlgView.findViewById(R.id.editText_chuanye_liuyan_dialog_content);
							send.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									WWW_PingLun(editText,dialog,dong_Mode,pos);
								}
							});
						}
					});
		
			// Tapping the avatar opens the profile page with the poster's uid, avatar and name,
			// plus type 2.
			viewHolder.dongjing_item_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, Activity_User_Personalviewpage.class);
					intent.putExtra("idd", dong_Mode.getUid());
					intent.putExtra("itt", dong_Mode.getAvatar());
					intent.putExtra("inn", dong_Mode.getUsername());
					intent.putExtra("type", 2);
					activity.startActivity(intent);
				}
			});
		} else {// 顶部
			// The header's only action is opening the upload screen with a title extra.
			viewHolder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							Activity_user_photo_updata.class);
					intent.putExtra("title", "添加动静");
					activity.startActivity(intent);
				}
			});
		}
		return view;
	}
	
	/**
	 * Blank input only shows a toast, and nothing is sent. Otherwise it posts the user, the post's
	 * toid and doid, id "0" and the message text to account/adddoing.php. The cancel listener is
	 * empty, so cancelling the progress dialog does not stop the request.
	 */
	private void WWW_PingLun(EditText editText,final AlertDialog dialog,final Dong_Mode dong_Mode,final int position) {
		if(getActivity().isEmpty(editText)){
			getActivity().toast("请输入内容");
		}else{
			pd = new ProgressDialog(TXYTool.ToolActivity);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage("正在加载！");
			pd.show();
			List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
			list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
			list.add(new MSCPostUrlParam("id", "0"));
			list.add(new MSCPostUrlParam("form_uid", dong_Mode.getToid()));
			list.add(new MSCPostUrlParam("username", MSCTool.user.username));
			list.add(new MSCPostUrlParam("doid", dong_Mode.getDoid()));
			list.add(new MSCPostUrlParam("message", editText.getText().toString()));
			MSCUrlManager url = new MSCUrlManager("account", "adddoing.php");
			// The third argument is the user id joined with the post's doid.
			activity.mythread.execute(new TXYOpenUrlRunnable(url, list,MSCTool.user.uid+""+dong_Mode.getDoid()) {
				@Override
				public void onControl(MSCJSONObject jsonObject) throws JSONException {
					pd.dismiss();
					// On code 1 the post's whole comment list is replaced by the response's "list"
					// array; an empty array leaves the post with no comments. The toast, refresh
					// and dialog dismissal run for any code.
					if (jsonObject.optInt("code")==1) {
						Dong_Mode dong_Mode = dongjingHash.get(position);
						ArrayList<Remessage_Mode> remessage_Messlist = new ArrayList<>();
						if (jsonObject.optJSONArray("list").length()>0) {
							MSCJSONArray remessage_mess_Array = jsonObject.optJSONArray("list");
							for (int j = 0; j < remessage_mess_Array.length(); j++) {
								MSCJSONObject child_user_mess = remessage_mess_Array.optJSONObject(j);
								Remessage_Mode remessage_Mode = new Remessage_Mode();
								remessage_Mode.setAvatar(child_user_mess.optString("avatar"));
								remessage_Mode.setMessage(child_user_mess.optString("message"));
								remessage_Mode.setUsername(child_user_mess.optString("username"));
								remessage_Messlist.add(remessage_Mode);
							}
						}
						dong_Mode.setRemessage_ModeList(remessage_Messlist);
						dongjingHash.put(position, dong_Mode);
					}
					activity.toast(jsonObject.optString("message"));
					notifyDataSetChanged();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Sends the user, doid and touid to account/addzan.php; id is the map key, not the row
	 * position.
	 */
	private void Dong_zan(final Dong_Mode dong_Mode,final int id,View v) {
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("doid", dong_Mode.getDoid()));
		list.add(new MSCPostUrlParam("touid", dong_Mode.getToid()));
		pd = new ProgressDialog(TXYTool.ToolActivity);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pd.setMessage("正在加载！");
		pd.show();
		MSCUrlManager url = new MSCUrlManager("account", "addzan.php");
		// The third argument joins the user id, toid and doid.
		activity.mythread.execute(new TXYOpenUrlRunnable(url, list,MSCTool.user.uid+""+dong_Mode.getToid()+""+dong_Mode.getDoid()) {
			@Override
			public void onControl(MSCJSONObject jsonObject)throws JSONException {
				pd.dismiss();
				// On success the like count becomes the server's "num" string, the post is marked
				// liked, and the tapped view is made non-clickable and non-focusable.
				if (jsonObject.optString("code").equals("1")) {
					Dong_Mode dong_Mode = dongjingHash.get(id);
					dong_Mode.setNum(jsonObject.optString("num"));
					dong_Mode.setIs_like("1");
					dongjingHash.put(id, dong_Mode);
					((TextView)v.getTag()).setFocusableInTouchMode(false);
					((TextView)v.getTag()).setFocusable(false);
					((TextView)v.getTag()).setClickable(false);
				}
				// The refresh and the server message toast happen for any response code. The
				// redrawn row then sets its like view's clickability from is_like.
				notifyDataSetChanged();
				activity.toast(jsonObject.optString("message"));
			}
		});
	}

	/**
	 * In header rows only title is assigned; in post rows title stays null and the post fields are
	 * set.
	 */
	public class ViewHolder {
		private TextView dongjing_item_ping;
		private TextView dongjing_item_zan;
		private TextView dongjing_item_context;
		private TextView dongjing_item_date;
		private TextView dongjing_item_nickname;
		private SmoothImageView dongjing_item_context_image;
		private CircleImageView dongjing_item_img;
		public LinearLayout frame__chuangye_yi_liuyan;
		public ImageView title;
		public ImageView send;
		public EditText editText;
		private TextView textview_chuangyi_liuyan_xiepinglun;
		private LinearLayout line_dong_ping;
	}

	/**
	 * Builds a full-screen zoomable TouchImageView that shows the ico_loading bitmap until
	 * FinalBitmap finishes loading url ss.
	 */
	private ImageView getView(String ss, ImageView imageView) {
		ImageView imgView = new TouchImageView(activity);
		imgView.setScaleType(ImageView.ScaleType.MATRIX);
		imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Bitmap obmp = drawableToBitmap(activity.getResources().getDrawable(
				R.drawable.ico_loading));
		FinalBitmap.create(activity).display(imgView, ss, obmp);
		return imgView;
	}

	/**
	 * Snapshots what the given thumbnail currently draws, via its drawing cache, into a new
	 * full-screen TouchImageView.
	 */
	private ImageView getView_b(String ss, ImageView imageView) {
		ImageView imgView = new TouchImageView(activity);
		imageView.setDrawingCacheEnabled(true);
		Bitmap obmp = Bitmap.createBitmap(imageView.getDrawingCache());
		imageView.setDrawingCacheEnabled(false);
		imgView.setImageBitmap(obmp);
		imgView.setScaleType(ImageView.ScaleType.MATRIX);
		imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imgView;
	}

	/**
	 * Shows an empty dialog, then replaces its window content with a black full-screen layout
	 * holding the enlarged image. Tapping the image closes it.
	 */
	public void fangda(String ss, ImageView imageView) {
		final AlertDialog dialog = new AlertDialog.Builder(TXYTool.ToolActivity)
				.create();
		dialog.show();
		Window window = dialog.getWindow();
		RelativeLayout lay = new RelativeLayout(activity);
		lay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		lay.setBackgroundColor(activity.getResources().getColor(R.color.black));
		ImageView imgView = getView(ss, imageView);
		getView_b(ss, imageView);
		lay.addView(imgView);
		window.setContentView(lay);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The bitmap takes the drawable's intrinsic size, so the drawable needs a positive intrinsic
	 * width and height. For example, a 48x48 drawable gives a 48x48 bitmap. It uses ARGB_8888
	 * unless the drawable is opaque, then RGB_565.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

}
