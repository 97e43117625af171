/*
 * Holds one blood-glucose reading: user, value as a String, measuring time and place. It is a
 * plain serializable bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 血糖[jk_glu]
 */
public class JkGlu implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//血糖值
	private String glu;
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
	/**
	 * The value is a String, so parsing it is left to the code that fills or reads the bean.
	 */
	public String getGlu() {
		return glu;
	}
	public void setGlu(String glu) {
		this.glu = glu;
	}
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
