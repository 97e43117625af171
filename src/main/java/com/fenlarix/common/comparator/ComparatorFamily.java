/*
 * Sorts JkFamily objects by id, highest first, using right minus left; any other type throws
 * ClassCastException.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkFamily;

import java.util.Comparator;

/**
 * 家庭成员  排序方式：按id倒序
 *
 */
public class ComparatorFamily implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkFamily u0 =(JkFamily)lhs;
		JkFamily u1 =(JkFamily)rhs;
		int flag = u1.getId() - u0.getId();
		if (flag == 0) { 
			flag = u0.getId() - u0.getId();  
		}  
		return flag;  
	}
}
