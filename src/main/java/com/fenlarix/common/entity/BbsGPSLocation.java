/*
 * Serializable location value holding an address string and latitude and longitude as doubles. It
 * has no id field, unlike the table rows around it.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * GPS定位
 */
public class BbsGPSLocation implements Serializable{

	private static final long serialVersionUID = 1L;

	//地址
	private String address;
	//纬度
	private double latitude;
	//经度
	private double longitude;
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
