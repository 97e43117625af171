/*
 * Looks up today's weather for one city and keeps it as the single local weather row. getWeather
 * takes the city from the location service, or else the user's living city. It fetches the JSON
 * through get and reads the first day of the first result. It parses that day's temperature text
 * into a minimum and a maximum, then replaces every stored row with one row of id 1.
 */
package com.fenlarix.weather.tools;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsBaiduWeather;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 天气：按所在城市查询当天天气，保存为Bbs_Baidu_Weather表中的唯一一行(首页读取显示)。
 * 应答格式：{"error":0,"results":[{"currentCity":"烟台","weather_data":[{"weather":"晴","temperature":"21 ~ 12℃"},...]}]}
 */
public class CommonWeatherTools {
	/**
	 * The URL-encoded city is appended as the last query parameter.
	 */
	private static final String WEATHER_ADDRESS = "http://api.weather.example/telematics/v3/weather?output=json&location=";

	/**
	 * 城市取定位所在城市，没有时取用户的居住城市；都没有时不查询。查询失败时保留原有记录。
	 */
	public void getWeather(Activity activity) throws UnsupportedEncodingException {
		String city = LocationService.getBaiduCity(activity);
		if (!JEREHCommStrTools.checkNotEmpty(city)) {
			CommonUser user = UserContants.getUserInfo(activity);
			city = user == null ? "" : JEREHCommStrTools.getFormatStr(user.getLiveCity());
		}
		// With no city from either source it returns before any network call, so the stored row is
		// left untouched.
		if (!JEREHCommStrTools.checkNotEmpty(city)) {
			return;
		}
		String address = WEATHER_ADDRESS + URLEncoder.encode(city, "UTF-8");
		try {
			JSONObject answer = JSON.parseObject(get(address));
			JSONArray results = answer.getJSONArray("results");
			// A nonzero error or an empty result list returns early and keeps the old row.
			if (answer.getIntValue("error") != 0 || results == null || results.isEmpty()) {
				return;
			}
			JSONObject result = results.getJSONObject(0);
			JSONObject today = result.getJSONArray("weather_data").getJSONObject(0);
			List<Integer> temperatures = new ArrayList<Integer>();
			// Every signed integer in the temperature text is collected; for example, "21 ~ 12℃"
			// yields [21, 12].
			Matcher matcher = Pattern.compile("-?\\d+").matcher(JEREHCommStrTools.getFormatStr(today.getString("temperature")));
			while (matcher.find()) {
				temperatures.add(Integer.valueOf(matcher.group()));
			}
			BbsBaiduWeather weather = new BbsBaiduWeather();
			weather.setId(1);
			weather.setCityName(JEREHCommStrTools.getFormatStr(result.getString("currentCity"), city));
			weather.setTempWeather1(today.getString("weather"));
			if (!temperatures.isEmpty()) {
				// Only the first and last numbers are compared, so their order does not matter: 21
				// and 12 give a minimum of 12 and a maximum of 21.
				int first = temperatures.get(0);
				int last = temperatures.get(temperatures.size() - 1);
				weather.setTemperatureMin1(String.valueOf(Math.min(first, last)));
				weather.setTemperatureMax1(String.valueOf(Math.max(first, last)));
			}
			// Deleting first keeps at most one row; any exception thrown earlier skips this, so
			// the old row survives.
			JEREHDBService.deleteAll(activity, BbsBaiduWeather.class);
			JEREHDBService.saveOrUpdate(activity, weather);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// GET请求，返回UTF-8文本
	private String get(String address) throws Exception {
		// The connection is disconnected in finally, whether the read succeeds or throws.
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			return JEREHCommFileTools.readText(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
