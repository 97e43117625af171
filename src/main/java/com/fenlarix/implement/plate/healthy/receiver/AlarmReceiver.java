/*
 * Relays a broadcast with one fixed action string to AlarmActivity, reusing the same intent so its
 * extras reach that activity; other actions are ignored.
 */
package com.fenlarix.implement.plate.healthy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlarix.implement.plate.healthy.activity.AlarmActivity;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if ("com.jereh.jkyz.alarm".equals(intent.getAction())) {
			intent.setClass(ctx, AlarmActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

}
