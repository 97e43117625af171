/*
 * Sorts track records newest first by comparing the text of addDate rather than catDate, with ties
 * going to the larger id.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkLocus;

import java.util.Comparator;

/**
 * 行动轨迹  排序方式：按日期倒序，日期相同时按id倒序
 *
 */
public class ComparatorJkLocus implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkLocus u0 =(JkLocus)lhs;
		JkLocus u1 =(JkLocus)rhs;
		// 日期按文本比较，新的在前；文本相同时id大的在前
		int flag = u1.getAddDate().toString().compareTo(u0.getAddDate().toString());
		if (flag == 0) {
			flag = u1.getId() - u0.getId();
		}
		return flag;
	}
}
