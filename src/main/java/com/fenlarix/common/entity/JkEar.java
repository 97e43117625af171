/*
 * Holds one ear-temperature reading: user, value as a String, time, place and an int status. It is
 * a plain serializable bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 耳温[jk_ear]
 */
public class JkEar implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//耳温值
	private String ear;
	//测量时间
	private Timestamp catDate;
	//测量地点
	private String catAddress;
	//状态
	private int status;
	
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
	public String getEar() {
		return ear;
	}
	public void setEar(String ear) {
		this.ear = ear;
	}
	/**
	 * catDate is a java.sql.Timestamp, unlike the String dates in some sibling beans such as
	 * JkRemind.alarmDate.
	 */
	public Timestamp getCatDate() {
		return catDate;
	}
	public void setCatDate(Timestamp catDate) {
		this.catDate = catDate;
	}
	public String getCatAddress() {
		return catAddress;
	}
	public void setCatAddress(String catAddress) {
		this.catAddress = catAddress;
	}
	/**
	 * status is an int and reads 0 until set.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
