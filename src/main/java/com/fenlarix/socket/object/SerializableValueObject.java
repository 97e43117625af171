/*
 * Request parameter bag: identity and device values, a position, paging, a last-update time, a
 * keyword, and numbered spare int, String, double and byte-array slots plus a payload of any type.
 * It has setters only, so a caller sets just the values it needs. The rest keep Java defaults: 0
 * for ints, 0.0 for doubles and null for objects and arrays.
 */
package com.fenlarix.socket.object;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * XML 通道的请求参数（字段由 XMLSerializationHepler 按反射写出）
 */
public class SerializableValueObject implements Serializable {
	/**
	 * A fixed version id; Java serialization rejects a stream whose stored id differs from this
	 * one.
	 */
	private static final long serialVersionUID = 1L;
	//用户id
	private int userId;
	//公众账号id
	private int publicAccoubtId;
	//设备类型
	private int deviceId;
	//设备号
	private String deviceNo;
	//位置
	private String address;
	//经度
	private double longitude;
	//纬度
	private double latitude;
	//页码
	private int pageIndex;
	//每页条数
	private int pageSize;
	//最后更新时间
	private Timestamp lastUpdateDate;
	//关键字
	private String keyWord;
	//冗余字段
	private int redundancy1;
	private int redundancy2;
	private int redundancy3;
	private int redundancy4;
	private int redundancy5;
	//冗余字符串
	private String redundancyStr1;
	private String redundancyStr2;
	private String redundancyStr3;
	private String redundancyStr4;
	//冗余数值
	private double redundancyDouble1;
	private double redundancyDouble2;
	//冗余字节（图片等）
	private byte[] redundancyByte;
	//请求数据
	private Object serialObject;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setPublicAccoubtId(int publicAccoubtId) {
		this.publicAccoubtId = publicAccoubtId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Paging values are stored as given; nothing here checks that the index or size is positive.
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The Timestamp is kept by reference, so later changes to the caller's object show up here.
	 */
	public void setLastUpdateDate(Timestamp lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setRedundancy1(int redundancy1) {
		this.redundancy1 = redundancy1;
	}

	public void setRedundancy2(int redundancy2) {
		this.redundancy2 = redundancy2;
	}

	public void setRedundancy3(int redundancy3) {
		this.redundancy3 = redundancy3;
	}

	public void setRedundancy4(int redundancy4) {
		this.redundancy4 = redundancy4;
	}

	public void setRedundancy5(int redundancy5) {
		this.redundancy5 = redundancy5;
	}

	public void setRedundancyStr1(String redundancyStr1) {
		this.redundancyStr1 = redundancyStr1;
	}

	public void setRedundancyStr2(String redundancyStr2) {
		this.redundancyStr2 = redundancyStr2;
	}

	public void setRedundancyStr3(String redundancyStr3) {
		this.redundancyStr3 = redundancyStr3;
	}

	public void setRedundancyStr4(String redundancyStr4) {
		this.redundancyStr4 = redundancyStr4;
	}

	public void setRedundancyDouble1(double redundancyDouble1) {
		this.redundancyDouble1 = redundancyDouble1;
	}

	public void setRedundancyDouble2(double redundancyDouble2) {
		this.redundancyDouble2 = redundancyDouble2;
	}

	/**
	 * The array is stored by reference, not copied, so changing its bytes afterwards changes what
	 * this object holds.
	 */
	public void setRedundancyByte(byte[] redundancyByte) {
		this.redundancyByte = redundancyByte;
	}

	/**
	 * Unlike the request envelope's payload, this slot is typed Object, so any value can be placed
	 * in it.
	 */
	public void setSerialObject(Object serialObject) {
		this.serialObject = serialObject;
	}
}
