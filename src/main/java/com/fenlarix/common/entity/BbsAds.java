/*
 * Serializable ad or push message record holding an id and flags for read and new.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 推送消息[bbs_ads]
 */
public class BbsAds implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//是否已读
	public boolean isRead;
	//是否新消息
	private boolean isNew;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
