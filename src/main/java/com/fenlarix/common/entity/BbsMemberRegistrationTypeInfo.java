/*
 * Serializable check-in record: a type id, the check-in text, a voice field and the voice's
 * length.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 签到信息
 */
public class BbsMemberRegistrationTypeInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	//签到类型
	private int typeId;
	//签到文字
	private String registrationText;
	//签到语音
	private String registrationVoice;
	//语音时长
	private int registrationVoiceTimeLength;
	
	/**
	 * typeId is a plain int, and the values it may take are not fixed here.
	 */
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getRegistrationText() {
		return registrationText;
	}
	public void setRegistrationText(String registrationText) {
		this.registrationText = registrationText;
	}
	public String getRegistrationVoice() {
		return registrationVoice;
	}
	public void setRegistrationVoice(String registrationVoice) {
		this.registrationVoice = registrationVoice;
	}
	/**
	 * The length is a bare int with no unit fixed here, so reader and writer must agree on one.
	 */
	public int getRegistrationVoiceTimeLength() {
		return registrationVoiceTimeLength;
	}
	public void setRegistrationVoiceTimeLength(int registrationVoiceTimeLength) {
		this.registrationVoiceTimeLength = registrationVoiceTimeLength;
	}
}
