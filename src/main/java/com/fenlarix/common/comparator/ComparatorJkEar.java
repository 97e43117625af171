/*
 * Sorts JkEar records newest first by comparing the catDate strings in reverse; equal strings fall
 * back to the higher id first.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkEar;

import java.util.Comparator;

/**
 * 尿酸数据  排序方式：按日期倒序，日期相同时按id倒序
 *
 */
public class ComparatorJkEar implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkEar u0 =(JkEar)lhs;
		JkEar u1 =(JkEar)rhs;
		int flag = u1.getCatDate().toString().compareTo(u0.getCatDate().toString());
		if (flag == 0) { 
			flag = u1.getId() - u0.getId();  
		}  
		return flag;  
	}
}
