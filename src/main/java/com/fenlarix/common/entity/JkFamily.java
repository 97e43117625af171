/*
 * Describes one family link from a user to a relative. It holds the user's own label for the
 * relative, the relative's name, contact details, three authorization states and a gudongUid
 * string. It is a plain serializable bean that stores values as given.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 家庭成员[jk_family]
 */
public class JkFamily implements Serializable{

	/**
	 * Fixed at 1 so serialized copies stay compatible while the fields keep their layout.
	 */
	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//家人的用户主键
	private int relationUserId;
	//称呼
	private String name;
	//家人姓名
	private String relationName;
	//电话
	private String tel;
	//头像
	private String headImg;
	//地址
	private String address;
	//健康数据授权状态
	private String jkState;
	//行动轨迹授权状态
	private String locusState;
	//病历授权状态
	private String caseState;
	//咕咚uid
	private String gudongUid;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * userId owns the link and relationUserId is the relative; a reversed pair describes the
	 * opposite link.
	 */
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getRelationUserId() {
		return relationUserId;
	}
	public void setRelationUserId(int relationUserId) {
		this.relationUserId = relationUserId;
	}
	/**
	 * name is the label the user chose, while relationName holds the relative's own name, so show
	 * whichever one the screen needs.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRelationName() {
		return relationName;
	}
	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Each authorization state is a separate String, matching the same three fields in JkDoctor.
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
	public String getGudongUid() {
		return gudongUid;
	}
	public void setGudongUid(String gudongUid) {
		this.gudongUid = gudongUid;
	}
}
