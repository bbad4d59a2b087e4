// Stand-in for the XListView widget: a list whose row 0 is a pull-to-refresh header and whose
// last row is a load-more footer. A drag down that starts at the top calls onRefresh, a drag up
// that starts at the bottom calls onLoadMore (each when enabled; PullGesture); onLoad() puts both
// labels away. It is built on the swipe-menu list stand-in, since the one XListView the app makes
// is a SwipeMenuListViewA.
package com.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PullToRefresh.PullGesture;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class XListView extends SwipeMenuListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final PullGesture gesture;
	private IXListViewListener listener;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gesture = new PullGesture(context) {
			protected void onRefresh() {
				if (listener != null) {
					listener.onRefresh();
				}
			}

			protected void onLoadMore() {
				if (listener != null) {
					listener.onLoadMore();
				}
			}
		};
		gesture.loadEnabled = true;
		addHeaderView(holder(gesture.header), null, false);
		addFooterView(holder(gesture.footer), null, false);
	}

	// The label sits in a holder, so that a hidden label leaves a row of no height.
	private static LinearLayout holder(TextView label) {
		LinearLayout holder = new LinearLayout(label.getContext());
		holder.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return holder;
	}

	public void setPullRefreshEnable(boolean enable) {
		gesture.refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		gesture.loadEnabled = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void onLoad() {
		gesture.refreshComplete();
		gesture.loadComplete();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gesture.touch(ev, this);
		return super.dispatchTouchEvent(ev);
	}
}
