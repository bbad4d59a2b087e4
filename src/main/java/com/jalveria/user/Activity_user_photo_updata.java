/*
 * Builds a new album post: the user takes or picks one photo, can type text, and sends it with the
 * title-bar button. A photo, with or without text, goes through loadPIC as a multipart upload to
 * uploadimg.php, and text alone goes through addvoiceUI to addvoice.php. fileName holds the chosen
 * image's path and is set only in onActivityResult, after the camera or gallery returns. Both send
 * paths close the screen when the server returns code "1".
 */
package com.jalveria.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.UpBitmap;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 相册上传照片或发表文字
 * 
 * 
 */
public class Activity_user_photo_updata extends ActivityBase {
	private ImageView imageview_user_photo_updata;
	private EditText editText_user_photo_updata;
	/**
	 * Set in onActivityResult to the image's path. The isEmpty checks on it in onClick decide
	 * whether a photo is sent.
	 */
	private String fileName = null;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	public final int GET_IMAGE_VIA_CAMERA = 1;
	public final int REQUEST_CODE_PICK_IMAGE = 2;
	private ProgressDialog pd;
	/**
	 * The camera always writes to this one file in this directory on external storage, so each
	 * capture overwrites the previous one.
	 */
	private String localTempImgDir = "tongxinyuan";
	private String localTempImgFileName = "tongxinyuan" + ".jpg";

