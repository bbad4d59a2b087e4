// Stand-in for the PullToRefresh widget library's base class: a vertical box holding a header
// label, the refreshable list or grid and a footer label. A drag down that starts with the list at
// its top calls onPullDownToRefresh; a drag up that starts with it at its bottom calls
// onPullUpToRefresh (PullGesture). The labels stay shown until the matching on...RefreshComplete().
package com.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final PullGesture gesture;
	private OnRefreshListener<T> listener;
	private CharSequence lastUpdated;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		gesture = new PullGesture(context) {
			protected void onRefresh() {
				if (listener != null) {
					listener.onPullDownToRefresh(PullToRefreshBase.this);
				}
			}

			protected void onLoadMore() {
				if (listener != null) {
					listener.onPullUpToRefresh(PullToRefreshBase.this);
				}
			}

			protected void show(TextView t, String text) {
				if (t == header && lastUpdated != null && lastUpdated.length() > 0) {
					text += "\n最后更新：" + lastUpdated;
				}
				super.show(t, text);
			}
		};
		refreshableView = createRefreshableView(context);
		addView(gesture.header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(gesture.footer);
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		gesture.refreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		gesture.loadEnabled = enabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
	}

	public void onPullDownRefreshComplete() {
		gesture.refreshComplete();
	}

	public void onPullUpRefreshComplete() {
		gesture.loadComplete();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gesture.touch(ev, refreshableView);
		return super.dispatchTouchEvent(ev);
	}
}
