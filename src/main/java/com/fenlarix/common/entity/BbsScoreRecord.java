/*
 * Serializable score record for a member, holding the member id and a creation Timestamp.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 积分记录[bbs_score_record]
 */
public class BbsScoreRecord implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//会员主键
	private int memberId;
	//创建时间
	private Timestamp createDate;
	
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
	public Timestamp getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}
}
