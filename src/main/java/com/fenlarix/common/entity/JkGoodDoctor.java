/*
 * Serializable data holder for one good-doctor record. It carries identity, contact, birth and
 * residence address fields, two separate password fields, category and department codes, and
 * paired upper and lower bounds for blood pressure, blood glucose and body temperature. Each
 * instance field is private and is reached only through a plain getter and setter pair, with no
 * checks or derived values, so callers must keep related values consistent themselves. The public
 * no-argument constructor leaves numbers at zero, the boolean at false and references at null
 * until setters fill them.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 好医生表Model
 */
public class JkGoodDoctor implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int, so a record whose id was never set reads as 0 rather than null.
	 */
	private int id;					//ID   
    private String jkNo;			//身份证号
    private String name;			//姓名
    private String usern;
    private String summary;			//简介
    private String favorite;		//爱好
    private String familyPhoto;		//家庭照片
    private String uuid;
    private String loginPassword;	//关爱医生登录密码
    private String gudongUid;
    private String bongUid;
    private String  typeNo;			//关爱类别编号
    private String departmentNo;	//关爱科室编号
    /**
     * Kept as an int flag rather than a boolean, so callers compare numbers and any int is
     * accepted.
     */
    private int isNote;				//是否通知健康卡
    private String tel;				//电话
    private String homeTel;			//家庭电话
    private String email;			//邮箱
    private String bornProvince;	//省份
    private String bornCity;		//城市
    private String bornArea;		//地区
    private String bornAddress;		//出生地址
    private String liveProvince;	//省份
    private String liveCity;		//城市
    private String liveArea;		//地区
    private String liveAddress;		//现住地址
    /**
     * Each bound pair is stored independently; nothing here enforces min <= max, so setting pcpMin
     * to 140 and pcpMax to 90 is accepted as is.
     */
    private int pcpMax;				//收缩压上限
    private int pcpMin;				//收缩压下限
    private int pdpMax;				//舒张压上限
    private int pdpMin;				//舒张压下限
    /**
     * Glucose and temperature bounds are doubles, so fractional limits fit, unlike the
     * whole-number pressure bounds above.
     */
    private double gluMax;			//血糖上限
    private double gluMin;			//血糖下限
    private double earMax;			//体温上限
    private double earMin;			//体温下限
    /**
     * Separate from loginPassword: each has its own setter, and setting one leaves the other
     * unchanged.
     */
    private String password;		//密码
    private int upTime;
    private int sex;				//性别
    private int warningId;
    private int locusId;
    /**
     * The getter hands back this same Timestamp reference, and Timestamp is mutable, so a caller
     * changing the returned object changes this record too.
     */
    private Timestamp birthdays;	//出生日期
    /**
     * With accessors named isQuit() and setQuit(), JavaBeans introspection sees this as the
     * property "quit", not "isQuit", which matters to any reflection-based mapping.
     */
    private boolean isQuit;			//是否退出
    private int locusDataup;
    private int warningDataup;
    private String blood;			//血型
    /**
     * Height is held as text, so no numeric range applies, and empty or non-numeric values are
     * stored unchanged.
     */
    private String height;			//身高
    private String headImg;			//头像
    
    /**
     * Needed for frameworks that create the object empty and then fill it through setters.
     */
    public JkGoodDoctor() {
	}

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

	public Timestamp getBirthdays() {
		return birthdays;
	}

	public void setBirthdays(Timestamp birthdays) {
		this.birthdays = birthdays;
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

	public boolean isQuit() {
		return isQuit;
	}

	/**
	 * Pairs with isQuit() above; the parameter shadows the field, so the this. prefix is required.
	 */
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

	/**
	 * Setter for the pdpMax bound read by getPdpMax; it sits apart from its getter but behaves
	 * like every other setter.
	 */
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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(String departmentNo) {
		this.departmentNo = departmentNo;
	}

	public String getTypeNo() {
		return typeNo;
	}

	public void setTypeNo(String typeNo) {
		this.typeNo = typeNo;
	}
}
