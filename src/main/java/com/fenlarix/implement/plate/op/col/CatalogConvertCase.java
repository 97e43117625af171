/*
 * Turns an operation catalog number into the text flag kept in the operation log.
 */
package com.fenlarix.implement.plate.op.col;

/**
 * 操作类型转换
 */
public class CatalogConvertCase {

	/**
	 * The operation number as the flag stored in the operation log, e.g. 3 gives "3".
	 */
	public static String getOpFlag(int opCatalogNo) {
		return String.valueOf(opCatalogNo);
	}
}
