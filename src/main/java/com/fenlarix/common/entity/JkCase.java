/*
 * Serializable bean for an outpatient case record. It holds the id, uuid and creation metadata,
 * the case date, text and image references for the check report and the prescription, and the
 * owning user's id. It has no explicit serialVersionUID, so Java computes one from the class
 * structure, and adding or removing fields stops older serialized copies from loading.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 门诊病历[jk_case]
 */
public class JkCase implements Serializable{

	//主键id
	private int id;
	/**
	 * The creation date, IP and user are plain Strings, so no format is enforced.
	 */
	private String addDate;
	private String addIp;
	private String addUser;
	private String uuid;
	//病历时间
	private String caseDate;
	//检查报告单
	private String resultContent;
	//检查报告单图片
	private String resultImg;
	//处方单
	private String prescriptionContent;
	//处方单图片
	private String prescriptionImg;
	//用户主键
	private int userId;
	
	/**
	 * The id and userId are ints that read 0 until set.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public String getAddIp() {
		return addIp;
	}
	public void setAddIp(String addIp) {
		this.addIp = addIp;
	}
	public String getAddUser() {
		return addUser;
	}
	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getCaseDate() {
		return caseDate;
	}
	public void setCaseDate(String caseDate) {
		this.caseDate = caseDate;
	}
	public String getResultContent() {
		return resultContent;
	}
	public void setResultContent(String resultContent) {
		this.resultContent = resultContent;
	}
	public String getResultImg() {
		return resultImg;
	}
	public void setResultImg(String resultImg) {
		this.resultImg = resultImg;
	}
	public String getPrescriptionContent() {
		return prescriptionContent;
	}
	public void setPrescriptionContent(String prescriptionContent) {
		this.prescriptionContent = prescriptionContent;
	}
	public String getPrescriptionImg() {
		return prescriptionImg;
	}
	public void setPrescriptionImg(String prescriptionImg) {
		this.prescriptionImg = prescriptionImg;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