	@Override
	public Integer setContent() {
		return R.layout.activity_user_photo_updata;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(myActivity);
		titleBar.setTitle("我的相册");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		titleBar.setTitle_right("发送");
		titleBar.getTextview_title_right().setOnClickListener(this);
		String title = getIntent().getStringExtra("title");
		titleBar.setTitle(title);
		imageview_user_photo_updata = (ImageView) findViewById(R.id.imageview_user_photo_updata);
		editText_user_photo_updata = (EditText) findViewById(R.id.editText_user_photo_updata);
		imageview_user_photo_updata.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;
		case R.id.imageview_user_photo_updata:
			ADialog();
			break;
		case R.id.textview_title_right:
			// A chosen photo always takes priority. Text with a photo and a photo alone both go
			// through loadPIC, which adds the text as a title when there is any; only text without
			// a photo uses addvoiceUI.
			if (isEmpty(editText_user_photo_updata) == false
					&& isEmpty(fileName) == false) {
				loadPIC(fileName);
			} else if (isEmpty(editText_user_photo_updata) == false) {
				addvoiceUI(editText_user_photo_updata.getText().toString());
			} else if (isEmpty(fileName) == false) {
				loadPIC(fileName);
			} else {
				toast("请填写内容");
			}
			break;
		}
	}

	private void addvoiceUI(final String message) {
		// One ProgressDialog is reused across text sends and dismissed in the response callback.
		if (pd != null) {
			pd.show();
		} else {
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			pd.setMessage("正在加载");
			pd.show();
		}
		List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		list.add(new MSCPostUrlParam("message", message));
		MSCUrlManager url = new MSCUrlManager("account", "addvoice.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				pd.dismiss();
				if (jsonObject.optString("code").equals("1")) {
					toast(jsonObject.optString("message"));
					KeyBack();
				} else {
					// Server messages of two characters or fewer are replaced by a generic failure
					// toast.
					if (jsonObject.optString("message").length() > 2) {
						toast(jsonObject.optString("message"));
					} else {
						toast("发送失败");
					}
				}
			}
		});
	}

	private void ADialog() {
		new AlertDialog.Builder(this).setTitle("请选择照片类型")
				.setPositiveButton("相机拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						photosupload();
					}
				}).setNeutralButton("本地相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						localalbum();
					}
				}).setNegativeButton("取消", null).show();
	}

	private void photosupload() {
		// 判断是否有存储卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/" + localTempImgDir);
				if (!dir.exists()) {
					dir.mkdirs(); // 创建照片的存储目录
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				File f = new File(dir, localTempImgFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the full image to this file rather than
				// return it in the intent, so the camera branch of onActivityResult reads the file
				// and not data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, GET_IMAGE_VIA_CAMERA);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	private void localalbum() {
		try {
			Intent intent = new Intent(
					"android.intent.action.PICK");// 调用Android系统自带的一个图库
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		} catch (Exception e) {
			toast("本地相册");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves fileName and the preview unchanged.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			Uri u = null;
			switch (requestCode) {
			// 如果是调用相机拍照时
			case GET_IMAGE_VIA_CAMERA:
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/" + localTempImgDir + "/" + localTempImgFileName);
				// The capture itself is uploaded if MediaStore does not take it.
				fileName = f.getAbsolutePath();
				try {
					// Copies the capture into MediaStore so the returned content URI can be
					// resolved to a path below. If the file cannot be stored, u stays null.
					String stored = MediaStore.Images.Media.insertImage(
							getContentResolver(), f.getAbsolutePath(), null,
							null);
					if (stored != null) {
						u = Uri.parse(stored);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// The preview is decoded from the capture file and scaled by decodeFile, even when
				// fileName later switches to the MediaStore copy.
				bitmap = decodeFile(f);
				break;
			case REQUEST_CODE_PICK_IMAGE:
				u = data.getData();
				ContentResolver resolver = getContentResolver();
				try {
					// A gallery image is decoded at half its width and height for the preview,
					// without loading it at full size first. For example, 4000x3000 becomes
					// 2000x1500.
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inSampleSize = 2;
					InputStream in = resolver.openInputStream(u);
					bitmap = BitmapFactory.decodeStream(in, null, o);
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			imageview_user_photo_updata.setImageBitmap(bitmap);
			// When a content URI is known, its MediaStore path replaces fileName: the inserted
			// copy for the camera, the picked image for the gallery.
			if (u != null) {
				fileName = getAbsoluteImagePath(u);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 720;
		try {
			// 解码图像大小
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions into outWidth and outHeight without
			// allocating pixels. The stream is consumed by it, so the file is opened again for the
			// real decode.
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// The scale is the power of two nearest to longest side / 720, computed as
			// 2^round(log(720 / max) / log(0.5)). For 4000x3000: 720 / 4000 = 0.18, the log ratio
			// is about 2.47 and rounds to 2, so the scale is 4 and the bitmap is 1000x750. Images
			// with both sides at most 720 keep scale 1.
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			// 解码为缩放图像
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis2, null, o2);
			fis2.close();
		} catch (IOException e) {
		}
		// Returns null if reading fails; setImageBitmap(null) then clears the preview.
		return b;
	}

	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Takes the file path from the DATA column of the first row the provider returns for the
		// URI.
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	// 上传一张图片
	private void loadPIC(String pathHead) {
		List<File> getimgfilelist = new ArrayList<File>();
		getimgfilelist.add(new File(pathHead));
		List<MSCPostUrlParam> listwen = new ArrayList<MSCPostUrlParam>();
		listwen.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
		// The title field is sent only when text was typed; the image goes under the multipart
		// name "img".
		if (!editText_user_photo_updata.getText().toString().equals("")) {
			listwen.add(new MSCPostUrlParam("title",
					editText_user_photo_updata));
		}
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		// 设置ProgressDialog 提示信息
		pd.setMessage(getString(R.string.Is_landing));
		// 让ProgressDialog显示
		pd.show();
		// 启动子线程来执行任务
		MSCUrlManager url = new MSCUrlManager("account", "uploadimg.php");
		mythread.execute(new UpBitmap(url, listwen, getimgfilelist, "img",
				MSCTool.user.uid) {
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				pd.dismiss();
				// The server message is shown whether or not the upload succeeded; only code "1"
				// closes the screen.
				if (jsonObject.optString("code").equals("1")) {
					KeyBack();
				}
				toast(jsonObject.optString("message"));
			}
		});
	}
}
