/*
 * Reads the device id and network state from Android system services through the given Context,
 * with no state kept between calls. Both network checks treat a missing NetworkInfo as not
 * connected, so they return false instead of failing when no network of that kind exists.
 */
package com.fenlarix.platform.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 设备与网络状态
 */
public class SystemInfoUtils {

	/**
	 * 设备标识(ANDROID_ID)
	 */
	public static String getDeviceID(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkNetWork(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Wi-Fi是否已连接
	 */
	public static boolean checkWIFIStatues(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
