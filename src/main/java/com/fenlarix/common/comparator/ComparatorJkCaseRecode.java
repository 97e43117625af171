/*
 * Sorts case records by descending id: ids 5 and 9 give 9 - 5 = 4, placing 9 first.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkCase;

import java.util.Comparator;

/**
 * 门诊病历  排序方式：按id倒序
 *
 */
public class ComparatorJkCaseRecode implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkCase u0 =(JkCase)lhs;
		JkCase u1 =(JkCase)rhs;
		return u1.getId() - u0.getId();
	}
}
