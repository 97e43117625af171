/*
 * Serializable member authentication record that carries only its id.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 会员认证[bbs_member_auth]
 */
public class BbsMemberAuth implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
