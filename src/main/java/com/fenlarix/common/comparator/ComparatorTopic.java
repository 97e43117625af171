package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.BbsTopic;

import java.util.Comparator;

/**
 * 话题  排序方式：按id倒序
 *
 */
public class ComparatorTopic implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		BbsTopic u0 =(BbsTopic)arg0;
		BbsTopic u1 =(BbsTopic)arg1;
		return u1.getId() - u0.getId();
	}
}
