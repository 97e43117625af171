/*
 * Serializable member operation log: who acted, from which device and where, on which data item,
 * under which info and operation categories, and from which software.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 会员操作日志[bbs_member_op_logs]
 */
public class BbsMemberOpLogs implements Serializable{

	/**
	 * Fixed serialization version. Changing the fields without changing it can break reading
	 * copies serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//设备类型
	private int deviceId;
	//设备号
	private String deviceNo;
	//地址
	private String address;
	//经度
	private float longitude;
	//纬度
	private float latitude;
	//数据主键
	private int parentId;
	//是否显示
	private boolean isShow;
	//信息类别
	private String infoCatalogNo;
	//操作类别
	private String opCatalogNo;
	//软件主键
	private int softId;
	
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
	 * deviceId is a numeric type while deviceNo is the device's own number as text.
	 */
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceNo() {
		return deviceNo;
	}
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Longitude and latitude are floats here while BbsGPSLocation keeps doubles, so copying across
	 * narrows them.
	 */
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	/**
	 * The boolean isShow is read through isShow() and written through setShow, following bean
	 * naming.
	 */
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public String getInfoCatalogNo() {
		return infoCatalogNo;
	}
	public void setInfoCatalogNo(String infoCatalogNo) {
		this.infoCatalogNo = infoCatalogNo;
	}
	public String getOpCatalogNo() {
		return opCatalogNo;
	}
	public void setOpCatalogNo(String opCatalogNo) {
		this.opCatalogNo = opCatalogNo;
	}
	public int getSoftId() {
		return softId;
	}
	public void setSoftId(int softId) {
		this.softId = softId;
	}
}
