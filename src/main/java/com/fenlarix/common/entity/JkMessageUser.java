/*
 * Holds one entry of a message-partner list: the sender's key, name, avatar and unread count. It
 * is a plain serializable bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 消息用户
 */
public class JkMessageUser implements Serializable{

	private static final long serialVersionUID = 1L;

	//发送人主键
	private int id;
	//姓名
	private String name;
	//头像
	private String headImg;
	//未读消息数
	private int messageCount;
	
	/**
	 * The id is the sender's user key, so it identifies a person, not a message.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
}
