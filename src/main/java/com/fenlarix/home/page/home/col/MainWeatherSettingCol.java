/*
 * Accepts the context and the menu control center but keeps neither, and mainControlWeather does
 * nothing.
 */
package com.fenlarix.home.page.home.col;

import android.content.Context;

/**
 * 首页天气控制. The home tab (HomePage) fetches, stores and shows the weather itself when it is
 * built, so the menu has nothing left to do here.
 */
public class MainWeatherSettingCol {

	public MainWeatherSettingCol(Context ctx, MainMenuControlCenter menuControlCenter) {

	}

	/**
	 * 天气控制
	 */
	public void mainControlWeather() {

	}
}
