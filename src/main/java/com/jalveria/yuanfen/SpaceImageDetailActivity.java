/*
 * Shows the url extra full screen on black; when the source size fits inside the screen it zooms
 * in from the source rectangle over 300 ms, and a tap closes it with no transition.
 */
package com.jalveria.yuanfen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.ixranor.tool.MSCActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * 全屏显示extra "url"的图片，从原图位置（locationX、locationY、width、height）放大，点击关闭
 */
public class SpaceImageDetailActivity extends MSCActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backMyActivity();
				overridePendingTransition(0, 0);
			}
		});
		setContentView(imageView);
		FinalBitmap.create(this).display(imageView, intent.getStringExtra("url"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Scales are source size over screen size, e.g. width 540 on a 1080-pixel screen gives sx
		// 0.5.
		float sx = intent.getIntExtra("width", 0) / (float) dm.widthPixels;
		float sy = intent.getIntExtra("height", 0) / (float) dm.heightPixels;
		if (sx > 0 && sx < 1 && sy > 0 && sy < 1) {
			// The pivot makes the scaled view's edge start at the source position: under pivot p
			// the left edge lands at p·(1−sx), so p = locationX/(1−sx), e.g. 100/(1−0.5) = 200
			// puts it at 100; the check above keeps 1−sx and 1−sy from being zero.
			ScaleAnimation animation = new ScaleAnimation(sx, 1, sy, 1,
					Animation.ABSOLUTE, intent.getIntExtra("locationX", 0) / (1 - sx),
					Animation.ABSOLUTE, intent.getIntExtra("locationY", 0) / (1 - sy));
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
}
