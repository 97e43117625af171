/*
 * Display times and dimming levels for alerts and dialogs, plus a process-wide cache of the
 * current user. The user is read once from the local database and can be replaced through
 * setUserInfo.
 */
package com.fenlarix.common.col;

import android.content.Context;

import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommStrTools;

/**
 * 当前登录用户及提示框常量
 */
public class UserContants {
	/**
	 * 提示框显示时间(毫秒)
	 */
	public static final int ALERT_SHOW_TIME = 1500;
	/**
	 * 较长提示框显示时间(毫秒)
	 */
	public static final int ALERT_SHOW_TIME_LONG = 3000;
	/**
	 * 弹出窗口背景变暗程度
	 */
	public static final float DIALOG_BACKGROUND_ALPHA = 0.5f;
	/**
	 * 弹出窗口背景不变暗
	 */
	public static final float DIALOG_TRANSPARENT_ALPHA = 0.0f;

	/**
	 * Shared by all callers. While it is null, the next getUserInfo reads the table again.
	 */
	private static CommonUser userInfo;

	/**
	 * 当前用户：首次从本地数据库Common_User表读取，没有保存用户时返回null
	 */
	public static CommonUser getUserInfo(Context ctx) {
		// When no user is stored, the result stays null, so the query repeats on every call until
		// a user is saved or set.
		if (userInfo == null) {
			userInfo = (CommonUser) JEREHDBService.singleLoadBySQL(ctx, CommonUser.class,
					"SELECT * FROM " + JEREHCommStrTools.replaceXHX(CommonUser.class.getSimpleName()));
		}
		return userInfo;
	}

	public static void setUserInfo(CommonUser user) {
		userInfo = user;
	}
}
