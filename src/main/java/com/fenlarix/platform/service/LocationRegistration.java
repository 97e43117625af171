/*
 * Reports the user's latest position to the server at fixed intervals while track upload is on.
 * restartTimer cancels any running timer and, if the stored user allows it, schedules register on
 * a daemon timer thread. register reads the latest coordinates from LocationService and sends one
 * locus record. The context and timer are static and guarded by the class lock, so any instance
 * works the same way.
 */
package com.fenlarix.platform.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.JkLocus;
import com.fenlarix.implement.plate.user.service.UserLoginorRegisterService;
import com.fenlarix.platform.tools.JEREHCommDateTools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 位置登记：轨迹上传(locusDataup=1)打开时，按用户设置的上传间隔(upTime，分钟)把当前位置登记到服务端(jk_locus)。
 * 定时器是静态的，任何实例的restartTimer都重新开始同一个定时器。
 */
public class LocationRegistration {
	// 未设置上传间隔时的默认值(分钟)
	private static final int DEFAULT_UP_TIME = 30;

	/**
	 * Set by the context constructor; otherwise borrowed from LocationService once that has
	 * started.
	 */
	private static Context ctx;
	private static Timer timer;

	public LocationRegistration() {
	}

	public LocationRegistration(Context context) {
		ctx = context.getApplicationContext();
	}

	/**
	 * 按当前用户的设置重新开始定时登记；轨迹上传关闭时只停止
	 */
	public void restartTimer() {
		synchronized (LocationRegistration.class) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (ctx == null) {
				// 无参构造(设置页)时用定位服务已有的应用上下文
				ctx = LocationService.appContext;
			}
			if (ctx == null) {
				return;
			}
			CommonUser user = UserContants.getUserInfo(ctx);
			if (user == null || user.getLocusDataup() != 1) {
				return;
			}
			// Example: an upTime of 10 gives 10 × 60 × 1000 = 600000 ms; 0 or less falls back to
			// 30 minutes.
			long period = (user.getUpTime() > 0 ? user.getUpTime() : DEFAULT_UP_TIME) * 60 * 1000L;
			// A daemon thread does not keep the process alive; the delay of 0 makes the first
			// report run at once.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					register();
				}
			}, 0, period);
		}
	}

	// 登记一次当前位置，尚未定位时跳过
	private void register() {
		CommonUser user = UserContants.getUserInfo(ctx);
		// These calls start location listening on first use, so the first run may find no fix yet.
		double longitude = LocationService.getBaiduLongitude(ctx);
		double latitude = LocationService.getBaiduLatitude(ctx);
		// The user settings are read again at every run because they may have changed since
		// scheduling; 0,0 means no fix.
		if (user == null || user.getLocusDataup() != 1 || (longitude == 0 && latitude == 0)) {
			return;
		}
		JkLocus locus = new JkLocus();
		locus.setUserId(user.getId());
		locus.setAddUser(user.getUsern());
		locus.setPosDate(JEREHCommDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		locus.setPosAddress(LocationService.getBaiduLocation(ctx));
		locus.setLongitude(longitude);
		locus.setLatitude(latitude);
		new UserLoginorRegisterService().LocationRegistration(ctx, locus);
	}
}
