/*
 * Sorts JkBong records newest first by comparing the catDate strings in reverse; equal strings
 * fall back to the higher id first.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkBong;

import java.util.Comparator;

/**
 * JkBong 排序方式：按日期倒序，日期相同时按id倒序
 *
 */
public class ComparatorJkBong implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkBong u0 =(JkBong)lhs;
		JkBong u1 =(JkBong)rhs;
		int flag = u1.getCatDate().toString().compareTo(u0.getCatDate().toString());
		if (flag == 0) { 
			flag = u1.getId() - u0.getId();  
		}  
		return flag;  
	}
}
