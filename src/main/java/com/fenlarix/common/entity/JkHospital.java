/*
 * Holds one hospital entry: name, image, level, description, region split into province, city and
 * area, street address, phone, type and an int state. It is a plain serializable bean whose
 * setters store values unchecked.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 好医院[jk_hospital]
 */
public class JkHospital implements Serializable{

	/**
	 * Fixed at 1 so serialized copies stay compatible while the fields keep their layout.
	 */
	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//名称
	private String name;
	//图片
	private String img;
	//等级
	private String level;
	//简介
	private String intro;
	//省
	private String province;
	//市
	private String city;
	//区
	private String area;
	//地址
	private String address;
	//联系电话
	private String linkPhone;
	//机构类别
	private String type;
	//状态
	private int state;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	/**
	 * The location is split over province, city, area and address, so a full location is built by
	 * joining these four values.
	 */
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLinkPhone() {
		return linkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * state is an int while level and type are Strings, so compare each in its own type.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}
