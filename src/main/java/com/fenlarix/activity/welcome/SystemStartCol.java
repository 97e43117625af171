/*
 * Static helpers for app startup and the settings screen. The version check runs on a worker
 * thread: it refreshes the local soft table from the server, reads this app's row back from the
 * local database, and then hands the result to the UI thread. clearData empties the image loader
 * caches and both cache directories, recursing into subfolders. Location registration is started
 * through a timer, and the remaining hooks have empty bodies and do nothing.
 */
package com.fenlarix.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fenlarix.common.entity.BbsMobileSoft;
import com.fenlarix.common.service.AppControlService;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.service.LocationRegistration;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.window.UICheckDialog;
import com.fenlarix.socket.object.DataControlResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 启动时和系统设置中用到的各项操作
 */
public class SystemStartCol {
	// 本应用在软件表中的编号
	private static final int SOFT_ID = 50;

	/**
	 * 手环SDK初始化：手环SDK无需初始化，授权(bongAuth)和同步时直接使用
	 */
	public static void initBongSDK(Context ctx) {
	}

	/**
	 * 检查版本：先从服务端刷新本地软件表，再比较本地保存的本应用记录(sid=50)与当前版本号，
	 * 有新版本时提示更新，确认后由activity的onSimpleConfirmPopMenuCancelListener下载；
	 * showTip为true(用户手动检查)时，没有新版本也给出提示。
	 */
	public static void checkVersionByDB(final JEREHBaseActivity activity, final boolean showTip) {
		// Network and database work stays off the UI thread. Only the dialog or the toast goes
		// back through runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				AppControlService service = new AppControlService();
				DataControlResult result = service.checkSoftVersion(activity);
				// If the response is missing or failed, the save is skipped and the check falls
				// through to whatever row the local table already holds.
				if (result != null && Constants.CodeFactroy.CODE_SUCCESS.equalsIgnoreCase(result.getResultCode())) {
					List<BbsMobileSoft> list = JEREHCommStrTools.getListByJson(result.getResultObject(), BbsMobileSoft.class);
					service.saveSoft(activity, list);
				}
				// The table name comes from the entity's simple name passed through replaceXHX,
				// and the row is picked by sid = SOFT_ID.
				BbsMobileSoft soft = (BbsMobileSoft) JEREHDBService.singleLoadBySQL(activity, BbsMobileSoft.class,
						"SELECT * FROM " + JEREHCommStrTools.replaceXHX(BbsMobileSoft.class.getSimpleName()) + " WHERE sid=?",
						String.valueOf(SOFT_ID));
				// Example: a stored softVersion of 12 against an installed versionCode of 11 gives
				// newer, while 11 against 11 does not. A missing row never counts as newer. When
				// getVersionCode falls back to 0, any stored positive version counts as newer.
				final boolean newer = soft != null && soft.getSoftVersion() > getVersionCode(activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (newer) {
							UICheckDialog dialog = new UICheckDialog(activity, activity, "发现新版本，是否立即更新？", "");
							dialog.setConfirmBtnText("立即更新");
							dialog.setCancelBtnText("以后再说");
							dialog.setCancelMethodName("");
							dialog.showDialog();
						} else if (showTip) {
							activity.commonToast("当前已是最新版本");
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 推送服务：本版本没有推送通道，消息数量由首页定时查询
	 */
	public static void startPushService(Activity activity) {
	}

	public static void stopPushService(Activity activity) {
	}

	/**
	 * 开始定时位置登记(轨迹上传)
	 */
	public static void startLocalRegistrationService(Activity activity) {
		new LocationRegistration(activity).restartTimer();
	}

	/**
	 * 分享SDK：本版本没有分享功能，无需释放
	 */
	public static void stopShareSDK(Activity activity) {
	}

	/**
	 * 清除缓存：图片加载器的内存和磁盘缓存，以及应用缓存目录(内部和外部)中的文件
	 */
	public static void clearData(Context ctx) {
		// The caches are touched only when the loader has already been initialised.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		deleteFiles(ctx.getCacheDir());
		// getExternalCacheDir can return null when external storage is unavailable, and
		// deleteFiles treats a null directory as nothing to delete.
		deleteFiles(ctx.getExternalCacheDir());
	}

	// 删除目录下的文件，保留目录本身
	private static void deleteFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Subdirectories are emptied recursively but, like the top directory, are left in
			// place. The result of each delete is not checked.
			if (files[i].isDirectory()) {
				deleteFiles(files[i]);
			} else {
				files[i].delete();
			}
		}
	}

	/**
	 * Returns the installed package's versionCode, or 0 when the package info cannot be found.
	 */
	private static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
