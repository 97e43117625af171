/*
 * Holds one period's blood-pressure and heart-rate statistics: a measurement count plus the
 * maximum, minimum and average for systolic, diastolic and rate. It is a plain serializable bean
 * with no logic, and each String stays null until its setter runs.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 血压统计[jk_bp_analysis]
 */
public class JkBpAnalysis implements Serializable{

	/**
	 * Fixed at 1 so serialized copies stay readable after compatible field edits; change it only
	 * when old serialized data must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	//统计时段（1近30天 2上午 3下午 4晚上）
	private int id;
	//测量次数
	private int totalCount;
	//收缩压最高值
	private String maxPcp;
	//收缩压最低值
	private String minPcp;
	//收缩压平均值
	private String avgPcp;
	//舒张压最高值
	private String maxPdp;
	//舒张压最低值
	private String minPdp;
	//舒张压平均值
	private String avgPdp;
	//心率最高值
	private String maxRate;
	//心率最低值
	private String minRate;
	//心率平均值
	private String avgRate;
	
	/**
	 * The id is the period code, so callers pick the period by this value rather than by a record
	 * key.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * The figures are kept as strings, so nothing here compares or averages them; their format
	 * comes from whoever fills the bean.
	 */
	public String getMaxPcp() {
		return maxPcp;
	}
	public void setMaxPcp(String maxPcp) {
		this.maxPcp = maxPcp;
	}
	public String getMinPcp() {
		return minPcp;
	}
	public void setMinPcp(String minPcp) {
		this.minPcp = minPcp;
	}
	public String getAvgPcp() {
		return avgPcp;
	}
	public void setAvgPcp(String avgPcp) {
		this.avgPcp = avgPcp;
	}
	public String getMaxPdp() {
		return maxPdp;
	}
	public void setMaxPdp(String maxPdp) {
		this.maxPdp = maxPdp;
	}
	public String getMinPdp() {
		return minPdp;
	}
	public void setMinPdp(String minPdp) {
		this.minPdp = minPdp;
	}
	public String getAvgPdp() {
		return avgPdp;
	}
	public void setAvgPdp(String avgPdp) {
		this.avgPdp = avgPdp;
	}
	public String getMaxRate() {
		return maxRate;
	}
	public void setMaxRate(String maxRate) {
		this.maxRate = maxRate;
	}
	public String getMinRate() {
		return minRate;
	}
	public void setMinRate(String minRate) {
		this.minRate = minRate;
	}
	public String getAvgRate() {
		return avgRate;
	}
	public void setAvgRate(String avgRate) {
		this.avgRate = avgRate;
	}
}
