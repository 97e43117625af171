/*
 * Serializable software resource row linked to its software entry through parentId.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 软件资源[bbs_resource]
 */
public class BbsResource implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//软件主键
	private int parentId;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
