/*
 * Holds one doctor as listed for a user: organisation key, name, contact, profile text, skills and
 * three authorization states. It is a plain serializable bean whose setters store values
 * unchecked.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 我的医生
 */
public class JkDoctor implements Serializable{

	/**
	 * Fixed at 1 so serialized copies stay compatible while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	//医生用户主键
	private int id;
	//机构主键
	private int companyId;
	//姓名
	private String name;
	//头像
	private String headImg;
	//电话
	private String tel;
	//简介
	private String summary;
	//擅长
	private String markLable;
	//现住地址
	private String liveAddress;
	//健康数据授权状态
	private String jkState;
	//行动轨迹授权状态
	private String locusState;
	//病历授权状态
	private String caseState;
	
	/**
	 * The id is the doctor's user key, not a key of a separate doctor record.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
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
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getMarkLable() {
		return markLable;
	}
	public void setMarkLable(String markLable) {
		this.markLable = markLable;
	}
	public String getLiveAddress() {
		return liveAddress;
	}
	public void setLiveAddress(String liveAddress) {
		this.liveAddress = liveAddress;
	}
	/**
	 * The three authorization states (health data, movement track and medical record) are
	 * independent Strings with the same names as in JkFamily, so each grant is read and set on its
	 * own.
	 */
	public String getJkState() {
		return jkState;
	}
	public void setJkState(String jkState) {
		this.jkState = jkState;
	}
	public String getLocusState() {
		return locusState;
	}
	public void setLocusState(String locusState) {
		this.locusState = locusState;
	}
	public String getCaseState() {
		return caseState;
	}
	public void setCaseState(String caseState) {
		this.caseState = caseState;
	}
}
