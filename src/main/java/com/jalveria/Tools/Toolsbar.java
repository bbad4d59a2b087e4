package com.jalveria.Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像图片：选择来源（拍照请求码1，相册请求码2）和裁剪（请求码3）
 */
public class Toolsbar {

	private Activity activity;

	public static Toolsbar Initialize(Activity activity) {
		Toolsbar toolsbar = new Toolsbar();
		toolsbar.activity = activity;
		return toolsbar;
	}

	/**
	 * 选择拍照（照片存到path）或相册
	 */
	public void Dialog(final String path) {
		new AlertDialog.Builder(activity).setTitle("设置头像")
				.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						if (which == 0) {
							new File(path).getParentFile().mkdirs();
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
						} else {
							intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
						}
						activity.startActivityForResult(intent, which + 1);
					}
				}).show();
	}

	/**
	 * 裁剪为正方形，结果的"data"里是Bitmap
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}
}
