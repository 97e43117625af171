/*
 * Sorts oximeter readings newest first by the text of catDate and breaks ties by the larger id,
 * comparing right against left in both steps.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkOximeter;

import java.util.Comparator;

/**
 * 血氧数据  排序方式：按日期倒序，日期相同时按id倒序
 *
 */
public class ComparatorJkOxi implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkOximeter u0 =(JkOximeter)lhs;
		JkOximeter u1 =(JkOximeter)rhs;
		// 日期按文本比较，新的在前；文本相同时id大的在前
		int flag = u1.getCatDate().toString().compareTo(u0.getCatDate().toString());
		if (flag == 0) {
			flag = u1.getId() - u0.getId();
		}
		return flag;
	}
}
