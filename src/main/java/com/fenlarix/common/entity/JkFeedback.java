/*
 * Carries one feedback entry: its id, the feedback text and a version string.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 使用反馈[jk_feedback]
 */
public class JkFeedback implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//反馈内容
	private String content;
	//版本
	private String version;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * version is free text, and the bean does not check its form.
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
