/*
 * An immutable name paired with a value of any type; callers turn the value into text when they
 * send it.
 */
package com.fenlarix.platform.model;

/**
 * 名称-值对（请求参数、页面参数）
 */
public class HysProperty {
	//名称
	private String name;
	//值
	private Object value;

	public HysProperty(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
