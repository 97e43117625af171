/*
 * Runs a task off the calling thread and hands its completion back to that thread.
 */
package com.fenlarix.platform.tools;

import android.os.Handler;

/**
 * 线程工具
 */
public class JEREHCommThreadTools {

	/**
	 * Runs work on a worker thread, then callBack on the calling thread; the exceptions of both
	 * are swallowed, so callBack runs even after a failed work. new Handler() binds to the calling
	 * thread, so call this from a thread with a Looper.
	 */
	public static void runThenCallBack(final Runnable work, final Runnable callBack) {
		// Created before the worker starts, so it binds to the caller's Looper and not to the
		// worker thread.
		final Handler handler = new Handler();
		final Runnable safeCallBack = new Runnable() {

			@Override
			public void run() {
				try {
					callBack.run();
				} catch (Exception e) {

				}
			}

		};
		new Thread() {
			public void run() {
				try {
					work.run();
				} catch (Exception e) {

				}
				// Posted after the work has either finished or thrown.
				handler.post(safeCallBack);
			};
		}.start();
	}
}
