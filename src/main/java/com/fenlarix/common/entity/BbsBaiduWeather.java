/*
 * Serializable weather record for one city: the city name and today's low, high and weather text,
 * all kept as strings, with a numeric id.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 天气[bbs_baidu_weather]
 */
public class BbsBaiduWeather implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//城市
	private String cityName;
	//今日最低气温
	private String temperatureMin1;
	//今日最高气温
	private String temperatureMax1;
	//今日天气
	private String tempWeather1;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * The temperatures are text, so any comparison or arithmetic on them needs parsing first.
	 */
	public String getTemperatureMin1() {
		return temperatureMin1;
	}
	public void setTemperatureMin1(String temperatureMin1) {
		this.temperatureMin1 = temperatureMin1;
	}
	public String getTemperatureMax1() {
		return temperatureMax1;
	}
	public void setTemperatureMax1(String temperatureMax1) {
		this.temperatureMax1 = temperatureMax1;
	}
	public String getTempWeather1() {
		return tempWeather1;
	}
	public void setTempWeather1(String tempWeather1) {
		this.tempWeather1 = tempWeather1;
	}
}
