/*
 * Sorts drug records by descending id, taking the right id minus the left, so higher ids come
 * first.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkDrug;

import java.util.Comparator;

/**
 * 用药记录  排序方式：按id倒序
 *
 */
public class ComparatorJkDrugRecode implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkDrug u0 =(JkDrug)lhs;
		JkDrug u1 =(JkDrug)rhs;
		return u1.getId() - u0.getId();
	}
}
