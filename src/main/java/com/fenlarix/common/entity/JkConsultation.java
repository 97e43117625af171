/*
 * Carries one online-consultation entry, either a question or a reply, with its user, doctor,
 * department, text, images and reply count. Questions and replies share this one type and are told
 * apart by parentId. JkDrug extends it and overrides getContent, so a reference of this type may
 * hold a drug record.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 在线咨询[jk_consultation]
 */
public class JkConsultation implements Serializable{

	private static final long serialVersionUID = 1L;

	//主键id
	private int id;
	//用户主键
	private int userId;
	//所属问题主键（问题为0）
	private int parentId;
	//医生主键
	private int doctorId;
	//科室编号
	private String departmentNo;
	//科室名称
	private String departmentName;
	//内容
	private String content;
	//头像
	private String img;
	//图片
	private String file;
	//添加人
	private String addUser;
	//添加时间
	private String addDate;
	//回复数
	private int replyCount;
	//提问人头像
	private String headImg;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * A question has parentId 0, and a reply to the question with id 7 has parentId 7; this is how
	 * replies are tied to their question.
	 */
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	public String getDepartmentNo() {
		return departmentNo;
	}
	public void setDepartmentNo(String departmentNo) {
		this.departmentNo = departmentNo;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	/**
	 * JkDrug overrides this to build text from its own fields, so the value returned depends on
	 * the runtime type.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getAddUser() {
		return addUser;
	}
	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}
	/**
	 * addDate is a String here, while several sibling beans use Timestamp for their dates.
	 */
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
