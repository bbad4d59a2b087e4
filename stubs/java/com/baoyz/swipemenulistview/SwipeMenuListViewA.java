// Stand-in for the SwipeMenuListView library's pull-to-refresh variant: an XListView (refresh
// header, load-more footer) whose rows, swiped left, show the SwipeMenuCreator's buttons; tapping
// a button calls the OnMenuItemClickListener with (adapter position, menu, index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.xlistview.XListView;

public class SwipeMenuListViewA extends XListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private final SwipeMenuListView.Swipe swipe = new SwipeMenuListView.Swipe(this) {
		void onItem(int position, SwipeMenu menu, int index) {
			if (menuItemClickListener != null) {
				menuItemClickListener.onMenuItemClick(position, menu, index);
			}
		}

		void onSwipe(int position, boolean start) {
			if (swipeListener != null) {
				if (start) {
					swipeListener.onSwipeStart(position);
				} else {
					swipeListener.onSwipeEnd(position);
				}
			}
		}
	};

	public SwipeMenuListViewA(Context context) {
		super(context);
	}

	public SwipeMenuListViewA(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		swipe.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(swipe.wrap(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int r = swipe.touch(ev);
		if (r == SwipeMenuListView.Swipe.START) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
		return r != SwipeMenuListView.Swipe.PASS || super.dispatchTouchEvent(ev);
	}
}
