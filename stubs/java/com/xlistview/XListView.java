// Stand-in for the XListView widget: a ListView whose row 0 is a pull-to-refresh header and whose
// last row is a load-more footer. A drag down that starts at the top calls onRefresh, a drag up
// that starts at the bottom calls onLoadMore (each when enabled); onLoad() puts both labels away.
package com.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header, footer;
	private final int pull;
	private IXListViewListener listener;
	private boolean refreshEnabled = true, loadEnabled = true, refreshing, topAtDown, bottomAtDown;
	private float downY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		header = label(context);
		footer = label(context);
		addHeaderView((LinearLayout) header.getParent(), null, false);
		addFooterView((LinearLayout) footer.getParent(), null, false);
	}

	// The label sits in a holder, so that a hidden label leaves a row of no height.
	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 20, 0, 20);
		t.setVisibility(GONE);
		LinearLayout holder = new LinearLayout(context);
		holder.addView(t, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return t;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void onLoad() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		boolean down = refreshEnabled && topAtDown && !refreshing;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			topAtDown = !canScrollList(-1);
			bottomAtDown = !canScrollList(1);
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
				if (listener != null) {
					listener.onRefresh();
				}
				break;
			}
			if (loadEnabled && bottomAtDown && -dy > pull) {
				show(footer, "正在加载...");
				if (listener != null) {
					listener.onLoadMore();
				}
			}
			// a short drag puts the header away, as a cancelled one does
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing) {
				header.setVisibility(GONE);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private static void show(TextView t, String text) {
		t.setText(text);
		t.setVisibility(VISIBLE);
	}
}
