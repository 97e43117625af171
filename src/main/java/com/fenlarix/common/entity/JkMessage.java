/*
 * Holds one message header: id, sender key, receiver key and an int message type. It is a plain
 * serializable bean with no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 消息[jk_message]
 */
public class JkMessage implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//发送人主键
	private int memberId;
	//接收人主键
	private int toMemberId;
	//消息类型
	private int messageType;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * memberId is the sender and toMemberId the receiver; swapping them reverses the direction.
	 */
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public int getToMemberId() {
		return toMemberId;
	}
	public void setToMemberId(int toMemberId) {
		this.toMemberId = toMemberId;
	}
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
}
