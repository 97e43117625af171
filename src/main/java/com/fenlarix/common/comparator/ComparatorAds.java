/*
 * Orders ads by ascending id using the id difference: ids 3 and 7 give -4, so 3 comes first.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.BbsAds;

import java.util.Comparator;

/**
 * 推送消息  排序方式：按id升序
 *
 */
public class ComparatorAds implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		BbsAds u0 =(BbsAds)lhs;
		BbsAds u1 =(BbsAds)rhs;
		return u0.getId() - u1.getId();
	}
}
