/*
 * Write-only request envelope: two int selectors and a Serializable payload, filled through
 * setters.
 */
package com.fenlarix.socket.object;

import java.io.Serializable;

/**
 * XML 通道的请求对象（字段由 XMLSerializationHepler 按反射写出）
 */
public class SerializableObject implements Serializable {
	/**
	 * A fixed version id keeps Java serialization of this class stable while its fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	//命名空间
	private int reuqestNameSpace;
	//请求方法
	private int reuqestMethod;
	//请求数据
	private Serializable serialObject;

	public void setReuqestNameSpace(int reuqestNameSpace) {
		this.reuqestNameSpace = reuqestNameSpace;
	}

	public void setReuqestMethod(int reuqestMethod) {
		this.reuqestMethod = reuqestMethod;
	}

	public void setSerialObject(Serializable serialObject) {
		this.serialObject = serialObject;
	}
}
