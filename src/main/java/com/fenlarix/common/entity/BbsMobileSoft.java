/*
 * Serializable row of the soft table that the version check refreshes from the server. sid picks
 * this app's row, and softVersion is compared with the installed versionCode.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 软件版本[bbs_mobile_soft]
 */
public class BbsMobileSoft implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//平台编号
	private int sid;
	//是否推荐
	private int isTuijian;
	//是否必备
	private int isMust;
	//软件类别
	private int softTypeId;
	//下载次数
	private int totalCount;
	//最后修改时间
	private Timestamp lastModifyDate;
	//版本号
	private int softVersion;
	//安装包下载地址
	private String softAddress;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	/**
	 * isTuijian and isMust are ints, not booleans, and their values are not interpreted here.
	 */
	public int getIsTuijian() {
		return isTuijian;
	}
	public void setIsTuijian(int isTuijian) {
		this.isTuijian = isTuijian;
	}
	public int getIsMust() {
		return isMust;
	}
	public void setIsMust(int isMust) {
		this.isMust = isMust;
	}
	public int getSoftTypeId() {
		return softTypeId;
	}
	public void setSoftTypeId(int softTypeId) {
		this.softTypeId = softTypeId;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public Timestamp getLastModifyDate() {
		return lastModifyDate;
	}
	public void setLastModifyDate(Timestamp lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}
	/**
	 * Compared as an int against PackageInfo.versionCode, so it must follow the same numbering,
	 * where a larger value means a newer build.
	 */
	public int getSoftVersion() {
		return softVersion;
	}
	public void setSoftVersion(int softVersion) {
		this.softVersion = softVersion;
	}
	/**
	 * The version check does not read this address itself.
	 */
	public String getSoftAddress() {
		return softAddress;
	}
	public void setSoftAddress(String softAddress) {
		this.softAddress = softAddress;
	}
}
