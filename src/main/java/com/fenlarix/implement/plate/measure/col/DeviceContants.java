/*
 * Holds process-wide status codes and contact messages for five kinds of measurement device (ear,
 * blood pressure, glucose, oxygen, ECG) in static fields, read and written through static
 * accessors. No instance is needed, and any class that sets a value changes it for every later
 * reader.
 */
package com.fenlarix.implement.plate.measure.col;

/**
 * 医疗设备状态
 */
public class DeviceContants {

	/**
	 * Status fields start at 0 until a setter runs. No range is checked, so any int is stored as
	 * given.
	 */
	private static int earStatus;//耳部测量状态
	private static int bpStatus;//血压测量状态
	private static int gluStatus;//血糖测量状态
	private static int oxiStatus;//血氧测量状态
	private static int ecgStatus;//心电测量状态
	
	/**
	 * Message fields start as null until set, so callers that read them before any setter must
	 * handle null.
	 */
	private static String earContactInfo;//耳部传感器联系提示信息
	private static String bpContactInfo;//血压传感器联系提示信息
	private static String gluContactInfo;//血糖传感器联系提示信息
	private static String oxiContactInfo;//血氧传感器联系提示信息
	private static String ecgContactInfo;//心电传感器联系提示信息
	
	
	/**
	 * Each getter returns the current static value, so two reads can differ if another caller sets
	 * it in between.
	 */
	public static int getEarStatus() {
		return earStatus;
	}
	public static void setEarStatus(int earStatus) {
		DeviceContants.earStatus = earStatus;
	}
	public static int getBpStatus() {
		return bpStatus;
	}
	public static void setBpStatus(int bpStatus) {
		DeviceContants.bpStatus = bpStatus;
	}
	public static int getGluStatus() {
		return gluStatus;
	}
	public static void setGluStatus(int gluStatus) {
		DeviceContants.gluStatus = gluStatus;
	}
	public static int getOxiStatus() {
		return oxiStatus;
	}
	public static void setOxiStatus(int oxiStatus) {
		DeviceContants.oxiStatus = oxiStatus;
	}
	public static int getEcgStatus() {
		return ecgStatus;
	}
	public static void setEcgStatus(int ecgStatus) {
		DeviceContants.ecgStatus = ecgStatus;
	}
	public static String getEarContactInfo() {
		return earContactInfo;
	}
	public static void setEarContactInfo(String earContactInfo) {
		DeviceContants.earContactInfo = earContactInfo;
	}
	public static String getBpContactInfo() {
		return bpContactInfo;
	}
	public static void setBpContactInfo(String bpContactInfo) {
		DeviceContants.bpContactInfo = bpContactInfo;
	}
	public static String getGluContactInfo() {
		return gluContactInfo;
	}
	public static void setGluContactInfo(String gluContactInfo) {
		DeviceContants.gluContactInfo = gluContactInfo;
	}
	public static String getOxiContactInfo() {
		return oxiContactInfo;
	}
	public static void setOxiContactInfo(String oxiContactInfo) {
		DeviceContants.oxiContactInfo = oxiContactInfo;
	}
	public static String getEcgContactInfo() {
		return ecgContactInfo;
	}
	public static void setEcgContactInfo(String ecgContactInfo) {
		DeviceContants.ecgContactInfo = ecgContactInfo;
	}
	
}
