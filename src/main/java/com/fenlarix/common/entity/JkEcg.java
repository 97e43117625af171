/*
 * Holds one ECG recording for a user: an int analysis result, the raw data as a single String, and
 * the measuring time. It is a plain serializable bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 心电[jk_ecg]
 */
public class JkEcg implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//分析结果
	private int result;
	//心电数据
	private String data;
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
	 * result is an int code, and the bean does not restrict its range.
	 */
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public Timestamp getCatDate() {
		return catDate;
	}
	public void setCatDate(Timestamp catDate) {
		this.catDate = catDate;
	}
}
