/*
 * Serializable feedback form: the sender's name, phone, email, QQ number and message text, all
 * strings, with no id.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class BbsOpinionFeedback implements Serializable{

	private static final long serialVersionUID = 1L;

	//用户名
	private String usern;
	//电话
	private String phone;
	//邮箱
	private String email;
	//QQ
	private String qq;
	//反馈内容
	private String textMessage;
	
	public String getUsern() {
		return usern;
	}
	public void setUsern(String usern) {
		this.usern = usern;
	}
	/**
	 * Phone and QQ are strings, so leading zeros and symbols are kept as entered.
	 */
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getTextMessage() {
		return textMessage;
	}
	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}
}
