package com.fenbetec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮：显示若干项，中间为当前项，上下拖动切换。
 * 每次切换和绘制都最后取当前项（GMTXWheelAdapter 以最后取到的项为值）。
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private boolean cyclic;
	private int visibleItems = 5;
	private int currentItem;
	private float offset;
	private float lastY;
	private Runnable changed;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/** 当前项改变时运行 */
	public void setOnChanged(Runnable changed) {
		this.changed = changed;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = count();
		if (count > 0) {
			index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
			boolean change = index != currentItem;
			currentItem = index;
			adapter.getItem(currentItem);
			if (change && changed != null) {
				changed.run();
			}
		}
		invalidate();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float itemHeight() {
		return getHeight() > 0 ? (float) getHeight() / visibleItems : paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (paint.getTextSize() * 2 * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		float h = itemHeight();
		float cy = getHeight() / 2f;
		paint.setColor(0xFFEEEEEE);
		canvas.drawRect(0, cy - h / 2, getWidth(), cy + h / 2, paint);
		paint.setColor(0xFF999999);
		paint.setFakeBoldText(false);
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int i = currentItem + k;
			if (k == 0 || (!cyclic && (i < 0 || i >= count))) {
				continue;
			}
			drawItem(canvas, adapter.getItem((i % count + count) % count), cy + k * h + offset);
		}
		paint.setColor(Color.BLACK);
		paint.setFakeBoldText(true);
		drawItem(canvas, adapter.getItem(currentItem), cy + offset);
	}

	private void drawItem(Canvas canvas, String text, float y) {
		if (text != null) {
			canvas.drawText(text, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			float h = itemHeight();
			while (offset > h / 2 && (cyclic || currentItem > 0)) {
				offset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -h / 2 && (cyclic || currentItem < count() - 1)) {
				offset += h;
				setCurrentItem(currentItem + 1);
			}
			if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem >= count() - 1 && offset < 0))) {
				offset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
