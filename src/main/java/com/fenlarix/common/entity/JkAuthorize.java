/*
 * Serializable grant linking a user to an organisation. It holds the organisation's name, contact
 * person, phone and address, and three separate state strings for health data, track and case
 * access.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 机构授权[jk_authorize]
 */
public class JkAuthorize implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//机构主键
	private int companyId;
	//机构名称
	private String name;
	//联系人
	private String linkMan;
	//联系电话
	private String linkPhone;
	//地址
	private String address;
	//健康数据授权状态
	private String jkState;
	//行动轨迹授权状态
	private String locusState;
	//病历授权状态
	private String caseState;
	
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
	 * companyId points to the organisation, while id is this grant's own key.
	 */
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
	public String getLinkMan() {
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	public String getLinkPhone() {
		return linkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * The three states are free strings, and no values are fixed or checked here.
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
