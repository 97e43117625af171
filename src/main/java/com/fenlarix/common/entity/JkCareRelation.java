/*
 * Describes one follow relation between two users, together with the followed person's profile
 * details. It is a plain serializable bean: fields change only through their setters, and no value
 * is checked.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 关注关系[jk_care_relation]
 */
public class JkCareRelation implements Serializable{

	/**
	 * Fixed at 1 so serialized copies stay compatible across edits that keep the field layout.
	 */
	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//关注人主键
	private int careUserId;
	//被关注人主键
	private int caredUserId;
	//姓名
	private String name;
	//头像
	private String headImg;
	//电话
	private String tel;
	//关注状态
	private String status;
	//性别
	private int sex;
	//身份证号
	private String jkNo;
	//地址
	private String address;
	//年龄
	private int age;
	//科室
	private String department;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * careUserId is the follower and caredUserId the person followed; setting them the other way
	 * round reverses who follows whom.
	 */
	public int getCareUserId() {
		return careUserId;
	}
	public void setCareUserId(int careUserId) {
		this.careUserId = careUserId;
	}
	public int getCaredUserId() {
		return caredUserId;
	}
	public void setCaredUserId(int caredUserId) {
		this.caredUserId = caredUserId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	 * The follow status is a free String while sex is an int, so compare each in its own type.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getJkNo() {
		return jkNo;
	}
	public void setJkNo(String jkNo) {
		this.jkNo = jkNo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
}
