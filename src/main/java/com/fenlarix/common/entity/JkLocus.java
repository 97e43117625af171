/*
 * Holds one point of a user's movement track: who added it and when, the positioning time and
 * address, and the longitude and latitude. It is a plain serializable bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 行动轨迹[jk_locus]
 */
public class JkLocus implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//添加人
	private String addUser;
	//添加时间
	private Timestamp addDate;
	//定位时间
	private String posDate;
	//定位地址
	private String posAddress;
	//经度
	private double longitude;
	//纬度
	private double latitude;
	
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
	public String getAddUser() {
		return addUser;
	}
	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}
	/**
	 * addDate is a Timestamp while posDate is a String, so the two times are read and compared
	 * differently.
	 */
	public Timestamp getAddDate() {
		return addDate;
	}
	public void setAddDate(Timestamp addDate) {
		this.addDate = addDate;
	}
	public String getPosDate() {
		return posDate;
	}
	public void setPosDate(String posDate) {
		this.posDate = posDate;
	}
	public String getPosAddress() {
		return posAddress;
	}
	public void setPosAddress(String posAddress) {
		this.posAddress = posAddress;
	}
	/**
	 * The coordinates are doubles defaulting to 0.0, so a point whose setters were never called
	 * reads as longitude 0 and latitude 0.
	 */
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
