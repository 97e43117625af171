/*
 * Holds one oximeter reading: user, saturation and pulse rate as ints, perfusion index as a
 * double, time and place. It is a plain serializable bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 血氧[jk_oximeter]
 */
public class JkOximeter implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//血氧饱和度
	private int spo;
	//脉率
	private int pr;
	//灌注指数
	private double pi;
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
	 * spo and pr are ints and pi is a double, while JkMeasure keeps its values as Strings, so
	 * copying between them needs conversion.
	 */
	public int getSpo() {
		return spo;
	}
	public void setSpo(int spo) {
		this.spo = spo;
	}
	public int getPr() {
		return pr;
	}
	public void setPr(int pr) {
		this.pr = pr;
	}
	public double getPi() {
		return pi;
	}
	public void setPi(double pi) {
		this.pi = pi;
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
