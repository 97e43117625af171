/*
 * Holds ear-temperature statistics for one period: a count plus maximum, minimum and average, kept
 * as Strings. It is a plain bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 耳温统计[jk_ear_analysis]
 */
public class JkEarAnalysis implements Serializable{

	private static final long serialVersionUID = 1L;

	//统计时段（1近30天 2上午 3下午 4晚上）
	private int id;
	//测量次数
	private int totalCount;
	//耳温最高值
	private String maxEar;
	//耳温最低值
	private String minEar;
	//耳温平均值
	private String avgEar;
	
	/**
	 * The id is the period code, so instances differ by period rather than by record.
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
	public String getMaxEar() {
		return maxEar;
	}
	public void setMaxEar(String maxEar) {
		this.maxEar = maxEar;
	}
	public String getMinEar() {
		return minEar;
	}
	public void setMinEar(String minEar) {
		this.minEar = minEar;
	}
	public String getAvgEar() {
		return avgEar;
	}
	public void setAvgEar(String avgEar) {
		this.avgEar = avgEar;
	}
}
