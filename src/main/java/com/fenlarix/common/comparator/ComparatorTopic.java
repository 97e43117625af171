/*
 * Sorts topics by descending id, taking the right id minus the left, so the highest id comes
 * first.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.BbsTopic;

import java.util.Comparator;

/**
 * 话题  排序方式：按id倒序
 *
 */
public class ComparatorTopic implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		BbsTopic u0 =(BbsTopic)lhs;
		BbsTopic u1 =(BbsTopic)rhs;
		return u1.getId() - u0.getId();
	}
}
