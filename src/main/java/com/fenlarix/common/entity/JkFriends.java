/*
 * Holds one row of a friends ranking: user key, name, avatar, calories and sleep length, with both
 * figures as ints. It is a plain bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 好友排行[jk_friends]
 */
public class JkFriends implements Serializable{

	private static final long serialVersionUID = 1L;

	//用户主键
	private int id;
	//姓名
	private String name;
	//头像
	private String headImg;
	//卡路里
	private int calories;
	//睡眠时长
	private int sleepNum;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	/**
	 * calories and sleepNum are ints, so any ordering by them happens outside this bean; both read
	 * 0 until set.
	 */
	public int getCalories() {
		return calories;
	}
	public void setCalories(int calories) {
		this.calories = calories;
	}
	public int getSleepNum() {
		return sleepNum;
	}
	public void setSleepNum(int sleepNum) {
		this.sleepNum = sleepNum;
	}
}
