/*
 * Animates a voice-message icon by cycling through drawable frames every 150 ms while playing, and
 * shows a stop image when stopped. init supplies the frames, the stop image and the side, and must
 * run before play because the handler reads imgArray. play starts a Timer whose task posts an
 * empty message to a Handler. The Handler is bound to the looper of the thread that called play,
 * and changes the frame on that thread.
 */
package com.fenlarix.implement.plate.chat.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.ui.UIImageView;

import java.util.Timer;
import java.util.TimerTask;

public class UIVoiceImageView extends UIImageView {

	/**
	 * Checked by the handler, so messages still queued after stop do not change the image.
	 */
	private boolean isStop;
	/**
	 * Never reset, so a later play continues from the last frame shown.
	 */
	private int position;
	private int[] imgArray;
	private int stopImg;
	public Timer mTimer;
	public TimerTask mTimerTask;
	private boolean left;
	
	public UIVoiceImageView(Context context) {
		super(context);
	}
	
	public UIVoiceImageView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public void init(boolean left,int stopImg,int ...imgArray){
		this.left = left;
		this.imgArray = imgArray;
		this.stopImg = stopImg;
	}
	
	public void play(){
		setVisibility(View.VISIBLE);
		isStop = false;
    	updateTime();
	}
	
	public void stop(){
		isStop = true;
		if(mTimer != null){
			// Cancelling the task stops further posts; clearing the fields lets the next play
			// create fresh ones.
			mTimerTask.cancel();
			mTimerTask = null;
			mTimer = null;
		}
		// A stopImg above 0 is used as a drawable id. Otherwise the default depends on left:
		// chatfrom for true, chatto for false.
		if(stopImg>0){
			setImageResource(stopImg);
		}else{
			setImageResource(left?R.drawable.chatfrom_voice_playing:R.drawable.chatto_voice_playing);
		}
	}
	
	public void updateTime(){
		mTimer = new Timer();
		// 循环切换播放动画帧
		final Handler handleProgress = new Handler() {
			public void handleMessage(Message msg) {
				if(!isStop){
					// With three frames, position runs 1, 2, 0, 1 and so on, so the first frame
					// shown is the one after the current position.
					if(position<imgArray.length-1){
						position++;
					}else{
						position = 0;
					}
					setImageResource(imgArray[position]);
				}
			}
		};
		
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				 handleProgress.sendEmptyMessage(0);					
			}
		};
		// First run has no delay, then one tick every 150 ms.
		mTimer.schedule(mTimerTask, 0, 150);
	}

}
