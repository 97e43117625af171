/*
 * Holds one pending measurement of any supported kind in a single flat record. It carries type,
 * upload status, user, place, time, coordinates and a conclusion, plus value fields for blood
 * pressure, heart rate, ear temperature, glucose, oximeter and ECG. The bean does not tie the
 * value fields to the type, so a record of one kind leaves the others unset. It has no logic.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 待上传测量数据[jk_measure]
 */
public class JkMeasure implements Serializable{

	/**
	 * Fixed at 1 so serialized copies stay compatible while the fields keep their layout.
	 */
	private static final long serialVersionUID = 1L;

	//主键id（即测量类型）
	private int id;
	//测量类型
	private int type;
	//上传状态
	private int status;
	//用户主键
	private int userId;
	//添加人
	private String addUser;
	//测量地点
	private String catAddress;
	//测量时间
	private Timestamp catDate;
	//纬度
	private double latitude;
	//经度
	private double longitude;
	//测量结论
	private String catResult;
	//收缩压
	private String pcp;
	//舒张压
	private String pdp;
	//心率
	private String heartRate;
	//耳温
	private String ear;
	//血糖
	private String glu;
	//血氧
	private String hb;
	//灌注指数
	private String pi;
	//脉率
	private String maiRate;
	//心电分析结果
	private int result;
	//心电数据
	private String data;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * type decides which value fields are meaningful; nothing here enforces it, so set the
	 * matching fields together.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getAddUser() {
		return addUser;
	}
	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}
	public String getCatAddress() {
		return catAddress;
	}
	public void setCatAddress(String catAddress) {
		this.catAddress = catAddress;
	}
	public Timestamp getCatDate() {
		return catDate;
	}
	public void setCatDate(Timestamp catDate) {
		this.catDate = catDate;
	}
	/**
	 * latitude is declared before longitude here, the reverse of JkLocus, so copy them by name,
	 * not by position.
	 */
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getCatResult() {
		return catResult;
	}
	public void setCatResult(String catResult) {
		this.catResult = catResult;
	}
	public String getPcp() {
		return pcp;
	}
	public void setPcp(String pcp) {
		this.pcp = pcp;
	}
	public String getPdp() {
		return pdp;
	}
	public void setPdp(String pdp) {
		this.pdp = pdp;
	}
	public String getHeartRate() {
		return heartRate;
	}
	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}
	public String getEar() {
		return ear;
	}
	public void setEar(String ear) {
		this.ear = ear;
	}
	public String getGlu() {
		return glu;
	}
	public void setGlu(String glu) {
		this.glu = glu;
	}
	public String getHb() {
		return hb;
	}
	public void setHb(String hb) {
		this.hb = hb;
	}
	/**
	 * pi is a String here but a double in JkOximeter, so moving it between the two needs
	 * conversion.
	 */
	public String getPi() {
		return pi;
	}
	public void setPi(String pi) {
		this.pi = pi;
	}
	public String getMaiRate() {
		return maiRate;
	}
	public void setMaiRate(String maiRate) {
		this.maiRate = maiRate;
	}
	/**
	 * result is an int and reads 0 until set.
	 */
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
