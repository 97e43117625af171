/*
 * Converts between millimetres and screen pixels using the system display's physical dpi, so grid
 * sizes follow real lengths.
 */
package com.fenlarix.platform.draw;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 心电图背景网格的尺寸换算：屏幕像素与毫米互换
 */
public class BackGround {
	// 屏幕参数
	public static DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
	// 一个大格的高度（毫米）
	public static float gridHeigh = 10f;

	// 毫米换算为纵向像素
	public static float fMMgetPxfory(float mm) {
		// Example: at a ydpi of 320, 10 mm is 10 × 320 / 25.4 ≈ 126 px.
		return mm * dm.ydpi / 25.4f;
	}

	// 横向像素换算为毫米
	public static float fPXgetMMforX(float px) {
		return px * 25.4f / dm.xdpi;
	}

	// 纵向像素换算为毫米
	public static float fPXgetMMforY(float px) {
		return px * 25.4f / dm.ydpi;
	}
}
