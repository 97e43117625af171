/*
 * Serializable contact entry that links its own row id to the owning member through memberId.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 会员通讯录[bbs_member_contacts]
 */
public class BbsMemberContacts implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//会员主键
	private int memberId;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
