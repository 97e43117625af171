/*
 * Serializable uploaded resource. Its uuid is the key that links an entry in the post's resource
 * list to its thumbnail tag.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 上传资源
 */
public class BbsPublicResource implements Serializable{

	private static final long serialVersionUID = 1L;

	//资源UUID
	private String uuid;
	//资源地址
	private String resourceAddress;
	//资源类型
	private int resourceTypeId;
	//创建人
	private int createUserId;
	//最后修改人
	private int lastModifyUserId;
	
	/**
	 * deleteItem calls equalsIgnoreCase on this value, so it must be set for any resource placed
	 * in that list. Tags match regardless of case.
	 */
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getResourceAddress() {
		return resourceAddress;
	}
	public void setResourceAddress(String resourceAddress) {
		this.resourceAddress = resourceAddress;
	}
	/**
	 * The type is a plain int whose values are not fixed here.
	 */
	public int getResourceTypeId() {
		return resourceTypeId;
	}
	public void setResourceTypeId(int resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}
	public int getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}
	public int getLastModifyUserId() {
		return lastModifyUserId;
	}
	public void setLastModifyUserId(int lastModifyUserId) {
		this.lastModifyUserId = lastModifyUserId;
	}
}
