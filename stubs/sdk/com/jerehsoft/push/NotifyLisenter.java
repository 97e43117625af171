package com.jerehsoft.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the push SDK's notification helper (com.jerehsoft.push.NotifyLisenter).
 */
public class NotifyLisenter {

	/** Clears all of the app's notifications. */
	public static void removeAll(Context ctx) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
}
