/*
 * Serializable topic with id, image and title. ComparatorTopic orders lists of it by descending
 * id.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 话题
 */
public class BbsTopic implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//图片
	private String img;
	//标题
	private String title;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
