/*
 * Serializable band data row for one user: calories and sleep as strings, plus the catDate
 * Timestamp of the reading.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 手环数据[jk_bong]
 */
public class JkBong implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//卡路里
	private String calories;
	//睡眠时长
	private String sleepNum;
	//测量时间
	private Timestamp catDate;
	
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
	/**
	 * Calories and sleep are text, so sums or charts need parsing first.
	 */
	public String getCalories() {
		return calories;
	}
	public void setCalories(String calories) {
		this.calories = calories;
	}
	public String getSleepNum() {
		return sleepNum;
	}
	public void setSleepNum(String sleepNum) {
		this.sleepNum = sleepNum;
	}
	public Timestamp getCatDate() {
		return catDate;
	}
	public void setCatDate(Timestamp catDate) {
		this.catDate = catDate;
	}
}
