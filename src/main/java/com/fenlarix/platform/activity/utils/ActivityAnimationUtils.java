/*
 * Opens screens with one of two animations and can close the calling screen, sending extras either
 * as one Serializable or as name-value pairs turned into text. Every overload builds an Intent and
 * ends in transition. transition starts the target for result, finishes the current screen if
 * asked, and only then overrides the pending animation.
 */
package com.fenlarix.platform.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.model.HysProperty;

import java.io.Serializable;

/**
 * 页面跳转. Every screen is opened for result with REQUEST_CODE; a screen that leaves with
 * finish=true returns RESULT_OK, so a caller that handles REQUEST_CODE can close as well.
 * Animation 4 fades, any other value (the code uses 5) slides in from the right.
 */
public class ActivityAnimationUtils {

	/**
	 * Shared by every screen opened here, so a caller's onActivityResult cannot tell these
	 * launches apart by request code.
	 */
	public static final int REQUEST_CODE = 2013;

	public static void commonTransition(Activity activity, Class<?> cls, int anim, boolean finish) {
		transition(activity, new Intent(activity, cls), anim, finish);
	}

	/**
	 * value is read back with getSerializableExtra(key).
	 */
	public static void commonTransition(Activity activity, Class<?> cls, int anim, Serializable value, String key,
			boolean finish) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(key, value);
		transition(activity, intent, anim, finish);
	}

	public static void commonTransition(Activity activity, Class<?> cls, int anim, HysProperty property,
			boolean finish) {
		// Passes the property to the varargs overload; finish comes before the property here, so
		// the call picks that overload and does not call this one again.
		commonTransition(activity, cls, anim, finish, property);
	}

	/**
	 * Property values go as String extras: receivers read them with getStringExtra, or with
	 * getSerializableExtra and a format tool.
	 */
	public static void commonTransition(Activity activity, Class<?> cls, int anim, boolean finish,
			HysProperty... properties) {
		Intent intent = new Intent(activity, cls);
		if (properties != null) {
			for (HysProperty p : properties) {
				if (p != null) {
					// Null entries are skipped. A null value still puts its name, so
					// getStringExtra answers null. Other values become text: the Integer 5 arrives
					// as "5".
					intent.putExtra(p.getName(), p.getValue() == null ? null : String.valueOf(p.getValue()));
				}
			}
		}
		transition(activity, intent, anim, finish);
	}

	public static void commomToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	private static void transition(Activity activity, Intent intent, int anim, boolean finish) {
		activity.startActivityForResult(intent, REQUEST_CODE);
		if (finish) {
			// The result is set before finish so the screen that opened this one receives
			// RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		// Runs after startActivityForResult and finish, the calls whose transition it replaces.
		if (anim == 4) {
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}
}
