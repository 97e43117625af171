/*
 * Switches mobile data on or off by calling a hidden ConnectivityManager method through
 * reflection, using the context given at construction.
 */
package com.fenlarix.platform.checknet;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * 移动数据网络开关
 */
public class CheckNetworkStatus {
	private Context ctx;

	public CheckNetworkStatus(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 打开或关闭移动数据(系统未公开的ConnectivityManager.setMobileDataEnabled)
	 */
	public void setMobileNet(boolean enabled) {
		try {
			ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Looked up by name at run time; if the method is missing or the call is refused, the
			// exception is printed and nothing changes.
			Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
			method.invoke(manager, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
