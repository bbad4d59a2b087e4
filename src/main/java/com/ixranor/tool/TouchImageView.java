package com.ixranor.tool;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片，单击仍触发点击事件
 */
public class TouchImageView extends ImageView {
	private Matrix matrix;
	private final PointF last = new PointF();
	private boolean moved;
	private final ScaleGestureDetector scaler;
	private final int slop;

	public TouchImageView(Context context) {
		super(context);
		matrix = new Matrix();
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaler = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
						moved = true;
						setImageMatrix(matrix);
						return true;
					}
				});
		setScaleType(ScaleType.MATRIX);
		setClickable(true);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** 图片居中适应视图 */
	private void fit() {
		Drawable d = getDrawable();
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		scaler.onTouchEvent(e);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			last.set(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = e.getX() - last.x, dy = e.getY() - last.y;
			if (!scaler.isInProgress() && e.getPointerCount() == 1 && (moved || Math.hypot(dx, dy) > slop)) {
				moved = true;
				matrix.postTranslate(dx, dy);
				setImageMatrix(matrix);
				last.set(e.getX(), e.getY());
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int i = e.getActionIndex() == 0 ? 1 : 0;
			last.set(e.getX(i), e.getY(i));
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			break;
		}
		return true;
	}
}
