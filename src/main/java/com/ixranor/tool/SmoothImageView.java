package com.ixranor.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 列表中的图片，点击后由详情页放大 */
public class SmoothImageView extends ImageView {
	public SmoothImageView(Context context) {
		super(context);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
