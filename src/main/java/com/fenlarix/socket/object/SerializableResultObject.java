package com.fenlarix.socket.object;

import java.io.Serializable;

/**
 * XML 通道的返回对象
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

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public Object getSerialObject() {
		return serialObject;
	}

	public void setSerialObject(Object serialObject) {
		this.serialObject = serialObject;
	}
}
