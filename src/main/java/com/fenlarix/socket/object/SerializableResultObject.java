/*
 * Read-only reply envelope: code, message and payload have getters but no setters, so they stay
 * null unless the private fields are written directly.
 */
package com.fenlarix.socket.object;

import java.io.Serializable;

/**
 * XML 通道的返回对象（字段由 XMLDeserializationHepler 按反射填入）
 */
public class SerializableResultObject implements Serializable {
	private static final long serialVersionUID = 1L;
	//返回码
	private String resultCode;
	//返回信息
	private String resultMessage;
	//返回数据
	private Object serialObject;

	public String getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public Object getSerialObject() {
		return serialObject;
	}
}
