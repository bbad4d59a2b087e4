// The pull gesture of the pull-to-refresh stand-ins (PullToRefreshBase, XListView): a drag down
// that starts with the list at its top asks for a refresh, a drag up that starts with it at its
// bottom asks for more (each when enabled); a label says so until the matching ...Complete().
package com.PullToRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.TextView;

public abstract class PullGesture {
	public final TextView header, footer;
	public boolean refreshEnabled = true, loadEnabled;
	private final int pull;
	private boolean refreshing, loading, topAtDown, bottomAtDown;
	private float downY;

	public PullGesture(Context context) {
		pull = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		header = label(context);
		footer = label(context);
	}

	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 20, 0, 20);
		t.setVisibility(View.GONE);
		return t;
	}

	protected abstract void onRefresh();

	protected abstract void onLoadMore();

	protected void show(TextView t, String text) {
		t.setText(text);
		t.setVisibility(View.VISIBLE);
	}

	public void refreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void loadComplete() {
		loading = false;
		footer.setVisibility(View.GONE);
	}

	/** Follows one touch event on the list. */
	public void touch(MotionEvent ev, AbsListView list) {
		float dy = ev.getY() - downY;
		boolean down = refreshEnabled && topAtDown && !refreshing;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			topAtDown = !list.canScrollList(-1);
			bottomAtDown = !list.canScrollList(1);
			break;
		case MotionEvent.ACTION_MOVE:
			if (down && dy > 0) {
				show(header, dy > pull ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (down && dy > pull) {
				refreshing = true;
				show(header, "正在刷新...");
				onRefresh();
				break;
			}
			if (loadEnabled && bottomAtDown && !loading && -dy > pull) {
				loading = true;
				show(footer, "正在加载...");
				onLoadMore();
			}
			// a short drag puts the header away, as a cancelled one does
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing) {
				header.setVisibility(View.GONE);
			}
			break;
		}
	}
}
