/*
 * Groups integer codes for measurement type and sensor contact state, plus Bluetooth device name
 * strings, as static constants in nested classes.
 */
package com.fenlarix.implement.plate.measure.col;

/**
 * 健康测量常量
 */
public class HealthyMeasureControl {

	/**
	 * Code 4 is not assigned. ECG (6) is saved by ECGShowActivity as both the type and the id of
	 * the record.
	 */
	public static class MeasureType{//医疗设备类型
		public static final int Bp = 1;//血压
		public static final int Glu = 2;//血糖
		public static final int Ear = 3;//耳温
		public static final int Hb = 5;//总血红蛋白
		public static final int ECG = 6;//心电
	}
	
	public static class ContactInfo{//传感器联系状态
		public static final int UnTouch = 0;//未检测到设备
		public static final int TouchFail = 1;//测量失败
		public static final int TouchLost = 2;//传感器未连接
		public static final int Touched = 3;//传感器已连接
		public static final int Touching = 4;//传感器正在连接
	}
	public static class DeviceName{//蓝牙设备名称
		public static final String name1 = "ClinkBlood";
		public static final String name2 = "PC80B";
		public static final String name3 = "PC-60NW-1";
		public static final String name4 = "Bluetooth BP";
	}
}
