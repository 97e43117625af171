/*
 * Base custom View holding pause and stop flags and a Handler for subclasses. Pause and Stop only
 * set the flags, Continue only logs, and run does nothing, so subclasses do the drawing and clear
 * the flags themselves.
 */
package com.fenlarix.platform.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BaseDraw extends View implements Runnable {
	protected boolean stop = false;
	protected boolean pause = false;
	protected Handler mHandler;

	public BaseDraw(Context context) {
		super(context);
	}

	public BaseDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public BaseDraw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void Continue( ) {
		Log.i("gino", "BaseDraw Continue");
	}


	public void Pause() {
		pause = true;
	}

	public void Stop() {
		stop = true;
	}

	@Override
	public void run() {

	}
	/**
	 * Subclasses send messages through this Handler, so set it before they do.
	 */
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public boolean isPause() {
		return pause;
	}

	public boolean isStop() {
		return stop;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
