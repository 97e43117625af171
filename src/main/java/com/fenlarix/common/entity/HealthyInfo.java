/*
 * Serializable analysis result that is not kept in a table: a message, a dial point, and Android
 * resource ids for the text colour and the list buttons.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 健康数据分析结果（不存表）
 */
public class HealthyInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	//分析结论
	private String meaage;
	//指针刻度
	private int point;
	//文字颜色资源
	private int colorId;
	//列表按钮图片资源
	private int listBtnId;
	//列表大按钮图片资源
	private int listBigBtnId;
	
	public String getMeaage() {
		return meaage;
	}
	public void setMeaage(String meaage) {
		this.meaage = meaage;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	/**
	 * colorId, listBtnId and listBigBtnId hold resource ids to be resolved through the resources
	 * API, not colour values or images themselves.
	 */
	public int getColorId() {
		return colorId;
	}
	public void setColorId(int colorId) {
		this.colorId = colorId;
	}
	public int getListBtnId() {
		return listBtnId;
	}
	public void setListBtnId(int listBtnId) {
		this.listBtnId = listBtnId;
	}
	public int getListBigBtnId() {
		return listBigBtnId;
	}
	public void setListBigBtnId(int listBigBtnId) {
		this.listBigBtnId = listBigBtnId;
	}
}
