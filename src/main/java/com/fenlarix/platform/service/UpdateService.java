/*
 * Downloads the installer named in the start intent and opens it with the system package
 * installer. Each start command runs on its own thread: it downloads into the app's external files
 * folder, sends an ACTION_VIEW intent, then stops that start id whether or not it worked.
 */
package com.fenlarix.platform.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.fenlarix.common.entity.BbsMobileSoft;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：下载extra "App"(BbsMobileSoft)的安装包(softAddress)，下载完成后交给系统安装程序。
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Read on the main thread before the worker starts; if the extra is missing, soft is null
		// and download throws inside the thread, where the exception is printed.
		final BbsMobileSoft soft = (BbsMobileSoft) intent.getSerializableExtra("App");
		new Thread() {
			@Override
			public void run() {
				try {
					File file = download(soft);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK is required to start an activity from a service context.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// stopSelf(startId) stops the service only if no newer start has arrived, so a
				// download already running is not cut off.
				stopSelf(startId);
			}
		}.start();
		// NOT_STICKY: a killed service is not restarted, so a download cut off that way is
		// dropped.
		return START_NOT_STICKY;
	}

	// 下载到应用的外部文件目录
	private File download(BbsMobileSoft soft) throws Exception {
		// A file with the same version name is overwritten.
		File file = new File(getExternalFilesDir(null), "update_" + soft.getSoftVersion() + ".apk");
		HttpURLConnection conn = (HttpURLConnection) new URL(soft.getSoftAddress()).openConnection();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			// Copies in 8 KB chunks until read answers -1.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		return file;
	}
}
