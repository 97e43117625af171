package com.fenlarix.platform.constants;

import android.os.Environment;

/**
 * 系统常量
 */
public class Constants {

	/**
	 * 服务端返回码，与服务端 JSON 的 resultCode 比较（equalsIgnoreCase）
	 */
	public static class CodeFactroy {
		//操作成功
		public static final String CODE_SUCCESS = "1";
		//操作失败
		public static final String CODE_FAILURE = "0";
		//服务器或网络异常
		public static final String CODE_SERVER_ERROR = "-1";
		//网络异常提示
		public static final String NET_ERROR_MSG = "网络连接失败，请检查网络设置";
	}

	/**
	 * 文件位置
	 */
	public static class FileLocation {
		/**
		 * The data directory: /data on a device. Android's Environment reads it from the
		 * ANDROID_DATA environment variable when that is set, which is how a test host points it
		 * at a writable folder.
		 */
		public static final String DATA_ROOT = Environment.getDataDirectory().getPath();
		//本地数据库
		public static final String DB_PATH = DATA_ROOT + "/data/com.fenlarix.jkyz4.main/databases/tbbbsdb";
	}

	/**
	 * 界面常量
	 */
	public static class UIConstant {
		//半透明背景的 alpha 值（0-255）
		public static final int ALPHA = 180;
	}

	/**
	 * Called after each request next to System.gc(). Nothing is cached here, so there is
	 * nothing to release.
	 */
	public static void clearObj() {
	}
}
