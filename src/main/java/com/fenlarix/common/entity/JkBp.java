/*
 * Serializable blood pressure reading: systolic pcp, diastolic pdp and heart rate as ints, with
 * the time and place of measurement.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 血压[jk_bp]
 */
public class JkBp implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//收缩压
	private int pcp;
	//舒张压
	private int pdp;
	//心率
	private int heartRate;
	//测量时间
	private Timestamp catDate;
	//测量地点
	private String catAddress;
	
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
	public int getPcp() {
		return pcp;
	}
	public void setPcp(int pcp) {
		this.pcp = pcp;
	}
	public int getPdp() {
		return pdp;
	}
	public void setPdp(int pdp) {
		this.pdp = pdp;
	}
	public int getHeartRate() {
		return heartRate;
	}
	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}
	/**
	 * ComparatorJkBp orders readings by the text of this value, newest first, so it must be set on
	 * any reading that gets sorted.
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
}
