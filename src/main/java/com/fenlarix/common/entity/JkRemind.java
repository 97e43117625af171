/*
 * Holds one health reminder for a user: its text, the hour and minute, a frequency, a state and an
 * alarm date, all as Strings. It is a plain serializable bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 健康提醒[jk_remind]
 */
public class JkRemind implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//提醒内容
	private String name;
	//小时
	private String hour;
	//分钟
	private String minute;
	//提醒频率
	private String rate;
	//状态
	private String state;
	//提醒时间
	private String alarmDate;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * hour and minute are separate Strings, so building a time or comparing reminders needs
	 * parsing first; the bean stores them unchecked.
	 */
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getMinute() {
		return minute;
	}
	public void setMinute(String minute) {
		this.minute = minute;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * alarmDate is a String, unlike the Timestamp dates used by the measurement beans.
	 */
	public String getAlarmDate() {
		return alarmDate;
	}
	public void setAlarmDate(String alarmDate) {
		this.alarmDate = alarmDate;
	}
}
