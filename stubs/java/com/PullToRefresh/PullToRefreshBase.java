// Stand-in for the PullToRefresh widget library's base class: a vertical box holding a header
// label, the refreshable list or grid and a footer label. A drag down that starts with the list at
// its top calls onPullDownToRefresh; a drag up that starts with it at its bottom calls
// onPullUpToRefresh. The labels stay shown until the matching on...RefreshComplete().
package com.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header, footer;
	private final int pull;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true, pullLoadEnabled, refreshing, loading;
	private boolean topAtDown, bottomAtDown;
	private float downY;
	private CharSequence lastUpdated;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pull = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		header = label(context);
		footer = label(context);
		refreshableView = createRefreshableView(context);
		addView(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	protected abstract T createRefreshableView(Context context);

	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 20, 0, 20);
		t.setVisibility(GONE);
		return t;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		footer.setVisibility(GONE);
	}

	private void show(TextView t, String text) {
		if (t == header && lastUpdated != null && lastUpdated.length() > 0) {
			text += "\n最后更新：" + lastUpdated;
		}
		t.setText(text);
		t.setVisibility(VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		boolean down = pullRefreshEnabled && topAtDown && !refreshing;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			topAtDown = !refreshableView.canScrollList(-1);
			bottomAtDown = !refreshableView.canScrollList(1);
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
					listener.onPullDownToRefresh(this);
				}
				break;
			}
			if (pullLoadEnabled && bottomAtDown && !loading && -dy > pull) {
				loading = true;
				show(footer, "正在加载...");
				if (listener != null) {
					listener.onPullUpToRefresh(this);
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
}
