/*
 * Holds one chat message between members: chat key, sender and receiver keys and an int type. It
 * also holds optional file details (name, address, thumbnail address, voice length and size),
 * text, a sent flag, a read status and a send time. One type covers both text and file messages,
 * and fields that do not apply stay at their defaults. It has no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 会员聊天消息[wcm_cms_member_message]
 */
public class WcmCmsMemberMessage implements Serializable{

	/**
	 * Fixed at 1 so serialized copies stay compatible while the fields keep their layout.
	 */
	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//聊天室主键
	private int chatId;
	//发送人主键
	private int addUserId;
	//接收人主键
	private int memberId;
	//消息类型
	private int messageTypeId;
	//文件名
	private String fileName;
	//文件地址
	private String fileAddress;
	//缩略图地址
	private String fileSmallAddress;
	//语音时长
	private int fileTimeLength;
	//文件大小
	private long fileSize;
	//文字内容
	private String textMessage;
	//是否已发送
	private int flag;
	//阅读状态
	private int status;
	//发送时间
	private Timestamp addDate;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getChatId() {
		return chatId;
	}
	public void setChatId(int chatId) {
		this.chatId = chatId;
	}
	/**
	 * addUserId is the sender and memberId the receiver, which differs from JkMessage, where
	 * memberId is the sender.
	 */
	public int getAddUserId() {
		return addUserId;
	}
	public void setAddUserId(int addUserId) {
		this.addUserId = addUserId;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public int getMessageTypeId() {
		return messageTypeId;
	}
	public void setMessageTypeId(int messageTypeId) {
		this.messageTypeId = messageTypeId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileAddress() {
		return fileAddress;
	}
	public void setFileAddress(String fileAddress) {
		this.fileAddress = fileAddress;
	}
	public String getFileSmallAddress() {
		return fileSmallAddress;
	}
	public void setFileSmallAddress(String fileSmallAddress) {
		this.fileSmallAddress = fileSmallAddress;
	}
	public int getFileTimeLength() {
		return fileTimeLength;
	}
	public void setFileTimeLength(int fileTimeLength) {
		this.fileTimeLength = fileTimeLength;
	}
	/**
	 * fileSize is a long, so sizes past the int range still fit, while fileTimeLength stays an
	 * int.
	 */
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public String getTextMessage() {
		return textMessage;
	}
	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}
	/**
	 * flag and status are separate ints, one for sending and one for reading, and each reads 0
	 * until set.
	 */
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Timestamp getAddDate() {
		return addDate;
	}
	public void setAddDate(Timestamp addDate) {
		this.addDate = addDate;
	}
}
