/*
 * Stacks a zero-height header TextView above the list a subclass creates. onInterceptTouchEvent
 * watches for a downward drag while the list is at its top and then claims the gesture;
 * onTouchEvent sizes the header from the drag and on release either calls setRefreshing or
 * collapses it.
 */
package com.fenlarix.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical wrapper around a list: pulling down while the list is at its top shows a header, and
 * releasing it far enough calls the OnRefreshListener. The header stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private T refreshableView;
	private TextView header;
	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;
	private int touchSlop;
	/**
	 * 松开即刷新的下拉距离
	 */
	private int refreshHeight;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50dp, e.g. 100px at density 2.
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// Height 0 hides the header until a pull or refresh resizes it.
		addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		// Weight 1 gives the list all the height the header does not use.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * 创建被包装的列表
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	/**
	 * 显示刷新中并调用刷新监听
	 */
	public void setRefreshing() {
		refreshing = true;
		header.setText("正在刷新...");
		setHeaderHeight(refreshHeight);
		if (onRefreshListener != null) {
			// The listener runs synchronously in this call; the header keeps its height until
			// onRefreshComplete.
			onRefreshListener.onRefresh();
		}
	}

	/**
	 * 刷新结束, 收起下拉头
	 */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private boolean isReadyForPull() {
		// An empty list always counts as being at its top.
		if (refreshableView.getCount() == 0) {
			return true;
		}
		View first = refreshableView.getChildAt(0);
		// Ready only when the first item is position 0 and its top has not scrolled above the
		// padding.
		return refreshableView.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= refreshableView.getPaddingTop();
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			// While refreshing the list keeps every touch, so it scrolls normally.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Claims the gesture once the finger is more than touchSlop below the down point and
			// the list is at its top; returning true sends later events to onTouchEvent.
			if (event.getY() - downY > touchSlop && isReadyForPull()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return false;
		}
		// The header follows half the finger travel, e.g. 260px down gives 130px, past a 100px
		// refreshHeight.
		int pull = (int) Math.max(0, (event.getY() - downY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setText(pull >= refreshHeight ? "松开刷新" : "下拉刷新");
			setHeaderHeight(pull);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// A cancel never refreshes, even past the threshold.
			if (pull >= refreshHeight && event.getAction() == MotionEvent.ACTION_UP) {
				setRefreshing();
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}
}
