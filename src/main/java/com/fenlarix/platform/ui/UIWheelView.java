/*
 * Keeps a current index plus a pixel offset from the centre line; drags feed scrollBy, which moves
 * the index whenever the offset passes half a row. On release a fast fling runs the Scroller,
 * otherwise settle animates the offset back to 0, and computeScroll feeds Scroller deltas into the
 * same scrollBy.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.fenlarix.platform.ui.adapter.StrericWheelAdapter;

/**
 * Vertical wheel of strings: dragging or flinging moves the items, and on release the nearest one
 * settles in the middle (with the interpolator given) and becomes the current item.
 */
public class UIWheelView extends View {
	/**
	 * 可见的行数
	 */
	private static final int VISIBLE_ITEMS = 5;
	private StrericWheelAdapter adapter;
	private int currentItem;
	/**
	 * 是否循环滚动
	 */
	private boolean cyclic;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	/**
	 * 当前项偏离中线的像素
	 */
	private int offset;
	private float lastY;
	private int lastScrollY;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	public UIWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		// Rows are twice the text size: at density 2 the text is 36px and itemHeight 72px.
		itemHeight = (int) (paint.getTextSize() * 2);
		scroller = new Scroller(getContext());
	}

	public void setAdapter(StrericWheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Cyclic mode wraps both ways, e.g. index -1 with 10 items gives 9; otherwise the
			// index is clamped to the ends.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		offset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/**
	 * 停靠动画的插值器
	 */
	public void setInterpolator(Interpolator interpolator) {
		// The old scroller is stopped and replaced, so any running fling or settle ends at once.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 3 : adapter.getMaximumLength();
		// Width fits the longest item plus two characters; e.g. length 4 at 20px per "0" gives
		// 120px, and three characters are assumed with no adapter.
		int width = (int) (paint.measureText("0") * (length + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, paint);
		canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, paint);
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		// Drawing one row beyond each visible edge (i from -3 to 3) keeps partly scrolled-in rows
		// on screen.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), cx, cy + i * itemHeight + offset + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			// Stops parents such as scroll views from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (event.getY() - lastY));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollY = 0;
			// Flings need more than four rows per second, e.g. 288px/s at a 72px row; slower
			// releases just settle.
			if (Math.abs(velocity) > itemHeight * 4) {
				// The Scroller runs on a virtual y starting at 0 with very wide bounds;
				// computeScroll turns its positions into deltas.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else {
				settle();
			}
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 按像素移动, 越过半行时切换当前项
	 */
	private void scrollBy(int dy) {
		int count = adapter.getItemsCount();
		offset += dy;
		// With itemHeight 72, an offset of 40 passes 36, so the item above becomes current and the
		// offset becomes -32; a non-cyclic wheel stops at its ends with the offset capped at half
		// a row.
		while (offset > itemHeight / 2) {
			if (!cyclic && currentItem == 0) {
				offset = Math.min(offset, itemHeight / 2);
				break;
			}
			currentItem = (currentItem - 1 + count) % count;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2) {
			if (!cyclic && currentItem == count - 1) {
				offset = Math.max(offset, -itemHeight / 2);
				break;
			}
			currentItem = (currentItem + 1) % count;
			offset += itemHeight;
		}
		invalidate();
	}

	private void settle() {
		lastScrollY = 0;
		// Scrolls by -offset over 400ms, which brings the offset back to 0 without crossing half a
		// row.
		scroller.startScroll(0, 0, 0, -offset, 400);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollY);
			lastScrollY = y;
			// A fling can stop between rows; a follow-up settle then snaps the nearest row to the
			// centre.
			if (scroller.isFinished() && offset != 0) {
				settle();
			}
			invalidate();
		}
	}
}
