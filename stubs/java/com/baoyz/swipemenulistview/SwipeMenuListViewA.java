// Stand-in for the SwipeMenuListView library's pull-to-refresh variant: an XListView (refresh
// header, load-more footer, rows that show the SwipeMenuCreator's buttons when swiped left) whose
// OnMenuItemClickListener answers with a boolean.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

import com.xlistview.XListView;

public class SwipeMenuListViewA extends XListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener extends SwipeMenuListView.OnSwipeListener {
	}

	public SwipeMenuListViewA(Context context) {
		super(context);
	}

	public SwipeMenuListViewA(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				listener.onMenuItemClick(position, menu, index);
			}
		});
	}
}
