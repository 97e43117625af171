/*
 * Serializable bean holding a user's account and profile data, birthplace and home address parts,
 * device fields, health threshold pairs and app sync settings. It has only private fields with
 * plain getters and setters. Nothing is checked here, so a minimum can exceed its maximum and any
 * String can be null.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统用户
 */
public class CommonUser implements Serializable{

	/**
	 * A fixed serialVersionUID lets older serialized copies load after fields change: new fields
	 * get defaults and dropped ones are ignored.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 系统用户 【SYS_USER】
	 **/
	//主键id
	private int id;
	//用户名
	private String usern;
	//密码
	private String password;
	//免登录
	private String loginPassword;
	//性别
	private int sex;
	//头像
	private String headImg;
	//姓名
	private String name;
	/**
	 * 用户 【ROLE】 [UUID]
	 */
	private String uuid;
	//邮箱
	private String email;
	//手机号码
	private String tel;
	//家庭号码
	private String homeTel;
	//血型
	private String blood;
	//身高
	private String height;
	//出生地(省)
	private String bornProvince;
	//出生地(市)
	private String bornCity;
	//出生地(区)
	private String bornArea;
	//出生地
	private String bornAddress;
	//现居住地(省)
	private String liveProvince;
	//现居住地(市)
	private String liveCity;
	//现居住地(区)
	private String liveArea;
	//现居住地
	private String liveAddress;
	
	//设备号
	private String jkNo;
	//是否离网
	private boolean isQuit;
	//是否发短信
	private int isNote;
	private String bongUid;
	private String gudongUid;
	private String familyPhoto;
	
	private String cardId;
	private String bpType;
	/**
	 * A mutable Date whose reference the getter and setter pass straight through, so changing it
	 * from outside changes this user.
	 */
	private Date birthdays;
	
	/**
	 * jk健康工具
	 */
	private int pcpMax;//收缩压上限
	/**
	 * The pressure limits are ints, while the glucose and uric acid limits below are doubles that
	 * hold fractions; each one is 0 until set.
	 */
	private int pcpMin;//收缩压下限
	private int pdpMax;//舒张压上限
	private int pdpMin;//舒张压下限
	private double gluMax;//血糖上限
	private double gluMin;//血糖下限
	private double earMax;//尿酸上限 
	private double earMin;//尿酸下限 
	
	/**
	 * APP 参数
	 */
	private int warningDataup;//报警数据同步
	/**
	 * Integer flags and a time value with no constants or units defined here.
	 */
	private int locusDataup;//轨迹数据同步
	private int upTime;//数据同步时间
	/**
	 * These ids start at 0 on a new object until they are set.
	 */
	private int warningId;//同步报警数据到最大ID
	private int locusId;//同步轨迹到最大ID
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getUsern() {
		return usern;
	}
	public void setUsern(String usern) {
		this.usern = usern;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getHomeTel() {
		return homeTel;
	}
	public void setHomeTel(String homeTel) {
		this.homeTel = homeTel;
	}
	public String getBlood() {
		return blood;
	}
	public void setBlood(String blood) {
		this.blood = blood;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getBornProvince() {
		return bornProvince;
	}
	public void setBornProvince(String bornProvince) {
		this.bornProvince = bornProvince;
	}
	public String getBornCity() {
		return bornCity;
	}
	public void setBornCity(String bornCity) {
		this.bornCity = bornCity;
	}
	public String getBornArea() {
		return bornArea;
	}
	public void setBornArea(String bornArea) {
		this.bornArea = bornArea;
	}
	public String getBornAddress() {
		return bornAddress;
	}
	public void setBornAddress(String bornAddress) {
		this.bornAddress = bornAddress;
	}
	public String getLiveProvince() {
		return liveProvince;
	}
	public void setLiveProvince(String liveProvince) {
		this.liveProvince = liveProvince;
	}
	public String getLiveCity() {
		return liveCity;
	}
	public void setLiveCity(String liveCity) {
		this.liveCity = liveCity;
	}
	public String getLiveArea() {
		return liveArea;
	}
	public void setLiveArea(String liveArea) {
		this.liveArea = liveArea;
	}
	public String getLiveAddress() {
		return liveAddress;
	}
	public void setLiveAddress(String liveAddress) {
		this.liveAddress = liveAddress;
	}
	public String getJkNo() {
		return jkNo;
	}
	public void setJkNo(String jkNo) {
		this.jkNo = jkNo;
	}
	/**
	 * The bean-style names drop the "is" prefix from the field name.
	 */
	public boolean isQuit() {
		return isQuit;
	}
	public void setQuit(boolean isQuit) {
		this.isQuit = isQuit;
	}
	public int getIsNote() {
		return isNote;
	}
	public void setIsNote(int isNote) {
		this.isNote = isNote;
	}
	public int getPcpMax() {
		return pcpMax;
	}
	public void setPcpMax(int pcpMax) {
		this.pcpMax = pcpMax;
	}
	public int getPcpMin() {
		return pcpMin;
	}
	public void setPcpMin(int pcpMin) {
		this.pcpMin = pcpMin;
	}
	/**
	 * The matching setPdpMax comes after setEarMin, not beside this getter.
	 */
	public int getPdpMax() {
		return pdpMax;
	}
	public int getPdpMin() {
		return pdpMin;
	}
	public void setPdpMin(int pdpMin) {
		this.pdpMin = pdpMin;
	}
	public double getGluMax() {
		return gluMax;
	}
	public void setGluMax(double gluMax) {
		this.gluMax = gluMax;
	}
	public double getGluMin() {
		return gluMin;
	}
	public void setGluMin(double gluMin) {
		this.gluMin = gluMin;
	}
	public double getEarMax() {
		return earMax;
	}
	public void setEarMax(double earMax) {
		this.earMax = earMax;
	}
	public double getEarMin() {
		return earMin;
	}
	public void setEarMin(double earMin) {
		this.earMin = earMin;
	}
	public void setPdpMax(int pdpMax) {
		this.pdpMax = pdpMax;
	}
	public int getWarningDataup() {
		return warningDataup;
	}
	public void setWarningDataup(int warningDataup) {
		this.warningDataup = warningDataup;
	}
	public int getLocusDataup() {
		return locusDataup;
	}
	public void setLocusDataup(int locusDataup) {
		this.locusDataup = locusDataup;
	}
	public int getUpTime() {
		return upTime;
	}
	public void setUpTime(int upTime) {
		this.upTime = upTime;
	}
	public int getWarningId() {
		return warningId;
	}
	public void setWarningId(int warningId) {
		this.warningId = warningId;
	}
	public int getLocusId() {
		return locusId;
	}
	public void setLocusId(int locusId) {
		this.locusId = locusId;
	}
	public String getBongUid() {
		return bongUid;
	}
	public void setBongUid(String bongUid) {
		this.bongUid = bongUid;
	}
	public String getGudongUid() {
		return gudongUid;
	}
	public void setGudongUid(String gudongUid) {
		this.gudongUid = gudongUid;
	}
	public String getLoginPassword() {
		return loginPassword;
	}
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}
	public String getFamilyPhoto() {
		return familyPhoto;
	}
	public void setFamilyPhoto(String familyPhoto) {
		this.familyPhoto = familyPhoto;
	}
	/**
	 * The caller gets the same Date instance, not a copy.
	 */
	public Date getBirthdays() {
		return birthdays;
	}
	public void setBirthdays(Date birthdays) {
		this.birthdays = birthdays;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getBpType() {
		return bpType;
	}
	public void setBpType(String bpType) {
		this.bpType = bpType;
	}
}
