/*
 * Playback view over a sample list given by setData. moveCanvas clears the trace and advances
 * drawPost from position by one buffer length, stopping early at the list's end. It then sends
 * message 3 with position to the Handler, which must already be set.
 */
package com.fenlarix.platform.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

public class PlayBackThread extends DrawWave {
	private int drawPost;
	private boolean isRuning = false;
	private List ecgData;

	public PlayBackThread(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void Stop() {
		super.Stop();
		this.drawPost = 0;
		this.cleanWaveData();
	}

	public int getDrawPost() {
		return drawPost;
	}

	public void goOn() {
		pause = false;
		stop = false;
	}

	public boolean isRuning() {
		return isRuning;
	}

	public void moveCanvas(int position) {
		cleanWaveData();
		int j = position;
		// advance the read position by at most one screen of samples
		for (int i = 0; i < data2draw.length && j < ecgData.size(); i++) {
			j++;
		}
		this.drawPost = j;
		mHandler.obtainMessage(3, position, 0).sendToTarget();
		this.postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void run() {
		super.run();
	}

	public void setData(List list) {
		ecgData = list;
	}
}
