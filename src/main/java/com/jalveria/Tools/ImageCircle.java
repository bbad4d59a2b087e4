package com.jalveria.Tools;

import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

/**
 * 网络图片加载
 */
public class ImageCircle {

	private static ImageCircle imageCircle = new ImageCircle();

	public static ImageCircle getInstance() {
		return imageCircle;
	}

	public void LoadImage(ImageView imageView, String url) {
		FinalBitmap.create(imageView.getContext()).display(imageView, url);
	}
}
