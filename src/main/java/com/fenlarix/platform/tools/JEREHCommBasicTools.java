/*
 * Stateless static helpers for screens. Each one acts only on the Context, View or Activity it is
 * given, and covers page titles with a back action, unit conversion, toasts, keyboard hiding,
 * phone calls and screen size.
 */
package com.fenlarix.platform.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

/**
 * 界面常用工具
 */
public class JEREHCommBasicTools {

	/**
	 * Sets up the title at the top left. mode 1 (home tabs): a plain title. mode 2 (sub pages):
	 * a back arrow before the title, and a tap goes back through the activity's jumpToActivity.
	 */
	public static void setPageTitle(final Context ctx, TextView title, int mode) {
		// Any mode other than 2 leaves the title untouched, so mode 1 and unknown modes both get a
		// plain title.
		if (mode != 2) {
			return;
		}
		Drawable back = ctx.getResources().getDrawable(R.drawable.common_top_back_icon);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to the drawable's minimum size first.
		back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
		title.setCompoundDrawables(back, null, null, null);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A Context that is neither a JEREHBaseActivity nor an Activity makes the tap do
				// nothing.
				if (ctx instanceof JEREHBaseActivity) {
					((JEREHBaseActivity) ctx).jumpToActivity();
				} else if (ctx instanceof Activity) {
					((Activity) ctx).finish();
				}
			}
		});
	}

	public static int dip2px(Context ctx, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5, plus 0.5 makes 5, where plain truncation would give 4.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void toastShow(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Touching the page outside an input field hides the soft keyboard.
	 */
	public static void commHiddenKeyboard(View root) {
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning false leaves the touch unconsumed, so the view's normal touch handling
				// still runs after the keyboard is hidden.
				return false;
			}
		});
	}

	public static void callTelephone(Context ctx, String tel) {
		// ACTION_CALL places the call directly rather than opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		ctx.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width of the default display in physical pixels.
		return dm.widthPixels;
	}
}
