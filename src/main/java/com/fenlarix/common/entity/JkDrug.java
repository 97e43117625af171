/*
 * Holds one medication record, adding name, dose, hour, minute and a drug image to the fields it
 * inherits. Its one piece of logic is getContent, which joins the four text fields into a single
 * display line.
 */
package com.fenlarix.common.entity;

import com.fenlarix.platform.tools.JEREHCommStrTools;

/**
 * 用药记录[jk_drug]
 * 药品列表沿用RecodeTableAdapter，它把每行当作JkConsultation读取，
 * 故继承JkConsultation（id、user_id、add_date等列来自父类），行内容由getContent给出。
 */
public class JkDrug extends JkConsultation{

	private static final long serialVersionUID = 1L;

	//药品名称
	private String name;
	//用量
	private String number;
	//小时
	private String hour;
	//分钟
	private String minute;
	//药品图片
	private String drugImg;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getMinute() {
		return minute;
	}
	public void setMinute(String minute) {
		this.minute = minute;
	}
	public String getDrugImg() {
		return drugImg;
	}
	public void setDrugImg(String drugImg) {
		this.drugImg = drugImg;
	}
	/** 列表一行(RecodeTableAdapter)显示的内容：药品名称 用量 服药时间 */
	@Override
	public String getContent() {
		// Each part passes through getFormatStr before joining, in the order name, space, number,
		// space, hour, colon, minute. Hour and minute are not padded here, so the time shows as
		// the formatted stored strings.
		return JEREHCommStrTools.getFormatStr(name) + " " + JEREHCommStrTools.getFormatStr(number) + " "
				+ JEREHCommStrTools.getFormatStr(hour) + ":" + JEREHCommStrTools.getFormatStr(minute);
	}
}
