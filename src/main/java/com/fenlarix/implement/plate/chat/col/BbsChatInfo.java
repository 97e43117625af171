/*
 * Serializable holder for one conversation's summary: the latest message's sender and receiver,
 * its text, attachment and shared place, and how many messages are unread. It has no logic; the
 * chat list page reads chatId, receiveUserName, receiveUserFace, messageContent and newMsgCount
 * from it to build its rows.
 */
package com.fenlarix.implement.plate.chat.col;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 聊天室（Wcm_Cms_Member_Message按chat_id汇总）
 */
public class BbsChatInfo implements Serializable{

	/**
	 * Fixed by hand so serialized copies stay readable while the fields change compatibly; Java
	 * would otherwise derive the value from the class's shape.
	 */
	private static final long serialVersionUID = 1L;

	//聊天室主键
	private int chatId;
	//发送人主键
	private int sendUserId;
	//发送人姓名
	private String sendUserName;
	//发送人头像
	private String sendUserFace;
	//发送时间
	private Timestamp sendDate;
	//接收人主键
	private int receiveUserId;
	//接收人姓名
	private String receiveUserName;
	//接收人头像
	private String receiveUserFace;
	//接收时间
	private Timestamp receiveDate;
	//信息类别
	private String infoCatalogText;
	//消息标题
	private String messageTitle;
	//消息内容
	private String messageContent;
	//资源地址
	private String resourceFileAddress;
	//资源类型
	private int resourceFileType;
	//发送状态
	private int sendStatus;
	//分享经度
	private double shareLog;
	//分享纬度
	private double shareLat;
	//分享地址
	private String shareAddress;
	//未读消息数
	private int newMsgCount;
	
	/**
	 * The chat list reuses this key as the id of the person whose conversation is opened on tap.
	 */
	public int getChatId() {
		return chatId;
	}
	public void setChatId(int chatId) {
		this.chatId = chatId;
	}
	public int getSendUserId() {
		return sendUserId;
	}
	public void setSendUserId(int sendUserId) {
		this.sendUserId = sendUserId;
	}
	public String getSendUserName() {
		return sendUserName;
	}
	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}
	public String getSendUserFace() {
		return sendUserFace;
	}
	public void setSendUserFace(String sendUserFace) {
		this.sendUserFace = sendUserFace;
	}
	public Timestamp getSendDate() {
		return sendDate;
	}
	public void setSendDate(Timestamp sendDate) {
		this.sendDate = sendDate;
	}
	public int getReceiveUserId() {
		return receiveUserId;
	}
	public void setReceiveUserId(int receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
	/**
	 * The chat list passes this with messageContent to getFormatStr to get a row's name.
	 */
	public String getReceiveUserName() {
		return receiveUserName;
	}
	public void setReceiveUserName(String receiveUserName) {
		this.receiveUserName = receiveUserName;
	}
	public String getReceiveUserFace() {
		return receiveUserFace;
	}
	public void setReceiveUserFace(String receiveUserFace) {
		this.receiveUserFace = receiveUserFace;
	}
	public Timestamp getReceiveDate() {
		return receiveDate;
	}
	public void setReceiveDate(Timestamp receiveDate) {
		this.receiveDate = receiveDate;
	}
	public String getInfoCatalogText() {
		return infoCatalogText;
	}
	public void setInfoCatalogText(String infoCatalogText) {
		this.infoCatalogText = infoCatalogText;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getResourceFileAddress() {
		return resourceFileAddress;
	}
	public void setResourceFileAddress(String resourceFileAddress) {
		this.resourceFileAddress = resourceFileAddress;
	}
	public int getResourceFileType() {
		return resourceFileType;
	}
	public void setResourceFileType(int resourceFileType) {
		this.resourceFileType = resourceFileType;
	}
	public int getSendStatus() {
		return sendStatus;
	}
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	/**
	 * Longitude and latitude are primitive doubles, so an unset location reads 0.0, never null.
	 */
	public double getShareLog() {
		return shareLog;
	}
	public void setShareLog(double shareLog) {
		this.shareLog = shareLog;
	}
	public double getShareLat() {
		return shareLat;
	}
	public void setShareLat(double shareLat) {
		this.shareLat = shareLat;
	}
	public String getShareAddress() {
		return shareAddress;
	}
	public void setShareAddress(String shareAddress) {
		this.shareAddress = shareAddress;
	}
	/**
	 * Copied to the list row's message count; like every int field here it is 0 until set.
	 */
	public int getNewMsgCount() {
		return newMsgCount;
	}
	public void setNewMsgCount(int newMsgCount) {
		this.newMsgCount = newMsgCount;
	}
}
