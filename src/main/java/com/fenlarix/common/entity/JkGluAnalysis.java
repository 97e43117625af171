/*
 * Holds blood-glucose statistics for one period: a count plus maximum, minimum and average, kept
 * as Strings. It is a plain bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 血糖统计[jk_glu_analysis]
 */
public class JkGluAnalysis implements Serializable{

	private static final long serialVersionUID = 1L;

	//统计时段（1近30天 2上午 3下午 4晚上）
	private int id;
	//测量次数
	private int totalCount;
	//血糖最高值
	private String maxGlu;
	//血糖最低值
	private String minGlu;
	//血糖平均值
	private String avgGlu;
	
	/**
	 * The id is the period code, so callers pick the period by this value.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * totalCount is an int and reads 0 until set.
	 */
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public String getMaxGlu() {
		return maxGlu;
	}
	public void setMaxGlu(String maxGlu) {
		this.maxGlu = maxGlu;
	}
	public String getMinGlu() {
		return minGlu;
	}
	public void setMinGlu(String minGlu) {
		this.minGlu = minGlu;
	}
	public String getAvgGlu() {
		return avgGlu;
	}
	public void setAvgGlu(String avgGlu) {
		this.avgGlu = avgGlu;
	}
}
