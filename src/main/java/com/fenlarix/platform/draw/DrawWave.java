/*
 * Scrolling trace view that keeps samples in a ring buffer with one slot per stepx pixels, where
 * -1 marks an empty slot. addData writes at arraycnt and wraps back to slot 0. onDraw joins each
 * pair of neighbouring filled slots with a line and draws a cursor at the write position.
 * onSizeChanged resizes the buffer to the view and recomputes the vertical scale.
 */
package com.fenlarix.platform.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.fenlarix.jkyz4.main.R;

public class DrawWave extends BaseDraw {

	private float stepx = 2;

	private final int yECGMax = 4096;
	protected float width = 0;
	protected float gain;
	private float heightPX = 0;
	private float heightMm = 0;
	protected float zoomECGforPX = 0;
	protected float zoomECGforMm = 0;
	private Paint paint;
	protected int[] data2draw;
	protected int arraycnt = 0;

	public DrawWave(Context context) {
		super(context);
		gain = 1;
		init();
	}

	public DrawWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		gain = 1;
		init();
	}

	public DrawWave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gain = 1;
		init();
	}

	private float gethPx(int n) {
		n -= 2048;
		return (heightPX / 2) - (zoomECGforPX * (n * gain));
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// stepx becomes the display density, so at density 2 on a 1080-pixel-wide screen
		// initScreen makes 540 slots.
		stepx = BackGround.dm.density;
		initScreen();
	}

	public void addData(int src) {

		try {
			// An empty buffer makes this write throw; the exception is printed and the view still
			// repaints.
			data2draw[arraycnt] = src;
			arraycnt = (arraycnt + 1) % data2draw.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		postInvalidate();
	}

	public void cleanWaveData() {
		arraycnt = 0;
		for (int cnt = 0; cnt < data2draw.length; cnt++) {
			data2draw[cnt] = -1;
		}
		this.postInvalidate();
	}

	public float getGain() {
		return gain;
	}

	public float getStepx() {
		return this.stepx;
	}

	protected float gethMm(int n) {
		// A value of 2048 maps to mid-height, and zoomECGforMm is gridHeigh/400 mm per unit, so
		// 2248 at gain 1 sits half a grid height above the centre.
		n -= 2048;
		return (heightMm / 2) - (zoomECGforMm * (n * gain));
	}

	protected void initScreen() {
		data2draw = new int[(int) (BackGround.dm.widthPixels / stepx)];
		for (int i = 0; i < data2draw.length; i++) {
			data2draw[i] = -1;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.YELLOW);
		paint.setStrokeWidth(BackGround.dm.density);
		for (int cnt = 0; cnt < data2draw.length - 1; cnt++) {
			int y1 = data2draw[cnt];
			int y2 = data2draw[cnt + 1];

			if ((y1 != -1) && (y2 != -1)) {
				canvas.drawLine(cnt * stepx,
						BackGround.fMMgetPxfory(gethMm(y1)), (cnt + 1) * stepx,
						BackGround.fMMgetPxfory(gethMm(y2)), paint);
			}
		}
		// 画竖线
		paint.setColor(getResources().getColor(
				R.id.moreMessagePanel2));
		paint.setStrokeWidth(2 * BackGround.dm.density);
		// The cursor sits just left of the slot the next sample will overwrite.
		canvas.drawLine(arraycnt * stepx - 1, 0, arraycnt * stepx - 1,
				heightPX, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setViewHeight(w, h);
		// setViewHeight leaves the new array at zeros, which onDraw would draw as samples, so the
		// slots are reset to -1 here.
		for (int i = 0; i < data2draw.length; i++) {
			data2draw[i] = -1;
		}
	}

	public void setGain(float zoom) {
		this.gain = zoom;
	}

	public void setStepx(int stepx) {
		this.stepx = stepx;
		initScreen();
		cleanWaveData();
	}

	public void setViewHeight(int viewwidth, int viewheight) {
		// Resizes the buffer to this view's width; writing starts again at its first slot.
		data2draw = new int[(int) (viewwidth / stepx)];
		arraycnt = 0;
		width = BackGround.fPXgetMMforX(viewwidth);
		heightPX = viewheight;
		zoomECGforPX = heightPX / yECGMax;
		heightMm = BackGround.fPXgetMMforY(viewheight);
		zoomECGforMm = ((BackGround.gridHeigh / 2f)) / 200f;
		postInvalidate();
	}
}
