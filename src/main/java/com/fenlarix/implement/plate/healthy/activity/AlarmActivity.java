/*
 * Full-screen reminder shown when an alarm fires: it shows the "alarmTitle" extra and loops a
 * sound until the user leaves. Leaving by back or jumpToActivity, or the activity stopping, runs
 * stopThisAlarm, which cancels the pending broadcast, stops the sound and asks AlarmService for
 * the next alarm. onDestroy releases the player.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.fenlarix.implement.plate.healthy.service.AlarmService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.ui.UITextView;

public class AlarmActivity extends JEREHBaseActivity {
	private TextView textContent;
	/**
	 * Created in playnotify during onCreate; stopThisAlarm and onDestroy use it without a null
	 * check.
	 */
	private MediaPlayer mediaPlayer = null;
	private AlarmService alarmservice;
	//topTitle
    private UITextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//打开无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_activity_layout);
		alarmservice = new AlarmService(this);
		title=(UITextView)findViewById(R.id.topTitle);
		title.setText("健康提醒！");
		//设置提示内容
		textContent = (TextView) findViewById(R.id.textContent);
		Intent intent = getIntent();
		// A missing extra is concatenated as the text "null".
		textContent.setText("多多健康健康提醒！\n" + intent.getStringExtra("alarmTitle"));
		playnotify();//播放提示音
		super.onCreate(savedInstanceState);
	}
	
	
	//播放提示音
	private void playnotify() {
		mediaPlayer = MediaPlayer.create(this, R.raw.iphone);
		// 循环播放
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	}


	@Override
	public void jumpToActivity() {
		//停止提示音
		stopThisAlarm();
		finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	
	@Override
	public void onBackPressed() {
		jumpToActivity();
		super.onBackPressed();
	}
   
	
	@Override
	protected void onStop() {
		//停止提示音
		stopThisAlarm();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		//释放播放器
		mediaPlayer.release();
		super.onDestroy();
	}


	/**
	 * 停止提示音及设置下一次快速到达时间 <br>
	 */
	private void stopThisAlarm(){
		AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		// Same action and request code 0 with FLAG_CANCEL_CURRENT; cancelling this PendingIntent
		// and removing it from AlarmManager drops any pending alarm for that intent.
		Intent intent1 = new Intent("com.jereh.jkyz.alarm");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0,
				intent1, PendingIntent.FLAG_CANCEL_CURRENT);
		sender.cancel();
		am.cancel(sender);
		//提示音停止
		mediaPlayer.stop();
		//播放完成后，执行下一个满足快速闹铃
		alarmservice.startAlarmDate();
	}
}
