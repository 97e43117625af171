/*
 * An empty serializable type with no fields or methods.
 */
package com.fenlarix.common.entity;

import java.io.Serializable;

/**
 * 服务报修
 */
public class WcmCmsServiceRepair implements Serializable{

	private static final long serialVersionUID = 1L;
}
