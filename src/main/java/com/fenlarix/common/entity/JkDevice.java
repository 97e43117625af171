/*
 * Pairs a measurement-type id with the device string stored for it; a plain serializable bean with
 * no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 已连接的测量设备[jk_device]
 */
public class JkDevice implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id（即测量类型）
	private int id;
	//设备
	private String device;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
}
