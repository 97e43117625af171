/*
 * Sorts JkRemind entries by hour, then minute, earliest first. Both values pass through
 * JEREHCommNumTools.getFormatInt, so hour 8 against 14 gives -6 and the 8 o'clock entry comes
 * first.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkRemind;
import com.fenlarix.platform.tools.JEREHCommNumTools;

import java.util.Comparator;

/**
 * 提醒  排序方式：按小时升序，小时相同时按分钟升序
 *
 */
public class ComparatorJkRemind implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkRemind u0 =(JkRemind)lhs;
		JkRemind u1 =(JkRemind)rhs;
		int flag = JEREHCommNumTools.getFormatInt(u0.getHour()) - JEREHCommNumTools.getFormatInt(u1.getHour());
		if (flag == 0) { 
			flag = JEREHCommNumTools.getFormatInt(u0.getMinute()) - JEREHCommNumTools.getFormatInt(u1.getMinute());  
		}  
		return flag;  
	}
}
