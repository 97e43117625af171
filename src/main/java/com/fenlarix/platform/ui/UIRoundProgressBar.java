/*
 * Draws a track ring, an arc for the stored progress and the percentage text, recomputing all
 * geometry from the current view size on every draw.
 */
package com.fenlarix.platform.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a progress from 0 to 100 with the number in its centre. setProgress may be
 * called from any thread.
 */
public class UIRoundProgressBar extends View {
	/**
	 * 当前进度 0-100
	 */
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public UIRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Values are clamped, e.g. 150 becomes 100 and -5 becomes 0; postInvalidate schedules the
		// redraw on the UI thread.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float ring = size / 10;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// For a 200x300 view: size 200, ring 20, r 80; the stroke is centred on r, so its outer
		// edge sits at 90, inside the 100 half-size.
		float r = size / 2 - ring;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring);
		paint.setColor(Color.parseColor("#dddddd"));
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.parseColor("#3fb5e0"));
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise; progress 25 gives 90
		// degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
		canvas.drawText(progress + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
