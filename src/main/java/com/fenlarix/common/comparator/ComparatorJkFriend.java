/*
 * Sorts JkFriends by calories, highest first, then by sleepNum; for example, 300 against 500 gives
 * 200, which puts 500 ahead.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkFriends;

import java.util.Comparator;

/**
 * 好友  排序方式：按卡路里倒序，相同时按睡眠倒序
 *
 */
public class ComparatorJkFriend implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkFriends u0 =(JkFriends)lhs;
		JkFriends u1 =(JkFriends)rhs;
		int flag = u1.getCalories() - u0.getCalories();
		if (flag == 0) { 
			flag = u1.getSleepNum() - u0.getSleepNum();  
		}  
		return flag;  
	}
}
