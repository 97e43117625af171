/*
 * Serializable error log type that declares no fields.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 错误日志
 */
public class BbsErroMessage implements Serializable{

	private static final long serialVersionUID = 1L;
}
